// Stand-in for the start-up "adapt plan" library that App.attachBaseContext calls; the library
// can't be had here, so it collects nothing.
package com.startup.adapt.plan

object AdaptPlanLoader {
    fun collectActivityDependency() {
    }
}

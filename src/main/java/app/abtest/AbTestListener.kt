/*
 * Implements i_2 with a callback that only logs the key, da and event arguments.
 */
package app.abtest

import android.util.Pair

import app.util.Logger2

import o.g.i.i_2

class AbTestListener : i_2 {
    override fun a(key: String?, value: Any?, event: String?, da: String?, exp: MutableList<Pair<String, Float>>?) {
        Logger2.debug("AbTestInit", "key: $key, vid: $da, from: $event")
    }
}

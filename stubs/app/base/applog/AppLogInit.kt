// Stand-in for the AppLog SDK's once-per-process init flag (the SDK can't be had here).
package app.base.applog

object AppLogInit {
    @Volatile
    var inited = false
}

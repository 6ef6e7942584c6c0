// Stand-in for the AppLog SDK's data listener, which the SDK calls with the ids it registers; the
// SDK can't be had here and registers nothing, so it is never called.
package app.base.applog

class AppLogDataListener

/*
 * Passes each event name and its JSON parameters straight to a static call.
 */
package app.login

import selririx.verify.a
import org.json.JSONObject

object LogHelper {
    var logger: a? = null

    fun logEvent(event: String, params: JSONObject) {
        o.l.b.a.a.a.a(event, params)
    }
}

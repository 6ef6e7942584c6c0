/*
 * Adapts the verify interface b to a wrapped callback that must be a g_2. Both overrides ignore
 * the code and the JSON.
 */
package app.login

import selririx.verify.b
import o.g.w.a.g.g_2
import o.t.a.f.i.b.a
import org.json.JSONObject

// Forwards verification results to the wrapped callback
class JsonCallbackAdapter(private val callback: a) : b {
    override fun b(code: Int, responseJson: JSONObject?) {
        val verifyAction = callback as g_2
        // The cast throws ClassCastException for any other a. d_3 is rebuilt from its own a field
        // before b() runs.
        verifyAction.b.d_3 = o.g.w.a.f.b(verifyAction.b.d_3.a)
        verifyAction.b.b()
    }

    override fun a(
        code: Int,
        responseJson: JSONObject?
    ) {
        val verifyAction = callback as g_2
        verifyAction.b.a(verifyAction.a)
    }
}

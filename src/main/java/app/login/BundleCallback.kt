/*
 * Holds a Bundle result callback and passes the action string to its superclass constructor.
 */
package app.login

import android.os.Bundle
import app.login.model.ResultCallback
import o.g.w.a.l.a

class BundleCallback(
    val callback: ResultCallback<Bundle>,
    action: String) : a(action) {
}

/*
 * Opens a web page through WebActivity, but clears listenerEnabled before the parent's setup runs
 * and sends no extra request headers.
 */
package cn.lorriren.presentation.ui

import android.os.Bundle

open class NoSessionWebActivity : WebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        listenerEnabled = false

        super.onCreate(savedInstanceState)
    }

    override fun buildHeaders(): Map<String, String> {
        return emptyMap()
    }
}

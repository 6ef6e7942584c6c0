/*
 * Shows the URL carried by the launching intent in an ExWebView, after first setting an
 * access_token cookie for that URL from the stored token. Later intents load their URLs in the
 * same view. When the reload flag is set, onResume reloads the original URL if the view still
 * shows it. Back presses step through the web history before leaving the activity, and subclasses
 * can change the request headers through buildHeaders.
 */
package cn.lorriren.presentation.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import app.network2.GenericRequestBuilder
import app.util.Logger2
import n.b.z.monitor.ClientException
import app.prefs.AppPrefs
import cn.lorriren.presentation.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import okhttp3.Cookie

open class WebActivity : AbsToolbarActivity() {

    var webView: ExWebView? = null

    var targetUrl: String? = null
    /**
     * This comes from the RELOAD_ON_RESUME intent extra and defaults to false.
     */
    var reloadOnResume: Boolean = false
    /**
     * When true, the history is cleared after each page finishes, so a back press then leaves the
     * activity instead of returning to earlier pages.
     */
    var clearHistoryOnLoad: Boolean = false

    override fun onBackPressed() {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already false while the base class's
        // onCreate runs.
        this.autoReport = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_with_back)
        this.webView = findViewById(R.id.exWebview)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            applicationInfo.let {
                // Remote WebView debugging is turned on only for debuggable builds, and only on
                // API levels that have this call.
                if (0 != it.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
            }
        }

        webView?.setExWebViewListener(object : ExWebView.ExWebViewListener {
            override fun onPageFinished(view: WebView, url: String) {
                if (clearHistoryOnLoad) {
                    webView?.clearHistory()
                }
            }

            // Returning false lets the WebView itself load every link that is clicked.
            override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String): Boolean {
                return false
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                this@WebActivity.setTitle(title)
            }
        })
        val uri: Uri? = intent.data
        // Without a URI there is nothing to show, so the activity finishes before any cookie is
        // set or any page is loaded.
        if (uri == null) {
            Logger2.error(TAG, "uri is null")
            finish()
            return
        }

        targetUrl = uri.toString()
        reloadOnResume = intent.getBooleanExtra("tc.lorriren.extra.RELOAD_ON_RESUME", false)

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // A missing token becomes an empty string, so the cookie is still set, with an empty
        // value.
        var accessToken = AppPrefs.getInstance().accessToken ?: ""
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = ""
        }

        // The cookie is marked secure with path "/", and its toString output has the Set-Cookie
        // form that CookieManager.setCookie accepts for targetUrl.
        val cookie = Cookie.Builder()
                .name("access_token")
                .value(accessToken)
                .domain("photos.example")
                .secure()
                .path("/")
                .build()

        cookieManager.setCookie(targetUrl, cookie.toString())

        try {
            if (webView != null) {
                webView!!.loadUrl(targetUrl!!, buildHeaders())
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            Logger2.error(TAG, e)
        }

        Logger2.debug(TAG, "targetUrl: $targetUrl")
    }

    /**
     * A new intent without data is ignored and the current page stays. A new URL is loaded, but
     * targetUrl is not updated, so the cookie and the onResume check still refer to the first URL.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val uri = intent.data
        if (uri == null) {
            Logger2.error(TAG, "uri is null")
            return
        }
        val url = uri.toString()
        try {
            webView!!.loadUrl(url, buildHeaders())
        } catch (e: ClientException) {
            e.printStackTrace()
            Logger2.error(TAG, e)
        }
    }

    override fun onResume() {
        super.onResume()

        // The page is reloaded only when the view is still on the original target; after the user
        // navigates elsewhere, nothing is reloaded.
        if (reloadOnResume && targetUrl == webView!!.url) {
            try {
                webView!!.loadUrl(targetUrl!!, buildHeaders())
            } catch (e: ClientException) {
                e.printStackTrace()
                Logger2.error(TAG, e)
            }

        }
    }

    /**
     * Headers are built for the current targetUrl and are used for every load in this class;
     * subclasses may override this.
     */
    open fun buildHeaders(): Map<String, String> {
        return GenericRequestBuilder.getInstance().buildWebviewHeaders(this, targetUrl)
    }

    companion object {
        private val TAG = "WebActivity"
    }
}

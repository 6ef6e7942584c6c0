package cn.lorriren.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The in-app web view: JavaScript and DOM storage on, page events (finished, URL override, title)
 * passed to one [ExWebViewListener].
 */
class ExWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface ExWebViewListener {
        fun onPageFinished(view: WebView, url: String)

        fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean

        fun onReceivedTitle(view: WebView, title: String)
    }

    init {
        @SuppressLint("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    fun setExWebViewListener(listener: ExWebViewListener) {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                listener.onPageFinished(view, url)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return listener.shouldOverrideUrlLoading(view, url)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                listener.onReceivedTitle(view, title)
            }
        }
    }
}

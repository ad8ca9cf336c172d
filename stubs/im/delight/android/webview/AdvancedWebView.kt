/*
 * Stand-in for im.delight.android.webview.AdvancedWebView, which is not served by the registries
 * here: a plain WebView with the members that the app calls.
 */
package im.delight.android.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class AdvancedWebView : WebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    interface Listener {
        fun onPageStarted(url: String?, favicon: Bitmap?)
        fun onPageFinished(url: String?)
        fun onPageError(errorCode: Int, message: String?, failingUrl: String?)
        fun onDownloadRequested(
            url: String?,
            suggestedFilename: String?,
            mimeType: String?,
            contentLength: Long,
            contentDisposition: String?,
            userAgent: String?
        )
        fun onExternalPageRequest(url: String?)
    }

    fun setCookiesEnabled(enabled: Boolean) {
        CookieManager.getInstance().setAcceptCookie(enabled)
    }

    /** Hands page start, finish and error, and download requests, from this WebView to the listener. */
    fun setListener(activity: Activity, listener: Listener) {
        // The activity is ignored here, and onExternalPageRequest is never called, while the
        // library reports links to hosts it does not permit.
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                listener.onPageStarted(url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                listener.onPageFinished(url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                listener.onPageError(error?.errorCode ?: 0, error?.description?.toString(), request?.url?.toString())
            }
        }
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            val filename = URLUtil.guessFileName(url, contentDisposition, mimeType)
            listener.onDownloadRequested(url, filename, mimeType, contentLength, contentDisposition, userAgent)
        }
    }

    /** The stand-in opens no file chooser, so there is no result to take (this replaces WebView's hidden one). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}
}

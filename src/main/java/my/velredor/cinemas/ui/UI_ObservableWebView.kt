/*
 * Lets one listener follow the page's scroll position. The constructors cover creation from code
 * and inflation from XML, and each scroll change runs the parent's handling before the listener is
 * called.
 */
package my.velredor.cinemas.ui

import android.content.Context
import android.util.AttributeSet

import im.delight.android.webview.AdvancedWebView

/**
 * An AdvancedWebView that reports every scroll change to its callback as onScroll(l, t).
 */
class UI_ObservableWebView : AdvancedWebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    interface OnScrollChangedCallback {
        fun onScroll(l: Int, t: Int)
    }

    private var onScrollChangedCallback: OnScrollChangedCallback? = null

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    fun setOnScrollChangedCallback(onScrollChangedCallback: OnScrollChangedCallback?) {
        this.onScrollChangedCallback = onScrollChangedCallback
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new offsets are passed on, so a listener that needs the scroll direction must
        // keep the last t itself.
        onScrollChangedCallback?.onScroll(l, t)
    }
}

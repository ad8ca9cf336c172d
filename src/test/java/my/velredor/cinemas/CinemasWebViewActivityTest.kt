/*
 * Checks the web page screen under Robolectric, each test starting it from a sample cinema entry
 * passed as a serialised model. The tests call the view's chrome client, download listener and
 * popup handling directly, click the menu buttons and read the intents the screen starts. They
 * also scroll the page while moving the main looper's clock, to see the menu show and hide. Which
 * menu intents are expected depends on the fake apps that install() has registered and on whether
 * started intents must resolve.
 */
package my.velredor.cinemas

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebView
import im.delight.android.webview.AdvancedWebView
import java.time.Duration
import my.velredor.cinemas.model.CinemasModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CinemasWebViewActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** GV Cinemas from the sample template: every field is filled. */
    private fun entry(index: Int = 0): JSONObject = sampleConfig().getJSONArray("cinemas").getJSONObject(index)

    /** Starts the screen as HomeActivity does, with the model in the "cinemasModel" extra. */
    private fun start(entry: JSONObject): CinemasWebViewActivity {
        val b = Bundle()
        b.putSerializable("cinemasModel", CinemasModel(entry))
        val intent = Intent(app, CinemasWebViewActivity::class.java).putExtras(b)
        // setup() runs create, start and resume and makes the window visible, so the first page
        // load has been requested before a test looks.
        return Robolectric.buildActivity(CinemasWebViewActivity::class.java, intent).setup().get()
    }

    /** Installs an app whose activity answers [filter]. */
    private fun install(packageName: String, filter: IntentFilter) {
        val component = ComponentName(packageName, "$packageName.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        // Implicit intents match only filters that carry the default category, so every filter
        // installed here gets it.
        shadowOf(app.packageManager).addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun viewHandler(vararg schemes: String) = IntentFilter(Intent.ACTION_VIEW).apply { schemes.forEach { addDataScheme(it) } }

    /**
     * Each call takes one intent off the queue of started activities, so reads must follow the
     * clicks in order. If the click started nothing, the result is null.
     */
    private fun CinemasWebViewActivity.clickAndGetStarted(button: View): Intent {
        button.performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun pageLoadsShowsProgressRefusesDownloadsOpensPopupsAndWalksBack() {
        val screen = start(entry())
        val webview = shadowOf(screen.binding.webview)
        assertEquals("https://www.gv.com.sg", webview.lastLoadedUrl)

        // At 50 of 100 the bar shows; at 100 it is hidden.
        webview.webChromeClient.onProgressChanged(screen.binding.webview, 50)
        assertEquals(View.VISIBLE, screen.binding.progressbar.visibility)
        webview.webChromeClient.onProgressChanged(screen.binding.webview, 100)
        assertEquals(View.GONE, screen.binding.progressbar.visibility)

        webview.downloadListener.onDownloadStart("https://www.gv.com.sg/a.pdf", "agent", "attachment", "application/pdf", 10)
        assertEquals("This app does not support downloads.", ShadowToast.getTextOfLatestToast())

        val transport = screen.binding.webview.WebViewTransport()
        // The message's obj is the transport, which the chrome client is expected to fill with a
        // new popup view.
        val popup = Message.obtain(Handler(Looper.getMainLooper()), 0, transport)
        assertTrue(webview.webChromeClient.onCreateWindow(screen.binding.webview, false, true, popup))
        assertTrue(transport.webView is AdvancedWebView)
        // The popup's first navigation is expected to load in the main view and destroy the popup.
        transport.webView.webViewClient.shouldOverrideUrlLoading(transport.webView, "https://www.gv.com.sg/promo")
        assertEquals("https://www.gv.com.sg/promo", webview.lastLoadedUrl)
        assertTrue(shadowOf(transport.webView).wasDestroyCalled())

        // Back walks the page history while there is any: one goBack and the screen stays. With no
        // history, back finishes the screen.
        webview.setCanGoBack(true)
        screen.onBackPressed()
        assertEquals(1, webview.goBackInvocations)
        assertFalse(screen.isFinishing)
        webview.setCanGoBack(false)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun menuOpensTheAppsThatAreInstalled() {
        // Only a launcher entry is installed here, and nothing checks that the other buttons'
        // intents resolve, so each button's app intent is recorded as is.
        install("com.gv.android", IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val screen = start(entry())
        val b = screen.binding
        assertEquals("com.gv.android", screen.clickAndGetStarted(b.menuApp).component!!.packageName)
        assertEquals("fb://page/GVcinemas", screen.clickAndGetStarted(b.menuFb).dataString)
        val instagram = screen.clickAndGetStarted(b.menuIg)
        assertEquals("com.instagram.android" to "http://instagram.com/_u/gvcinemas", instagram.`package` to instagram.dataString)
        assertEquals("com.google.android.apps.maps", screen.clickAndGetStarted(b.menuMap).`package`)
        assertEquals("https://www.gv.com.sg", screen.clickAndGetStarted(b.menuOpenInBrowser).dataString)

        val refresh = screen.clickAndGetStarted(b.menuRefresh)
        assertEquals(CinemasWebViewActivity::class.java.name, refresh.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals("GV Cinemas", (refresh.getSerializableExtra("cinemasModel") as CinemasModel).cinema_name)
        assertTrue(screen.isFinishing)

        val other = start(entry())
        other.binding.menuBack.performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun menuFallsBackToTheWebWhenAppsAreMissing() {
        // Robolectric now refuses started intents that no installed activity resolves. Only the
        // browser, which answers http and https views, is installed, so each button is expected to
        // fall back to a web address.
        shadowOf(app).checkActivities(true)
        install("browser", viewHandler("http", "https"))
        val screen = start(entry())
        val b = screen.binding
        assertEquals("https://play.google.com/store/apps/details?id=com.gv.android", screen.clickAndGetStarted(b.menuApp).dataString)
        assertEquals("https://www.facebook.com/GVcinemas", screen.clickAndGetStarted(b.menuFb).dataString)
        assertEquals("http://instagram.com/gvcinemas", screen.clickAndGetStarted(b.menuIg).dataString)
        val map = screen.clickAndGetStarted(b.menuMap)
        // In the map query the name's space is encoded as %20, while the added words are joined by
        // +. No package is set, so any browser may take it.
        assertEquals("http://maps.google.com/maps?q=GV%20Cinemas+cinema+near+me" to null, map.dataString to map.`package`)

        // Once an app answers plain http views, the Instagram button is expected to target that
        // package.
        install("com.instagram.lite", viewHandler("http"))
        assertEquals("com.instagram.lite", screen.clickAndGetStarted(b.menuIg).`package`)
    }

    @Test
    fun menuButtonsFollowTheirFieldsAndTheMenuFollowsScrolling() {
        val full = start(entry()).binding
        assertEquals(List(4) { View.VISIBLE }, listOf(full.menuApp, full.menuFb, full.menuIg, full.menuMap).map { it.visibility })
        // The third entry, with its name blanked, hides all four buttons.
        val empty = start(entry(2).put("cinema_name", "")).binding
        assertEquals(List(4) { View.GONE }, listOf(empty.menuApp, empty.menuFb, empty.menuIg, empty.menuMap).map { it.visibility })

        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(View.GONE, full.lyMenu.visibility)
        // Each scrollTo fires onScrollChanged and so the scroll callback. Scrolling down from 0 to
        // 100 keeps the menu hidden, and scrolling up to 50 shows it.
        full.webview.scrollTo(0, 100)
        assertEquals(View.GONE, full.lyMenu.visibility)
        full.webview.scrollTo(0, 50)
        assertEquals(View.VISIBLE, full.lyMenu.visibility)
        // A shown menu hides five seconds after it appeared: still visible at 4 s, gone at 5 s.
        looper.idleFor(Duration.ofSeconds(4))
        assertEquals(View.VISIBLE, full.lyMenu.visibility)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, full.lyMenu.visibility)
        // An upward scroll followed by a downward one ends hidden, so the last direction decides.
        full.webview.scrollTo(0, 20)
        full.webview.scrollTo(0, 80)
        assertEquals(View.GONE, full.lyMenu.visibility)
    }
}

/*
 * Checks the home screen end to end under Robolectric. start() writes the given config into a
 * template file under KEY, points the Remote Config template property at it, launches HomeActivity
 * and drains the main looper. Tests then read the rows, dialogs, started intents, saved memory and
 * the logs tagged by the ad, analytics and crash libraries. Starts within one test share the app's
 * stored memory, which the offline case relies on.
 */
package my.velredor.cinemas

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import my.velredor.cinemas.model.CinemasModel
import my.velredor.cinemas.utils.MemoryUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * Top-level key under which the template holds the app's config; MemoryUtil keeps the saved copy
 * under the same key.
 */
private const val KEY = "my_velredor_cinemassingapore"
/**
 * The listing that rating opens, and that sharing falls back to when google_play_url is empty.
 */
private const val STORE_URL = "https://play.google.com/store/apps/details?id=my.velredor.cinemas"

/** The config of the sample template, to be changed by a test. */
fun sampleConfig(): JSONObject = JSONObject(File("stubs/remote-config.json").readText()).getJSONObject(KEY)

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /** Starts HomeActivity with a template holding [config] (null: no template, so the fetch fails). */
    private fun start(config: Any?): ActivityController<HomeActivity> {
        if (config == null) System.clearProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY)
        else {
            val template = File.createTempFile("template", ".json")
            // A String config such as "{not json" is stored as a JSON string rather than an
            // object, which is how the malformed case is built.
            template.writeText(JSONObject().put(KEY, config).toString())
            System.setProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY, template.path)
        }
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Tests read the lists right after start returns, so the looper is drained here.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun sampleTemplateFillsBothLists() {
        val home = start(sampleConfig()).get()
        assertEquals(listOf("GV Cinemas", "Shaw Theatres", "The Projector"), rows(home.binding.rvCinemas))
        assertEquals(listOf("IMDb", "Rotten Tomatoes"), rows(home.binding.rvMovieReviews))
    }

    @Test
    fun configIsSavedAndUsedWhenALaterFetchFails() {
        val config = sampleConfig()
        val home = start(config).get()
        val logo = home.binding.rvCinemas.getChildAt(0).findViewById<ImageView>(R.id.item_cinema_logo)
        // The first row's logo is expected to come from the cinema_gv mipmap.
        assertEquals(R.mipmap.cinema_gv, shadowOf(logo.drawable).createdFromResId)
        assertEquals(config.toString(), MemoryUtil(home).loadString(KEY))

        // A null config clears the template, so the fetch fails and the lists must come from the
        // copy saved by the start above.
        val offline = start(null).get()
        assertEquals(listOf("GV Cinemas", "Shaw Theatres", "The Projector"), rows(offline.binding.rvCinemas))
        assertEquals(listOf("IMDb", "Rotten Tomatoes"), rows(offline.binding.rvMovieReviews))
    }

    @Test
    fun malformedConfigIsRecordedAndListsStayEmpty() {
        val noAppConfig = sampleConfig().apply { remove("app_config") }
        for (config in listOf(noAppConfig, "{not json")) {
            // Logs are cleared for each case, so each case expects exactly one crash record.
            ShadowLog.clear()
            val home = start(config).get()
            assertEquals(listOf("recorded exception"), logs("FirebaseCrashlytics"))
            assertEquals(0, home.binding.rvCinemas.childCount + home.binding.rvMovieReviews.childCount)
        }
    }

    @Test
    fun versionCheckShowsTheDialogThatTheConfigAsksFor() {
        start(sampleConfig())
        // The sample's version bounds call for no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Lowering version_max to 3.9 offers an optional update: Later, or a positive button that
        // opens the listing.
        val newer = sampleConfig().apply { getJSONObject("app_config").put("version_max", "3.9") }
        val home = start(newer).get()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("New Version Available", shadowOf(dialog).title)
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // AlertDialog delivers button clicks through a message on the main looper, so the looper
        // is drained before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val update = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, update.action)
        assertEquals(STORE_URL, update.dataString)

        // With version_force_update the only choice is Update, and the positive button has no
        // text.
        newer.getJSONObject("app_config").put("version_force_update", true)
        start(newer)
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.isNullOrEmpty())

        // Versions compare as numbers: 3.6 is below a version_min of 3.10, so the update is required.
        start(sampleConfig().apply { getJSONObject("app_config").put("version_min", "3.10").put("version_max", "3.10") })
        // A new dialog must have been shown, not the forced one left over from the previous start.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Update", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).text)
    }

    /** Shares from [home] and checks that [link] went to the clipboard, the toast and the chooser. */
    private fun assertShares(home: HomeActivity, link: String) {
        home.binding.btnShare.performClick()
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Link Successfully Copied", ShadowToast.getTextOfLatestToast())
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals(link, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun rateOpensTheListingAndShareSendsTheLink() {
        // A google_play_url in the config changes the shared link but not the listing that rating
        // opens.
        val home = start(sampleConfig().apply { getJSONObject("app_config").put("google_play_url", "https://example.com/app") }).get()
        home.binding.btnReview.performClick()
        assertEquals(STORE_URL, shadowOf(home).nextStartedActivity.dataString)
        assertShares(home, "https://example.com/app")

        assertShares(start(sampleConfig().apply { getJSONObject("app_config").put("google_play_url", "") }).get(), STORE_URL)
    }

    @Test
    fun openingEntriesLogsStartsTheWebViewAndShowsTheInterstitialOnce() {
        val controller = start(sampleConfig())
        val home = controller.get()
        // One banner request is logged when the screen starts.
        assertEquals(listOf("banner ad requested"), logs("AdView"))

        val shown = ArrayList<Int>()
        for (row in 0 until 3) {
            home.binding.rvCinemas.getChildAt(row).performClick()
            val started = shadowOf(home).nextStartedActivity
            assertEquals(CinemasWebViewActivity::class.java.name, started.component!!.className)
            @Suppress("DEPRECATION")
            val model = started.getSerializableExtra("cinemasModel") as CinemasModel
            assertEquals(rows(home.binding.rvCinemas)[row], model.cinema_name)
            // Pausing and resuming stands for coming back from the web page screen; the
            // interstitial log count is read after each return.
            controller.pause().resume()
            shown.add(logs("InterstitialAd").size)
        }
        controller.pause().resume()
        shown.add(logs("InterstitialAd").size)
        // No interstitial after the first two returns, one after the third, and none added by a
        // plain resume with no entry opened.
        assertEquals(listOf(0, 0, 1, 1), shown)
        assertTrue(logs("FirebaseAnalytics").contains("cinemasOnClick {cinema=GV Cinemas}"))
    }
}

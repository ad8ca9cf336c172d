/*
 * Checks the helpers in Obj_Utils, DialogUtil and MemoryUtil against the application context and
 * Robolectric's shadows of telephony, started activities and dialogs.
 */
package my.velredor.cinemas

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import my.velredor.cinemas.utils.DialogUtil
import my.velredor.cinemas.utils.MemoryUtil
import my.velredor.cinemas.utils.Obj_Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launchBrowserOpensACustomTabWithHttps() {
        // An empty address starts nothing.
        Obj_Utils().launchBrowser(app, "")
        assertNull(shadowOf(app).nextStartedActivity)
        Obj_Utils().launchBrowser(app, "www.gv.com.sg")
        val tab = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.gv.com.sg", tab.action to tab.dataString)
        assertEquals("android-app://my.velredor.cinemas", tab.getParcelableExtra<android.net.Uri>(Intent.EXTRA_REFERRER).toString())
    }

    @Test
    fun countryComesFromSimThenNetworkThenLocale() {
        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // The qualifiers set the locale to France, so the last fallback can be seen.
        RuntimeEnvironment.setQualifiers("fr-rFR")
        telephony.setSimCountryIso("sg")
        telephony.setNetworkCountryIso("my")
        // The SIM country comes first, then the network country, then the locale's, each in upper
        // case: sg gives SG, and with the SIM blank, my gives MY.
        assertEquals("SG", Obj_Utils().getCountry(app))
        telephony.setSimCountryIso("")
        assertEquals("MY", Obj_Utils().getCountry(app))
        telephony.setNetworkCountryIso("")
        assertEquals("FR", Obj_Utils().getCountry(app))
    }

    @Test
    fun parseLongTruncatesAndFallsBackToZero() {
        // Grouping commas are dropped and the fraction is cut off, so 1,234.9 gives 1234; text
        // that is not a number gives 0.
        assertEquals(1234L, Obj_Utils().parseLong("1,234.9"))
        assertEquals(0L, Obj_Utils().parseLong("soon"))
    }

    @Test
    fun dialogsCallThePressedButtonsCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = DialogUtil(activity)
        val pressed = ArrayList<Int>()
        val callbacks = object : DialogUtil.ButtonOnClick {
            override fun onClickButton1() { pressed.add(1) }
            override fun onClickButton2() { pressed.add(2) }
            override fun onClickButton3() { pressed.add(3) }
        }
        fun press(button: Int) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
            // Button clicks reach the listener through a message on the main looper, so the looper
            // is drained after each press.
            shadowOf(Looper.getMainLooper()).idle()
        }
        dialog.showAlertDialog1("Title", "Message", "OK", callbacks)
        // In the one-button dialog the negative button calls 1. In the two-button dialog the
        // negative button calls 2. In the three-button dialog the neutral button calls 2 and the
        // negative button calls 3.
        press(AlertDialog.BUTTON_NEGATIVE)
        dialog.showAlertDialog2("Title", "Message", "Yes", "No", callbacks)
        press(AlertDialog.BUTTON_NEGATIVE)
        dialog.showAlertDialog3("Title", "Message", "A", "B", "C", callbacks)
        press(AlertDialog.BUTTON_NEUTRAL)
        dialog.showAlertDialog3("Title", "Message", "A", "B", "C", callbacks)
        press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(listOf(1, 2, 2, 3), pressed)

        ShadowDialog.reset()
        dialog.showProgressDialog("Loading", "Please wait")
        // A second show while one is showing adds no dialog, so only one is counted.
        dialog.showProgressDialog("Loading", "Please wait")
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        dialog.dismissProgressDialog()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun memoryGivesBackEachTypeAndDefaultsForMissingKeys() {
        val memory = MemoryUtil(app)
        memory.saveInt("int", 7)
        memory.saveLong("long", 8L)
        memory.saveFloat("float", 1.5f)
        memory.saveString("string", "text")
        memory.saveBoolean("boolean", true)
        // Each loader must return its own type, because list equality compares boxed values and an
        // Int 8 would not equal the saved Long 8L.
        assertEquals(listOf<Any>(7, 8L, 1.5f, "text", true),
            listOf(memory.loadInt("int"), memory.loadLong("long"), memory.loadFloat("float"), memory.loadString("string"), memory.loadBoolean("boolean")))
        // Missing keys give zero of the matching type, an empty string and false.
        assertEquals(listOf<Any>(0, 0L, 0.0f, "", false),
            listOf(memory.loadInt("none"), memory.loadLong("none"), memory.loadFloat("none"), memory.loadString("none"), memory.loadBoolean("none")))
    }
}

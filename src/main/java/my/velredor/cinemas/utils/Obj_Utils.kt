/*
 * Groups three stateless helpers: opening a link in a Custom Tab, finding an uppercase two-letter
 * country code, and turning any value into a Long. They share no state, so they can be called in
 * any order. Each catches its own exceptions and falls back to doing nothing, an empty string or
 * zero instead of throwing.
 */
package my.velredor.cinemas.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import androidx.browser.customtabs.CustomTabsIntent
import java.util.Locale
import my.velredor.cinemas.firebase.MyFirebaseCrashlytics

class Obj_Utils {
    //::--------------------------------------------ui/ux--------------------------------------------::

    fun launchBrowser(
        context: Context, url: String
    ) {

        //escape void link
        if (url.isEmpty()) {
            return
        }

        //prefix https when the link has no http(s) scheme
        var url_string = url
        url_string.run { if (!startsWith("http")) url_string = "https://$url_string" }

        try {
            //builder
            val builder = CustomTabsIntent.Builder()

            //share config
            builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)

            // url bar hiding
            builder.setUrlBarHidingEnabled(false)

            // show title
            builder.setShowTitle(true)

            // built
            val customTabsIntent = builder.build()

            //intent extras to let client know who's launching
            customTabsIntent.intent.putExtra(
                Intent.EXTRA_REFERRER, Uri.parse(
                    "android-app://" + context.packageName
                )
            )

            //now, finally, launch custom tabs
            customTabsIntent.launchUrl(context, Uri.parse(url_string))
        } catch (catch_: Exception) {
            // A failure to build or launch the tab is reported and swallowed, so the caller gets
            // no signal.
            MyFirebaseCrashlytics().recordException(catch_)
            catch_.printStackTrace()
        }
    }


    //::---------------------------------------------android---------------------------------------------::

    fun getCountry(context: Context): String {

        var country = ""

        try {
            //receive telephony manager
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            //country code of the sim
            val simCountryIso = manager.simCountryIso
            // Only a two-letter SIM code is accepted; CDMA phones skip the network lookup and keep
            // an empty result, which sends them to the locale fallback below.
            if (simCountryIso != null && simCountryIso.length == 2) {
                country = simCountryIso.uppercase(Locale.ROOT)
            } else if (manager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                // special case for CDMA Devices
            } else {
                // finally pull network registration country
                val networkCountry = manager.networkCountryIso
                if (networkCountry != null && networkCountry.length == 2) {
                    country = networkCountry.uppercase(Locale.ROOT)
                }
            }
        } catch (catch_: Exception) {
            catch_.printStackTrace()
        }


        //return instantly if found
        if (country.isNotEmpty()) return country

        //if not found yet, continue

        //try one more time
        try {
            // The locale list exists only from API 24, so older releases, or a first locale with
            // no region, fall back to the single deprecated locale; the result can still be empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                country = context.resources.configuration.locales[0].country
                        .uppercase(Locale.ROOT)
            }
            if (country.isEmpty()) {
                country = context.resources.configuration.locale.country
                    .uppercase(Locale.ROOT)
            }
        } catch (catch_: Exception) {
            catch_.printStackTrace()
        }

        return country
    }

   //::-------------------------------------------things-------------------------------------------::

    fun parseLong(value : Any) : Long {
        var df = 0L
        // Spaces and commas are stripped, so "1,234.9" parses to 1234.9 and truncates to 1234;
        // text such as "abc" throws and returns 0.
        try {
            //filter
            val str = value.toString().replace(" ", "").replace(",","")
                .trim()

            //convert
            if (str.isNotEmpty()) df = str.toDouble().toLong()
        } catch (catch_: Exception) {
            catch_.printStackTrace()
        }
        return df
    }


}

package my.velredor.cinemas

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: launches the launcher activity that the manifest names in the host, Robolectric, with
 * the Remote Config template given as -Dremoteconfig.template, and prints the rows of both lists.
 * Not part of the normal test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher comes from the manifest, so the run needs no class name. A package without
        // a launcher activity fails here on the !!.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // The remote config arrives on a later pass of the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        for ((title, list) in listOf("Cinemas" to R.id.rv_cinemas, "Movie reviews" to R.id.rv_movie_reviews)) {
            println("$title:")
            // Only rows laid out at this moment are read, so a list longer than the screen prints
            // part of it. Each row must contain item_cinema_name, or reading its text throws.
            val rows = rows(activity.findViewById(list))
            rows.forEach { println("  $it") }
        }
    }
}

/** The names that a list shows, one per laid-out row. */
fun rows(list: RecyclerView): List<String> =
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_cinema_name).text.toString() }

package my.velredor.cinemas

import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private fun start(template: String?): HomeActivity {
        if (template == null) System.clearProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY)
        else System.setProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY, template)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun sampleTemplateFillsBothLists() {
        val home = start("stubs/remote-config.json")
        assertEquals(listOf("GV Cinemas", "Shaw Theatres", "The Projector"), rows(home.binding.rvCinemas))
        assertEquals(listOf("IMDb", "Rotten Tomatoes"), rows(home.binding.rvMovieReviews))
    }
}

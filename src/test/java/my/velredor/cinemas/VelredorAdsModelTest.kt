/*
 * Checks that VelredorAdsModel keeps only the ads that are active, unexpired, allowed for this app
 * and allowed for the country saved in MemoryUtil. It also checks that a chosen ad's image sets
 * the view's aspect ratio.
 */
package my.velredor.cinemas

import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.image.ImmutableQualityInfo
import my.velredor.cinemas.model.VelredorAdsModel
import my.velredor.cinemas.ui.UI_WrapContentDraweeView
import my.velredor.cinemas.utils.MemoryUtil
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VelredorAdsModelTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Marks the whole set, or one ad, as allowed or refused for this app.
     */
    private fun allowApp(allowed: Boolean) = JSONObject().put("my.velredor.cinemassingapore", allowed)

    /**
     * The defaults pass every check, so each ad built from them fails at most on the one field it
     * overrides.
     */
    private fun ad(name: String, status: String = "active", expires: String = "none", app: Boolean = true, country: String = "SG") =
        JSONObject().put("name", name).put("status", status).put("expired_timestamp", expires)
            .put("ads_url", "https://example.com/$name").put("ads_image", "https://example.com/$name.png")
            .put("allow_app", allowApp(app)).put("allow_country", JSONArray().put(country))

    /**
     * Of the six ads, only kept and everywhere pass; everywhere expires a minute from now and
     * allows ALL countries. The rest are paused, expired one millisecond ago, refused for this app
     * or limited to MY.
     */
    private fun ads(showRate: Int) = JSONObject().put("allow_app", allowApp(true)).put("show_rate", showRate).put(
        "ads", JSONArray(listOf(
            ad("kept"), ad("everywhere", expires = "${System.currentTimeMillis() + 60_000}", country = "ALL"),
            ad("inactive", status = "paused"), ad("expired", expires = "${System.currentTimeMillis() - 1}"),
            ad("otherApp", app = false), ad("otherCountry", country = "MY")
        ))
    )

    @Test
    fun onlyItemsPassingEveryCheckAreKeptForASelectedUser() {
        // The country checks compare against the SG saved here.
        MemoryUtil(app).saveString("country", "SG")
        val model = VelredorAdsModel(app, ads(100))
        assertEquals(listOf("kept", "everywhere"), model.adsItems.map { it.name })
        assertTrue(model.allow_app)

        // The test relies on show_rate 100 always selecting the user and -1 never doing so. An
        // unselected user gets no ads and allow_app false.
        val unselected = VelredorAdsModel(app, ads(-1))
        assertTrue(unselected.adsItems.isEmpty())
        assertFalse(unselected.allow_app)
    }

    @Test
    fun selectAdsLoadsAKeptImageAndTheViewTakesItsAspectRatio() {
        MemoryUtil(app).saveString("country", "SG")
        val model = VelredorAdsModel(app, ads(100))
        val view = UI_WrapContentDraweeView(app)
        model.selectAds(view)
        assertTrue(model.selectedAds.name in listOf("kept", "everywhere"))
        assertTrue(view.controller.toString().contains("uri=${model.selectedAds.ads_image}"))

        view.updateViewSize(object : ImageInfo {
            override fun getWidth() = 800
            override fun getHeight() = 400
            override fun getQualityInfo() = ImmutableQualityInfo.FULL_QUALITY
            override fun getExtras() = emptyMap<String, Any>()
        })
        // 800 by 400 gives 800 / 400 = 2.0.
        assertEquals(2.0f, view.aspectRatio)
    }
}

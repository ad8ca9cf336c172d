/*
 * Builds the home screen that lists cinemas and movie reviews from a remote JSON configuration,
 * opens a chosen entry in a web view activity, and offers sharing, store review, version notices
 * and ads. The remote config listener is registered in onCreate, and either of its callbacks then
 * calls initApp. On success the fresh config string is cached in MemoryUtil; on failure the cached
 * string is loaded instead. initApp parses that string, fills appConfig, builds both lists and
 * runs the version check. interstitialCount links item taps to onResume so that the interstitial
 * is shown once, on returning after the third opened entry.
 */
package my.velredor.cinemas

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics

import my.velredor.cinemas.adapter.CinemasAdapter
import my.velredor.cinemas.databinding.ActivityHomeBinding
import my.velredor.cinemas.firebase.MyFirebaseCrashlytics
import my.velredor.cinemas.firebase.MyFirebaseRemoteConfig
import my.velredor.cinemas.model.AppConfigModel
import my.velredor.cinemas.model.CinemasModel
import my.velredor.cinemas.ui.StatusBarCompat.StatusBarCompat
import my.velredor.cinemas.utils.DialogUtil
import my.velredor.cinemas.utils.MemoryUtil

import org.json.JSONException
import org.json.JSONObject

class HomeActivity : AppCompatActivity() {

  /**
   * Set in onCreate; every other method here uses it, so none may run before setContentView.
   */
  lateinit var binding: ActivityHomeBinding

  lateinit var dialog: DialogUtil
  lateinit var memory: MemoryUtil
  private lateinit var firebaseAnalytics: FirebaseAnalytics
  private lateinit var firebaseRemoteConfig: MyFirebaseRemoteConfig
  /**
   * Holds defaults until initApp replaces it, so the share button and version dialog read default
   * values if pressed or shown before a config is parsed.
   */
  var appConfig: AppConfigModel = AppConfigModel()
  /**
   * Null until the interstitial loads, and reset to null if loading fails, so the show call in
   * onResume is skipped in both cases.
   */
  private var mInterstitialAd: InterstitialAd? = null
  /**
   * Counts opened entries; onResume shows the ad only at exactly 3 and then bumps it to 4, and
   * since it only grows it never equals 3 again for this activity instance.
   */
  private var interstitialCount: Int = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With the transparent status bar set below, this lets the layout draw behind the status bar.
    this.window.setFlags(
      WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
      WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    )
    binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
    StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT)

    firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    firebaseRemoteConfig = MyFirebaseRemoteConfig()
    dialog = DialogUtil(this)
    memory = MemoryUtil(this)


    // Both callbacks end in initApp, so the lists are built from fresh data when available and
    // from the last cached copy otherwise.
    firebaseRemoteConfig.setOnFirebaseRemote(object : MyFirebaseRemoteConfig.OnFirebaseRemote {
      override fun onSuccess() {
        memory.saveString(firebaseRemoteConfig.getKeyAppConfig(), firebaseRemoteConfig.getDataAppConfig())
        initApp()
      }

      override fun onFailure() {
        firebaseRemoteConfig.setDataAppConfig(memory.loadString(firebaseRemoteConfig.getKeyAppConfig()))
        initApp()
      }
    })


    initViews()
    initAdMob()

  }

  private fun initApp() {
    // A missing key or malformed JSON throws JSONException at that step, so the later steps (for
    // example the review list or the version check) are skipped and only the exception is
    // recorded.
    try {
      firebaseRemoteConfig.setJsonAppConfig(JSONObject(firebaseRemoteConfig.getDataAppConfig()))

      // Assigned before checkVersion because the version dialogs read version_notice from it.
      appConfig = AppConfigModel(
        firebaseRemoteConfig.getJsonAppConfig()!!.getJSONObject("app_config")
      )

      initCinemasList(firebaseRemoteConfig.getJsonAppConfig()!!)

      initMovieReviewsList(firebaseRemoteConfig.getJsonAppConfig()!!)

      checkVersion()

    } catch (e: JSONException) {
      MyFirebaseCrashlytics().recordException(e)
      e.printStackTrace()
    }
  }

  private fun initViews() {
    binding.btnReview.setOnClickListener {
      openAppGooglePlay(this.packageName)
    }

    binding.btnShare.setOnClickListener {
      // When google_play_url is empty, the link becomes the store web page built from this app's
      // package name, copied to the clipboard and also passed to the share chooser.
      val link =
        if (appConfig.google_play_url.isNotEmpty()) appConfig.google_play_url else "https://play.google.com/store/apps/details?id=${this.packageName}"
      copyText(link)
      val sharingIntent = Intent(Intent.ACTION_SEND)
      sharingIntent.type = "text/plain"
      sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
      sharingIntent.putExtra(Intent.EXTRA_TEXT, link)
      startActivity(Intent.createChooser(sharingIntent, "Share via:"))
    }
  }

  private fun initAdMob() {
    MobileAds.initialize(this) {}
    binding.adView.loadAd(AdRequest.Builder().build())

    InterstitialAd.load(
      this,
      getString(R.string.admob_interstitial),
      AdRequest.Builder().build(),
      object : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
          mInterstitialAd = null
        }

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
          mInterstitialAd = interstitialAd
        }
      })
  }

  override fun onResume() {
    super.onResume()
    // Also runs on first start with a count of 0; after three taps the user comes back from the
    // third web view and the count is 3.
    if (interstitialCount == 3) {
      interstitialCount += 1
      mInterstitialAd?.show(this)
    }

  }

  /**
   * The parameter is the whole parsed config root, not the appConfig field it shadows; each
   * element of the "cinemas" array becomes one CinemasModel, and an empty array gives an empty
   * list.
   */
  private fun initCinemasList(appConfig: JSONObject) {
    val cinemas_array = appConfig.getJSONArray("cinemas")
    val cinemasList = ArrayList<CinemasModel>()
    for (index in 0 until cinemas_array.length()) {
      val obj = cinemas_array.getJSONObject(index)
      cinemasList.add(CinemasModel(obj))
    }
    binding.rvCinemas.adapter =
      CinemasAdapter(cinemasList, object : CinemasAdapter.OnItemClickListener {
        override fun onItemClick(item: CinemasModel) {
          startCinemaWebview(item)
        }
      })
  }

  /**
   * Same as initCinemasList but reads "movie_reviews", using the same model, adapter and click
   * handling.
   */
  private fun initMovieReviewsList(appConfig: JSONObject) {
    val movie_reviews_array = appConfig.getJSONArray("movie_reviews")
    val movieReviewsList = ArrayList<CinemasModel>()
    for (index in 0 until movie_reviews_array.length()) {
      val obj = movie_reviews_array.getJSONObject(index)
      movieReviewsList.add(CinemasModel(obj))
    }
    binding.rvMovieReviews.adapter =
      CinemasAdapter(movieReviewsList, object : CinemasAdapter.OnItemClickListener {
        override fun onItemClick(item: CinemasModel) {
          startCinemaWebview(item)
        }
      })
  }

  private fun startCinemaWebview(cinemasModel: CinemasModel) {
    logCinemaAnalytics(cinemasModel)
    // Incremented before launching so the count is already updated when onResume runs on return.
    interstitialCount += 1
    val i = Intent(this, CinemasWebViewActivity::class.java)
    val b = Bundle()
    // The model is passed as a Serializable under the key "cinemasModel".
    b.putSerializable("cinemasModel", cinemasModel)
    i.putExtras(b)
    startActivity(i)
    overridePendingTransition(R.anim.fade_in, R.anim.no_anim)
  }

  private fun logCinemaAnalytics(cinemasModel: CinemasModel) {
    val bundle = Bundle()
    bundle.putString("cinema", cinemasModel.cinema_name)
    firebaseAnalytics.logEvent("cinemasOnClick", bundle)
  }

  private fun checkVersion() {
    // Status 1 shows a dialog with Update and Later, where Later does nothing; status 2 shows only
    // Update; any other value shows nothing.
    when (firebaseRemoteConfig.getVersionStatus()) {
      1 -> {
        dialog.showAlertDialog2(
          "New Version Available",
          appConfig.version_notice,
          "Update",
          "Later",
          object : DialogUtil.ButtonOnClick {
            override fun onClickButton1() {
              openAppGooglePlay(this@HomeActivity.packageName)
            }

            override fun onClickButton2() {

            }

            override fun onClickButton3() {

            }
          })
      }
      2 -> {
        dialog.showAlertDialog1(
          "New Version Available",
          appConfig.version_notice,
          "Update",
          object : DialogUtil.ButtonOnClick {
            override fun onClickButton1() {
              openAppGooglePlay(this@HomeActivity.packageName)
            }

            override fun onClickButton2() {

            }

            override fun onClickButton3() {

            }
          })
      }
      else -> {

      }
    }
  }

  private fun openAppGooglePlay(appPackageName: String) {
    // getLaunchIntentForPackage returns null when the store app is absent, and throwing here
    // routes that case into the same catch used when the handler activity cannot be started.
    try {
      // Without the Play Store app installed, fall back to the web listing
      val intent = this.packageManager.getLaunchIntentForPackage("com.android.vending")
        ?: throw ActivityNotFoundException()
      val componentName = ComponentName(
        "com.android.vending",
        "com.google.android.finsky.activities.LaunchUrlHandlerActivity"
      )
      intent.component = componentName
      intent.data = Uri.parse("market://details?id=$appPackageName")
      startActivity(intent)
    } catch (anfe: ActivityNotFoundException) {
      startActivity(
        Intent(
          Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
        )
      )
    }
  }

  private fun copyText(text: String) {
    // Sets the clipboard text, then confirms with a toast.
    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
    clipboard.text = text
    Toast.makeText(this.applicationContext, "Link Successfully Copied", Toast.LENGTH_SHORT).show()
  }

  override fun finish() {
    super.finish()
    if (isFinishing) {
      // Pairs with the fade_in used when entries are opened, giving a fade out when this activity
      // closes.
      overridePendingTransition(R.anim.no_anim, R.anim.fade_out)
    }
  }

}

/*
 * Shows one cinema's website full-screen in a web view, with a bottom menu of shortcuts to the
 * cinema's app, Facebook, Instagram and map search. onCreate reads a CinemasModel from the
 * launching intent, stores its web link, starts a five-second timer, then sets up the web view and
 * the menu in that order. The web view's scroll callback, the timer and showBottomMenu all change
 * the menu's visibility and share timerBottomMenu, which hides the menu again five seconds after
 * it appears. Each external shortcut tries a native app first and falls back to a browser URL when
 * no activity handles the request.
 */
package my.velredor.cinemas

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import im.delight.android.webview.AdvancedWebView
import my.velredor.cinemas.databinding.ActivityCinemasWebviewBinding
import my.velredor.cinemas.model.CinemasModel
import my.velredor.cinemas.ui.StatusBarCompat.StatusBarCompat
import my.velredor.cinemas.ui.UI_ObservableWebView

class CinemasWebViewActivity : AppCompatActivity() {

    /**
     * Data-binding handle for activity_cinemas_webview; every view access goes through it, so it
     * must be set before initWebView or initBottomMenu run.
     */
    lateinit var binding: ActivityCinemasWebviewBinding

    private lateinit var cinemasModel: CinemasModel
    /**
     * Page loaded at start and reused by the open-in-browser button; stays empty if the intent has
     * no extras.
     */
    private var web_link: String = ""
    /**
     * Last vertical scroll offset reported by the web view, compared with each new offset to tell
     * the scroll direction.
     */
    private var scrollPosition: Int = 0
    /**
     * Auto-hide timer: showBottomMenu restarts it whenever the menu becomes visible, and it hides
     * the menu when it finishes.
     */
    private var timerBottomMenu: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cinemas_webview)

        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT)

        // Without extras, cinemasModel stays uninitialised and initBottomMenu will throw when it
        // reads it, so this activity expects a "cinemasModel" extra.
        if (intent.extras != null) {
            cinemasModel = intent.extras?.getSerializable("cinemasModel") as CinemasModel
            web_link = cinemasModel.web_link
        }

        // start timer
        timerBottomMenu = object: CountDownTimer(5000, 1000){
            override fun onTick(p0: Long) {}

            override fun onFinish() {
                showBottomMenu(true)
            }
        }.start()

        initWebView()
        initBottomMenu()

    }

    private fun initWebView(){

        binding.webview.setCookiesEnabled(true)
        binding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webview.webChromeClient = object : WebChromeClient(){
            // Popups from target=_blank or window.open are handed a fresh AdvancedWebView that is
            // never attached to the layout: its first URL is loaded in this screen's web view and
            // the popup is destroyed. Returning true tells WebView the window was created.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {

                val windowWebView = AdvancedWebView(this@CinemasWebViewActivity)
                windowWebView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(popup: WebView, url: String): Boolean {
                        binding.webview.loadUrl(url)
                        popup.destroy()
                        return true
                    }
                }

                // WebView passes a WebViewTransport in the message; putting the new view into it
                // and sending the message is how the created window is delivered back to WebView.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = windowWebView
                resultMsg.sendToTarget()

                return true
            }

            override fun onProgressChanged(view: WebView, progress: Int) {

                // Activity.setProgress uses a 0..10000 scale, so WebView's 0..100 is multiplied by
                // 100 (e.g. 50 -> 5000).
                setProgress(progress * 100)
                runOnUiThread {
                    binding.progressbar.progress = progress

                    // At progress 100 the page is treated as loaded and the bar is hidden; any
                    // lower value, such as after a new navigation starts, shows it again.
                    if (progress > 99) binding.progressbar.visibility = View.GONE
                    else binding.progressbar.visibility = View.VISIBLE
                }
            }
        }
        // Downloads are refused with a toast here and also through the AdvancedWebView listener
        // below.
        binding.webview.setDownloadListener { _, _, _, _, _ ->
            Toast.makeText(
                applicationContext,
                "This app does not support downloads.",
                Toast.LENGTH_SHORT
            ).show()
        }
        // Only the download callback does anything; the page-start, finish, error and
        // external-request callbacks are deliberately empty.
        binding.webview.setListener(this, object : AdvancedWebView.Listener {
            override fun onPageStarted(url: String?, favicon: Bitmap?) {}
            override fun onPageFinished(url: String?) {}
            override fun onPageError(errorCode: Int, message: String?, failingUrl: String?) {}
            override fun onDownloadRequested(
                url: String?,
                suggestedFilename: String?,
                mimeType: String?,
                contentLength: Long,
                contentDisposition: String?,
                userAgent: String?
            ) {
                Toast.makeText(
                    applicationContext,
                    "This app does not support downloads.",
                    Toast.LENGTH_SHORT
                ).show()
            }
            override fun onExternalPageRequest(url: String?) {}
        })

        // to perform scroll action
        binding.webview.setOnScrollChangedCallback(object : UI_ObservableWebView.OnScrollChangedCallback {
            override fun onScroll(l: Int, t: Int) {

                // Example: previous offset 300 and new offset 250 means the page moved up, so the
                // menu is shown if it is hidden; a new offset of 320 hides it instead.
                if (scrollPosition > t){
                    // Scroll UP
                    if (binding.lyMenu.visibility != View.VISIBLE){
                        showBottomMenu(false)
                    }
                }else{
                    // Scroll DOWN
                    if (binding.lyMenu.visibility != View.GONE){
                        showBottomMenu(true)
                    }
                }
                // Stored after the comparison, so each callback compares against the previous
                // callback's offset.
                scrollPosition = t
            }
        })
        binding.webview.loadUrl(web_link)
    }

    private fun initBottomMenu(){

        binding.menuBack.setOnClickListener {
            buttonOneClick(it)
            finish()
        }
        binding.menuRefresh.setOnClickListener {
            buttonOneClick(it)
            refreshActivity()
        }
        binding.menuOpenInBrowser.setOnClickListener {
            buttonOneClick(it)
            // Uses web_link from the intent, not the web view's current URL, so the browser opens
            // the cinema's starting page.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(web_link)))
        }

        // Each shortcut is shown only when its field is non-empty. The Facebook button's
        // visibility depends on fb_link, but clicking it tries fb_code first.
        binding.menuApp.setImageResource(cinemasModel.cinema_logo)
        if (cinemasModel.app_package_name.isNotEmpty()) binding.menuApp.visibility = View.VISIBLE else binding.menuApp.visibility = View.GONE
        binding.menuApp.setOnClickListener {
            buttonOneClick(it)
            openApp(cinemasModel.app_package_name)
        }
        if (cinemasModel.fb_link.isNotEmpty()) binding.menuFb.visibility = View.VISIBLE else binding.menuFb.visibility = View.GONE
        binding.menuFb.setOnClickListener {
            buttonOneClick(it)
            openFacebook(cinemasModel.fb_code, cinemasModel.fb_link)
        }
        if (cinemasModel.ig_name.isNotEmpty()) binding.menuIg.visibility = View.VISIBLE else binding.menuIg.visibility = View.GONE
        binding.menuIg.setOnClickListener {
            buttonOneClick(it)
            openInstagram(cinemasModel.ig_name)
        }
        if (cinemasModel.cinema_name.isNotEmpty()) binding.menuMap.visibility = View.VISIBLE else binding.menuMap.visibility = View.GONE
        binding.menuMap.setOnClickListener {
            buttonOneClick(it)
            openMap(cinemasModel.cinema_name)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.webview.onResume()
    }
    override fun onPause() {
        super.onPause()
        binding.webview.onPause()
        // Cancelling here stops the auto-hide from firing while the activity is in the background;
        // onResume does not restart it.
        timerBottomMenu?.cancel()
    }
    override fun onDestroy() {
        super.onDestroy()
        binding.webview.destroy()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Forwarded so the AdvancedWebView can receive the results of activities it started.
        binding.webview.onActivityResult(requestCode, resultCode, intent)
    }

    // receive onbackpressed
    override fun onBackPressed() {
        if (binding.webview.canGoBack())
            binding.webview.goBack()
        else
            super.onBackPressed()
    }

    // activity fade in/out
    override fun finish() {
        super.finish()
        // The fade-out is applied only when the activity is really finishing.
        if (isFinishing) {
            overridePendingTransition(R.anim.no_anim, R.anim.fade_out)
        }
    }

    private fun showBottomMenu(isShow: Boolean){
        // Any pending auto-hide is cancelled first, so a manual hide cannot be followed by a stale
        // timer callback, and a show restarts the full five seconds.
        timerBottomMenu?.cancel()
        // true hides the menu with the disappear animation and false shows it with the appear
        // animation; the visibility checks stop the same animation from replaying on repeated
        // calls.
        if (isShow){
            if (binding.lyMenu.visibility != View.GONE){
                binding.lyMenu.visibility = View.GONE
                binding.lyMenu.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.footer_disappear))
            }
        } else {
           if (binding.lyMenu.visibility != View.VISIBLE){
               binding.lyMenu.visibility = View.VISIBLE
               binding.lyMenu.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.footer_appear))
               timerBottomMenu?.start()
           }
        }
    }

    // hide keyboard + button clickable prevent double click
    private fun buttonOneClick(v: View){
        // The button ignores clicks for 800 ms, so a quick double tap cannot launch the action
        // twice.
        v.isClickable = false
        v.postDelayed({ v.isClickable = true }, 800)
        hideKeyboardFrom(v)
    }
    private fun hideKeyboardFrom(view: View){
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun refreshActivity() {
        // Clears the cache, history and form data, then relaunches with the same intent and
        // extras, so the new instance reloads web_link from scratch. The last
        // overridePendingTransition(0, 0) replaces the fade set in finish, so the swap has no
        // animation.
        binding.webview.clearCache(true)
        binding.webview.clearHistory()
        binding.webview.clearFormData()
        startActivity(intent)
        finish()
        overridePendingTransition(0, 0)
    }

    private fun openApp(appPackageName: String){
        // A null launch intent means the package has no launchable activity on this device, so the
        // user is sent to the app's store page instead.
        val launchIntent = packageManager.getLaunchIntentForPackage(appPackageName)
        if (launchIntent != null){
            startActivity(launchIntent)
        }else {
            try {
                // Without the store app installed, fall back to the web listing
                val intent = packageManager.getLaunchIntentForPackage("com.android.vending")
                val componentName = ComponentName("com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity")
                if (intent != null){
                    intent.component = componentName
                    intent.data = Uri.parse("market://details?id=${appPackageName}")
                    startActivity(intent)
                } else throw ActivityNotFoundException()
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}")))
            }
        }
    }

    private fun openFacebook(fbCode: String, fbLink: String) {
        // fb_code is tried as a URI first, and the plain fb_link is used only if that launch
        // throws. Any Exception counts as failure, not just ActivityNotFoundException.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fbCode)))
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fbLink)))
        }
    }

    private fun openInstagram(igName: String){
        // The app is tried first, then Instagram Lite, then the public profile URL in a browser.
        val uri = Uri.parse("http://instagram.com/_u/$igName")
        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
        instagramIntent.setPackage("com.instagram.android")
        try {
            startActivity(instagramIntent)
        } catch (e: ActivityNotFoundException) {
            openInstagramLite(igName)
        }
    }
    private fun openInstagramLite(igName: String){
        val uri = Uri.parse("http://instagram.com/_u/$igName")
        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
        instagramIntent.setPackage("com.instagram.lite")
        try {
            startActivity(instagramIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/$igName")))
        }
    }

    private fun openMap(cinemaName: String){

        // The cinema name is encoded and followed by search words, e.g. "Star Hall" becomes
        // q=Star%20Hall+cinema+near+me.
        val mapUrl = "http://maps.google.com/maps?q=${Uri.encode(cinemaName)}+cinema+near+me"
        try {
            val uri = Uri.parse(mapUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The Maps app is targeted first; without it, the same URL goes to any activity that
            // can view it.
            intent.setPackage("com.google.android.apps.maps")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl)))
        }

    }

}

/*
 * Holds the views of the web page screen, each found by id once when the binding is built, so a
 * layout that lacks one of these ids fails at that point rather than on first use. The tests reach
 * the page, its progress bar and the menu buttons through these fields.
 */
package my.velredor.cinemas.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import my.velredor.cinemas.R
import my.velredor.cinemas.ui.UI_ObservableWebView

/** Binding of layout/activity_cinemas_webview, written by hand in place of the data binding compiler's output. */
class ActivityCinemasWebviewBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val webview: UI_ObservableWebView = root.findViewById(R.id.webview)
    val progressbar: ProgressBar = root.findViewById(R.id.progressbar)
    val lyMenu: LinearLayout = root.findViewById(R.id.ly_menu)
    val menuBack: TextView = root.findViewById(R.id.menu_back)
    val menuRefresh: TextView = root.findViewById(R.id.menu_refresh)
    val menuOpenInBrowser: TextView = root.findViewById(R.id.menu_open_in_browser)
    val menuApp: ImageView = root.findViewById(R.id.menu_app)
    val menuFb: TextView = root.findViewById(R.id.menu_fb)
    val menuIg: TextView = root.findViewById(R.id.menu_ig)
    val menuMap: TextView = root.findViewById(R.id.menu_map)
}

package my.velredor.cinemas.ui.StatusBarCompat

import android.app.Activity
import android.os.Build
import android.view.WindowManager

object StatusBarCompat {

    /**
     * Colours the window's status bar; before Lollipop the bar cannot be coloured and is left as
     * it is.
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            // The colour only shows when the window draws the bar background and the status bar is
            // not translucent, so both flags change before the colour is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }
}

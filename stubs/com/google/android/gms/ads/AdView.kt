/*
 * Stand-in for the Google Mobile Ads banner, which is not served by the registries here: a plain
 * view in the layout that logs each ad request.
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

/**
 * loadAd only logs here, while the real banner fetches and shows an ad.
 */
class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(adRequest: AdRequest) {
        Log.i("AdView", "banner ad requested")
    }
}

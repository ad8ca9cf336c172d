/*
 * Stand-in for the Google Mobile Ads SDK, which is not served by the registries here and is not
 * rebuilt: initialization completes at once, and no ad is fetched.
 */
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /**
     * Here the listener runs before initialize returns, while the real SDK reports completion
     * asynchronously.
     */
    fun initialize(context: Context, listener: () -> Unit) {
        listener()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError

/*
 * Stand-in for Firebase Analytics, which is not served by the registries here: each event is
 * written to the log with its values instead of being sent.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /**
     * Events are only logged here; Firebase validates and uploads them.
     */
    fun logEvent(name: String, params: Bundle?) {
        val values = params?.keySet()?.associateWith { @Suppress("DEPRECATION") params.get(it) }
        Log.i(TAG, "$name $values")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}

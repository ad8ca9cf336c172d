/*
 * Stand-in for Firebase's FirebaseApp, which is not served by the registries here: the app only
 * initializes it, and the other Firebase stand-ins need no app instance.
 */
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {
    companion object {
        /**
         * This always gives a new app, while the real call gives null when no Firebase options are
         * found.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp = FirebaseApp()
    }
}

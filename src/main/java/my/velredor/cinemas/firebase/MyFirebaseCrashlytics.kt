/*
 * Routes app diagnostics to the shared FirebaseCrashlytics instance. Each public method first
 * calls setUserId, then sets custom keys, writes a log line or records a non-fatal exception. Keys
 * stay on the instance and are attached to later reports, and setting a key again replaces its
 * earlier value.
 */
package my.velredor.cinemas.firebase

import com.google.firebase.crashlytics.FirebaseCrashlytics

class MyFirebaseCrashlytics {

    fun log(log: String) {
        setUserId()
        FirebaseCrashlytics.getInstance().log(log)
    }

    fun recordException(e: Exception) {
        setUserId()
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    fun logError(message: String) {
        setUserId()

        // Only a custom key is set and no report is sent here, so the message travels with the
        // next recorded exception or crash.
        FirebaseCrashlytics.getInstance().setCustomKey("message", message)
    }

    fun apiNetworkError(url: String, response: String) {
        setUserId()

        FirebaseCrashlytics.getInstance().setCustomKey("url", url)
        FirebaseCrashlytics.getInstance().setCustomKey("response", response)
    }

    fun apiNetworkError(url: String, e: Exception) {
        setUserId()

        FirebaseCrashlytics.getInstance().setCustomKey("url", url)

        // The url key is set before recording so that this report carries it.
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    fun apiNetworkError(url: String, response: String, e: Exception) {
        setUserId()

        FirebaseCrashlytics.getInstance().setCustomKey("url", url)
        FirebaseCrashlytics.getInstance().setCustomKey("response", response)

        FirebaseCrashlytics.getInstance().recordException(e)
    }

    fun apiNetworkError(url: String, header: String, body: String, response: String, e: Exception) {
        setUserId()

        FirebaseCrashlytics.getInstance().setCustomKey("url", url)
        FirebaseCrashlytics.getInstance().setCustomKey("header", header)
        FirebaseCrashlytics.getInstance().setCustomKey("body", body)
        FirebaseCrashlytics.getInstance().setCustomKey("response", response)

        FirebaseCrashlytics.getInstance().recordException(e)
    }

    private fun setUserId() {
    }

}

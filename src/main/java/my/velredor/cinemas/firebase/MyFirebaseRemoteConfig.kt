/*
 * Fetches one Remote Config string under a key built from a dotted name with the dots turned into
 * underscores, and reports the outcome through OnFirebaseRemote. The fetch starts from the
 * constructor, so a listener must be set before it completes. Parsing the string is left to the
 * caller, who stores the JSON with setJsonAppConfig. getVersionStatus then checks the app version
 * against that JSON.
 */
package my.velredor.cinemas.firebase

import android.os.Handler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import org.json.JSONException
import org.json.JSONObject

class MyFirebaseRemoteConfig {
    interface OnFirebaseRemote {
        fun onSuccess()
        fun onFailure()
    }

    private val mFirebaseRemoteConfig: FirebaseRemoteConfig

    private var onFirebaseRemote: OnFirebaseRemote? = null

    fun getOnFirebaseRemote(): OnFirebaseRemote? {
        return onFirebaseRemote
    }

    fun setOnFirebaseRemote(onFirebaseRemote: OnFirebaseRemote?) {
        this.onFirebaseRemote = onFirebaseRemote
    }

    // We don't want whit dots so we repleace with underscorce
    private val keyAppConfig: String = "my.velredor.cinemassingapore".replace(".", "_")
    private var dataAppConfig: String = ""
    private var jsonAppConfig: JSONObject? = null

    fun getKeyAppConfig(): String {
        return keyAppConfig
    }

    fun getDataAppConfig(): String {
        return dataAppConfig
    }

    fun setDataAppConfig(dataAppConfig: String) {
        this.dataAppConfig = dataAppConfig
    }

    fun getJsonAppConfig(): JSONObject? {
        return jsonAppConfig
    }

    fun setJsonAppConfig(jsonAppConfig: JSONObject?) {
        this.jsonAppConfig = jsonAppConfig
    }

    init {
        // initialized firebase
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        // Indcate how long the data will be hold, 300 = 5m
        mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 300L })
        val defaultConfigMap = HashMap<String, Any>()
        // The default is the still empty dataAppConfig, so a key missing on the server reads back
        // as empty and ends in onFailure.
        defaultConfigMap[keyAppConfig] = dataAppConfig
        mFirebaseRemoteConfig.setDefaultsAsync(defaultConfigMap)
        fetchData()
    }

    private fun fetchData() {
        // Posting with zero delay runs the fetch only after the current message, so a listener set
        // right after construction is in place. A null listener at completion throws on the !!
        // calls.
        Handler().postDelayed({
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    dataAppConfig = mFirebaseRemoteConfig.getValue(keyAppConfig).asString()
                    if (dataAppConfig.isNotEmpty())
                        onFirebaseRemote!!.onSuccess()
                    else
                        onFirebaseRemote!!.onFailure()
                } else onFirebaseRemote!!.onFailure()
            }
        }, 0)
    }

    // 0= up to date or no config, 1= update available, 2= update required
    fun getVersionStatus(): Int {
        try {
            if (jsonAppConfig != null) {
                // A missing key or a wrong type throws JSONException, which is caught below and
                // yields 0.
                val jsonAppConfig = this.jsonAppConfig!!.getJSONObject("app_config")
                val versionMin = jsonAppConfig.getString("version_min")
                val versionMax = jsonAppConfig.getString("version_max")
                val versionForceUpdate = jsonAppConfig.getBoolean("version_force_update")

                // The version numbers are compared part by part as numbers, so 3.10 is newer than 3.6.
                if (compareVersions("3.6", versionMin) >= 0) {
                    if (compareVersions("3.6", versionMax) >= 0) {
                        return 0 // valid
                    } else if (!versionForceUpdate) {
                        return 1
                    }
                }
                return 2
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return 0 // default
    }

    private fun compareVersions(version: String, other: String): Int {
        val parts = version.split(".")
        val otherParts = other.split(".")
        for (i in 0 until maxOf(parts.size, otherParts.size)) {
            // A missing or non-numeric part counts as 0, so 3.6 equals 3.6.0, and the first part
            // that differs decides the sign.
            val result = (parts.getOrNull(i)?.toIntOrNull() ?: 0).compareTo(otherParts.getOrNull(i)?.toIntOrNull() ?: 0)
            if (result != 0) return result
        }
        return 0
    }

}

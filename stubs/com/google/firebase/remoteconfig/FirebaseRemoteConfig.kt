/*
 * Stand-in for Firebase Remote Config, which is not served by the registries here. In place of the
 * published template, fetchAndActivate reads a JSON file of key -> value named by the system
 * property "remoteconfig.template"; with no property, or a file that cannot be read, the fetch
 * fails. The defaults answer any key that the template lacks.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import java.io.File
import org.json.JSONObject

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, String>()
    private var activated: Map<String, String> = emptyMap()

    /**
     * The settings are ignored here, while Firebase applies the fetch interval.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Task(true)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Task(true)
    }

    /**
     * The file is read again on every call, with no fetch interval applied.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val template = try {
            JSONObject(File(System.getProperty(TEMPLATE_PROPERTY)!!).readText())
        } catch (e: Exception) {
            return Task(false)
        }
        // A value may be written as a string or as nested JSON; either way the app reads it as text.
        activated = template.keys().asSequence().associateWith { template.get(it).toString() }
        return Task(true)
    }

    fun getValue(key: String): FirebaseRemoteConfigValue =
        FirebaseRemoteConfigValue(activated[key] ?: defaults[key] ?: "")

    companion object {
        const val TEMPLATE_PROPERTY = "remoteconfig.template"
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value
}

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds = 43200L

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

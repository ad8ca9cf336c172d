/*
 * Holds app update settings read from a JSON object: a store link, a force-update flag, a notice
 * and minimum and maximum version strings. The empty constructor keeps blank defaults.
 */
package my.velredor.cinemas.model

import java.io.Serializable

import org.json.JSONObject

class AppConfigModel : Serializable {
    var google_play_url = ""
    var version_force_update = false
    var version_notice = ""
    var version_min = ""
    var version_max = ""

    constructor() {

    }

    /**
     * The org.json getters throw JSONException when a key is absent, so all five keys are
     * required.
     */
    constructor(item: JSONObject) {
        this.google_play_url = item.getString("google_play_url")
        this.version_force_update = item.getBoolean("version_force_update")
        this.version_notice = item.getString("version_notice")
        this.version_min = item.getString("version_min")
        this.version_max = item.getString("version_max")
    }

}

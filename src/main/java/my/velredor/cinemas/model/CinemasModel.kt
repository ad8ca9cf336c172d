/*
 * Builds one cinema entry from a JSON object by copying six string fields, then picks a logo
 * drawable by matching the cinema name against a fixed table. Any name not in the table keeps the
 * generic cinema_ image.
 */
package my.velredor.cinemas.model

import java.io.Serializable

import my.velredor.cinemas.R

import org.json.JSONObject

class CinemasModel(item: JSONObject) : Serializable {
    var cinema_name = ""
    var web_link = ""
    var fb_link = ""
    var fb_code = ""
    var ig_name = ""
    var app_package_name = ""

    /**
     * Holds a mipmap resource id rather than an image; init overwrites it once the name is known.
     */
    var cinema_logo = R.mipmap.cinema_

    /**
     * getString throws JSONException if any of the six keys is missing, so construction fails
     * rather than leaving a blank field.
     */
    init {
        this.cinema_name = item.getString("cinema_name")
        this.web_link = item.getString("web_link")
        this.fb_link = item.getString("fb_link")
        this.fb_code = item.getString("fb_code")
        this.ig_name = item.getString("ig_name")
        this.app_package_name = item.getString("app_package_name")

        var img = R.mipmap.cinema_
        // The match is exact and case-sensitive: "TGV" gets cinema_tgv, but "tgv" or "TGV " with a
        // trailing space falls through and keeps cinema_.
        when (cinema_name) {
            "WE Cinemas" -> img = R.mipmap.cinema_we
            "City Cineplex" -> img = R.mipmap.cinema_city_cineplex
            "Cathay Cineplexes" -> img = R.mipmap.cinema_cathay
            "Amerin Cineplex" -> img = R.mipmap.cinema_amerin
            "Paragon Cinemas" -> img = R.mipmap.cinema_paragon
            "AGC" -> img = R.mipmap.cinema_agc
            "GSC" -> img = R.mipmap.cinema_gsc
            "LFS" -> img = R.mipmap.cinema_lfs
            "MBO" -> img = R.mipmap.cinema_mbo
            "TGV" -> img = R.mipmap.cinema_tgv
            "TSR" -> img = R.mipmap.cinema_tsr
            "Dadi" -> img = R.mipmap.cinema_dadi
            "IMDb" -> img = R.mipmap.cinema_imdb
            "GV Cinemas" -> img = R.mipmap.cinema_gv
            "MMCineplexes" -> img = R.mipmap.cinema_mmc
            "Premium-X" -> img = R.mipmap.cinema_pxc
            "Shaw Theatres" -> img = R.mipmap.cinema_shaw
            "Rotten Tomatoes" -> img = R.mipmap.cinema_rotten_tomatoes
            "Superstar" -> img = R.mipmap.cinema_super_star
            "FilmGarde Cineplex" -> img = R.mipmap.cinema_fgc
            "Cine House" -> img = R.mipmap.cinema_cine_house
        }

        cinema_logo = img
    }
}

/*
 * Turns an ads JSON payload into a filtered list of ad entries and picks one at random to show.
 * The secondary constructor reads the app-level switch and show_rate, then rolls once to decide
 * whether this user sees ads. It keeps only items that are active, unexpired, and allowed for this
 * app and the stored country. selectAds runs at the end of construction and can be called again
 * with a view to load the chosen image.
 */
package my.velredor.cinemas.model

import android.content.Context

import java.io.Serializable

import my.velredor.cinemas.firebase.MyFirebaseCrashlytics
import my.velredor.cinemas.ui.UI_WrapContentDraweeView
import my.velredor.cinemas.utils.MemoryUtil
import my.velredor.cinemas.utils.Obj_Utils

import org.json.JSONException
import org.json.JSONObject

class VelredorAdsModel() : Serializable {

    /**
     * Percent chance out of 100 of showing ads, replaced by the payload value.
     */
    var show_rate : Int = 90

    var adsItems : ArrayList<VelredorAdsItemModel> = ArrayList()
    var selectedAds : VelredorAdsItemModel = VelredorAdsItemModel()

    var allow_app : Boolean = false

    /**
     * A JSONException stops parsing where it happens. Items already added stay, allow_app keeps
     * its current value, and selectAds still runs.
     */
    constructor(context: Context, item: JSONObject) : this(){

        try{

            val velredor_ads = item.getJSONObject("allow_app")
            allow_app = velredor_ads.getBoolean("my.velredor.cinemassingapore")

            show_rate = item.getInt("show_rate")
            // One roll per model; with show_rate 90, rolls 1..90 pass, so 90 of 100 values select
            // the user, and 0 selects no one.
            val rate = (1..100).random()
            val userSelected : Boolean = rate <= show_rate

            if(allow_app){

                val adsArr = item.getJSONArray("ads")
                for (i in 0 until adsArr.length()) {
                    val adJson = adsArr.getJSONObject(i)

                    val velredorAdsItemModel = VelredorAdsItemModel()

                    velredorAdsItemModel.name = adJson.getString("name")

                    val stat = adJson.getString("status")
                    val expired_ts = adJson.getString("expired_timestamp")
                    velredorAdsItemModel.status = stat == "active"

                    // Compared with currentTimeMillis, so the value is read as epoch milliseconds,
                    // and reaching it exactly counts as expired.
                    val expired : Boolean = if(expired_ts == "none" || expired_ts.isEmpty()){
                        false
                    }else if(System.currentTimeMillis() < Obj_Utils().parseLong(expired_ts)){
                        // belum expired
                        false
                    }else{
                        true
                    }

                    velredorAdsItemModel.ads_url = adJson.getString("ads_url")
                    velredorAdsItemModel.ads_image = adJson.getString("ads_image")
                    velredorAdsItemModel.expired_timestamp = expired_ts

                    //check ads
                    val velredor_ads = adJson.getJSONObject("allow_app")
                    val appAllowed = velredor_ads.getBoolean("my.velredor.cinemassingapore")

                    // check country
                    val allowCountry = adJson.getJSONArray("allow_country")
                    // An "ALL" entry or the code saved under "country" admits the item, while an
                    // empty array excludes it.
                    var allowed = false
                    for (index in 0 until allowCountry.length()) {
                        val cCode = allowCountry.getString(index)

                        if(!allowed) allowed = cCode == "ALL"
                        if(!allowed) allowed = cCode == MemoryUtil(context).loadString("country")

                        if(allowed) break
                    }

                    // All five checks must pass, so a false userSelected drops every item.
                    if(userSelected && velredorAdsItemModel.status && allowed && appAllowed && !expired){
                        adsItems.add(velredorAdsItemModel)
                    }

                }

                // Turns off ads when no item survived filtering, so selectAds shows nothing.
                allow_app = adsItems.size > 0

            }


        }catch (e:JSONException){
            MyFirebaseCrashlytics().recordException(e)
            e.printStackTrace()
        }

        selectAds()

    }

    fun selectAds(wrapContentDraweeView: UI_WrapContentDraweeView? = null){
        if(allow_app){

            if(adsItems.size > 0) {

                // Uniform pick, so with three items the index is 0, 1 or 2. Without a view, only
                // selectedAds changes.
                selectedAds = adsItems[(0 until adsItems.count()).random()]

                wrapContentDraweeView?.setImageURI(selectedAds.ads_image)

            }

        }
    }



}

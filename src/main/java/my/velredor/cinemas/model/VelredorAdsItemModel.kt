/*
 * A serializable ad entry; an expired_timestamp of "none" is read by the parser as never expiring.
 */
package my.velredor.cinemas.model

import java.io.Serializable

class VelredorAdsItemModel : Serializable {

    var status : Boolean = false

    var name : String = ""

    var ads_url : String = ""

    var ads_image : String = ""

    var expired_timestamp : String = "none"
}

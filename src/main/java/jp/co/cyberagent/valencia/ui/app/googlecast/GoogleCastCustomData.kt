/*
 * Holds the program, token and client details that are sent to the receiver as custom data.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast

import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

data class GoogleCastCustomData(
    val programId: String,
    val accessToken: String,
    val channelId: String?,
    val clientId: String?,
    val paymentType: String?,
    val userId: String?,
    val userAgent: String?
) {
  /**
   * Goes through Gson's JSON string into a JSONObject, and under Gson's defaults null fields are
   * omitted rather than written as null.
   */
  @Throws(JSONException::class)
  fun toJSONObject(): JSONObject {
    val gson = Gson()
    return JSONObject(gson.toJson(this))
  }
}

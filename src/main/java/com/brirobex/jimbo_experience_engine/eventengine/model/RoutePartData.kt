/*
 * Tracks whether one route part is visible, true by default, and round-trips that flag through
 * JSON; mergeStoredData reads only visible and throws JSONException if it is missing.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import org.json.JSONException
import org.json.JSONObject

class RoutePartData(val routePartId: String) {
    var visible = true

    @Throws(JSONException::class)
    fun mergeStoredData(storedData: JSONObject) {
        visible = storedData.getBoolean("visible")
    }

    @Throws(JSONException::class)
    fun asJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("routePartId", routePartId)
        jsonObject.put("visible", visible)
        return jsonObject
    }
}

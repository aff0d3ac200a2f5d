/*
 * Event data for a geofence event; toValues builds a fresh JSON object holding its eventName and
 * id.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import org.json.JSONObject

class GeoFenceEventData(val id: String, val eventName: String) : EventData() {
   override fun toValues(): JSONObject {
       val values = JSONObject()
       values.put("eventName", eventName)
       values.put("id", id)
       return values
   }
}

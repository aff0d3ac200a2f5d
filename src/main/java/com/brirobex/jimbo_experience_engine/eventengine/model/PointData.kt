/*
 * Holds the mutable progress state of one point, identified by id: active and visible flags, plus
 * whether and when it was triggered or finished. setOnTriggered and markAsDone each set their flag
 * and stamp the current time in epoch milliseconds, and timestamps stay 0 until then. asJsonObject
 * and mergeStoredData use the same six keys, so saved state can be restored onto a fresh instance.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

open class PointData(val id: String) {
    var active = true
    var visible = true
    var triggered = false
    var isDone = false
    var triggeredTimestamp: Long = 0
    var finishedTimestamp: Long = 0
    var startShowingTimestamp: Long = 0
    val isNotTriggered: Boolean
        get() = !triggered

    fun setOnTriggered() {
        triggered = true
        triggeredTimestamp = Date().time
    }

    fun markAsDone() {
        isDone = true
        finishedTimestamp = Date().time
    }

    @Throws(JSONException::class)
    open fun asJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        jsonObject.put("active", active)
        jsonObject.put("visible", visible)
        jsonObject.put("triggered", triggered)
        jsonObject.put("isDone", isDone)
        jsonObject.put("triggeredTimestamp", triggeredTimestamp)
        jsonObject.put("finishedTimestamp", finishedTimestamp)
        return jsonObject
    }

    @Throws(JSONException::class)
    open fun mergeStoredData(storedData: JSONObject) {
        // Every key must be present, because org.json throws JSONException on a missing one; any
        // fields assigned before that key have already changed.
        active = storedData.getBoolean("active")
        visible = storedData.getBoolean("visible")
        triggered = storedData.getBoolean("triggered")
        isDone = storedData.getBoolean("isDone")
        finishedTimestamp = storedData.getLong("finishedTimestamp")
        triggeredTimestamp = storedData.getLong("triggeredTimestamp")
    }
}

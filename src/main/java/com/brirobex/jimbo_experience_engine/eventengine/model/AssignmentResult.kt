/*
 * Holds one assignment's choice, score and done flag, and writes them under the same keys that
 * createAssignmentResult and mergeStoredData read.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import org.json.JSONObject

class AssignmentResult (
    var choice: String? = null,
    var score: Int = 0,
    var isDone: Boolean = false
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("choice", choice)
            put("score", score)
            put("isDone", isDone)
        }
    }

    fun fromJsonObject(data: JSONObject) {

    }
}

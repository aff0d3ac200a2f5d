/*
 * Builds an AssignmentResult from JSON; score and isDone must be present, because getInt and
 * getBoolean throw JSONException on a missing key.
 */
@file:JvmName("AssignmentResultKt")

package com.brirobex.jimbo_experience_engine.eventengine.model

import org.json.JSONObject

fun createAssignmentResult(data:JSONObject): AssignmentResult {
    val choice = data.optString("choice")
    val score = data.getInt("score")
    val isDone = data.getBoolean("isDone")
    return AssignmentResult(choice = choice, score = score, isDone = isDone)
}

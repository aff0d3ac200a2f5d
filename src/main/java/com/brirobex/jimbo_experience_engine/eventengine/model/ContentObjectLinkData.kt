/*
 * Wraps one represented content-object link as point data for the event engine, adding assignment
 * and scoring state to the inherited active, visible, triggered and done flags and timestamps. The
 * constructor looks up the link's AssignmentMeta and ContentObjectConfig content roles once to set
 * isAssignment, hasConfig and the starting maxScore. asJsonObject writes the state for storage,
 * and mergeStoredData reads most of those keys back to restore it.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import com.brirobex.jimbo_experience_engine.utils.ContentRoleHelper
import com.brirobex.jimbo_experience_engine.utils.OpenCloseHelper

import nl.solleria.jimbo.objects.content_objects_model.BaseContentObjectLink
import nl.solleria.jimbo.objects.content_objects_model.RepresentedContentObjectLink
import nl.solleria.jimbo.objects.content_objects_roles.AssignmentMeta
import nl.solleria.jimbo.objects.content_objects_roles.ContentObjectConfig

import org.json.JSONObject

class ContentObjectLinkData(
    val contentObjectLink: RepresentedContentObjectLink
) : PointData(contentObjectLink.id) {
    val contentObjectLinkId = contentObjectLink.id
    val contentObjectId = contentObjectLink.contentobjectid
    /**
     * Evaluated once when the object is built, so isFullyActive reuses this value rather than
     * checking the period again.
     */
    private val isActiveByPeriod: Boolean = OpenCloseHelper.isActive(contentObjectLink)
    val isAssignment: Boolean
    val hasConfig: Boolean
    var maxScore = 0
    var score = 0
    var choice: String? = null

    /**
     * True only when the link is inside its period and the inherited active flag is also set.
     */
    val isFullyActive: Boolean
        get() = isActiveByPeriod && active

    /**
     * Each read builds a new AssignmentResult from the current values, so changing the result does
     * not change this object.
     */
    val taskResult: AssignmentResult
        get() = AssignmentResult(choice, score, isDone)

    init {
        // Throws ClassCastException if the represented link is not a BaseContentObjectLink.
        val baseContentObjectLink = contentObjectLink as BaseContentObjectLink
        val assignmentMetaCR =
            ContentRoleHelper.findContentObjectLinkContentRole(baseContentObjectLink, AssignmentMeta::class.java)
        val contentObjectConfigCR =
            ContentRoleHelper.findContentObjectLinkContentRole(baseContentObjectLink, ContentObjectConfig::class.java)
        isAssignment = assignmentMetaCR.isPresent
        hasConfig = contentObjectConfigCR.isPresent
        // Without an AssignmentMeta role, maxScore stays 0.
        if (assignmentMetaCR.isPresent) {
            val contentRole = assignmentMetaCR.get() as AssignmentMeta
            maxScore = contentRole.maxscore.toInt()
        }
    }

    override fun asJsonObject(): JSONObject {
        val json = JSONObject()
        json.put("contentObjectLinkId", contentObjectLinkId)
        json.put("contentObjectId", contentObjectId)
        json.put("active", active)
        json.put("visible", visible)
        json.put("triggered", triggered)
        json.put("isDone", isDone)
        json.put("isAssignment", isAssignment)
        json.put("triggeredTimestamp", triggeredTimestamp)
        json.put("finishedTimestamp", finishedTimestamp)
        json.put("score", score)
        json.put("choice", choice)
        // maxScore is written here but not restored by mergeStoredData, so it always comes from
        // the content role.
        json.put("maxScore", maxScore)
        return json
    }

    override fun mergeStoredData(storedData: JSONObject) {
        active = storedData.getBoolean("active")
        visible = storedData.getBoolean("visible")
        triggered = storedData.getBoolean("triggered")
        isDone = storedData.getBoolean("isDone")
        // An absent choice, which toJson leaves for a null one, stays null.
        choice = storedData.optString("choice", null)
        // A missing timestamp or flag key makes getLong or getBoolean throw, leaving the fields
        // assigned so far already changed.
        finishedTimestamp = storedData.getLong("finishedTimestamp")
        triggeredTimestamp = storedData.getLong("triggeredTimestamp")
        // Stored data without a score key keeps the current score.
        if (storedData.has("score")) {
            score = storedData.optInt("score", 0)
        }
    }
}

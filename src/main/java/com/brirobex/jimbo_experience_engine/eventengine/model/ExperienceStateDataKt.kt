/*
 * Holds the point type strings that loadGameData matches exactly, plus a helper that reads link
 * ids from saved state JSON without needing an ExperienceStateData.
 */
@file:JvmName("ExperienceStateDataKt")

package com.brirobex.jimbo_experience_engine.eventengine.model

import org.json.JSONException
import org.json.JSONObject

const val MAIN_START_POINT = "mainStartPoint"
const val END_POINT = "endPoint"

/**
 * Returns ids in stored order and keeps duplicates. An absent key gives an empty list, and an
 * entry without contentObjectLinkId throws JSONException.
 */
@Throws(JSONException::class)
fun getContentObjectLinkIdsFromStoredData(storedJsonData: JSONObject) : ArrayList<String> {
    val contentObjectLinksIds = ArrayList<String>()
    if (storedJsonData.has("contentObjectLinksData")) {
        val storedContentObjectLinksData = storedJsonData.getJSONArray("contentObjectLinksData")

        for (i in 0 until storedContentObjectLinksData.length()) {
            val contentObjectLinkDataJson = storedContentObjectLinksData.getJSONObject(i)
            val id = contentObjectLinkDataJson.getString("contentObjectLinkId")
            contentObjectLinksIds.add(id)
        }
    }
    return contentObjectLinksIds
}

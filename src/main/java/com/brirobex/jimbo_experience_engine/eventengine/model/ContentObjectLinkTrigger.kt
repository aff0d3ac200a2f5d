/*
 * Event data for a content-object link trigger; its values carry only the id, not contentObjectId.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import org.json.JSONObject

class ContentObjectLinkTrigger (val id: String, val contentObjectId: String): EventData() {
    override fun toValues(): JSONObject {
        return JSONObject().apply {
            put("id", id)
        }
    }
}

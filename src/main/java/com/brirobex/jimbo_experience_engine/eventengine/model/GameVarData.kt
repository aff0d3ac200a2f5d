/*
 * Keeps game variables by name in one JSONObject. Stored values merge key by key and overwrite
 * existing names, and getStoreStateData returns that same internal object.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import org.json.JSONException
import org.json.JSONObject

class GameVarData {
    private val varData = JSONObject()

    fun initVariableIfNotExists(name: String, value: Any) {
        if (!varData.has(name)) {
            varData.put(name, value)
        }
    }

    fun setVarValue(name: String, value: Any) {
        varData.put(name, value)
    }

    /**
     * JSONObject.get throws JSONException for an unknown name.
     */
    fun getVarValue(name: String): Any {
        return varData.get(name)
    }

    fun getStoreStateData(): JSONObject {
        return varData
    }

    @Throws(JSONException::class)
    fun mergeStoredData(storedJsonData: JSONObject) {
        for (key in storedJsonData.keys()) {
            val value = storedJsonData.get(key)
            varData.put(key, value)
        }
    }
}

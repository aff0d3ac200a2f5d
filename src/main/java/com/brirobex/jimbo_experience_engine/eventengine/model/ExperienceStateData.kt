/*
 * Tracks a player's progress through one packed experience. It keeps per-record lists for content
 * object links, instructions, start and end points, route parts and standalone geo triggers, along
 * with game variables, state, rating and timestamps. loadGameData builds the records,
 * setDefaultForGame resets link and route-part visibility, and mergeStoredData lays saved JSON
 * over records whose ids still exist. asJsonObject writes the same keys that mergeStoredData
 * reads, so the two form a save and restore pair. Every lookup is a linear scan that returns the
 * first record with a matching id.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import nl.solleria.jimbo.objects.content_objects_model.PackedExperience

class ExperienceStateData {
    /**
     * Assigned only by loadGameData; reading it earlier throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    lateinit var contentObjectId: String
    /**
     * Public and mutable, unlike the other record lists; loadGameData fills it in the order the
     * experience lists its links.
     */
    val contentObjectLinksData = arrayListOf<ContentObjectLinkData>()

    private val instructionsData = arrayListOf<InstructionData>()
    private val startPointsData = arrayListOf<PointData>()
    private val endPointsData = arrayListOf<PointData>()
    private val routePartsData = arrayListOf<RoutePartData>()
    /**
     * Holds only geo triggers that have no content object link id.
     */
    private val geoTriggerData = arrayListOf<GeoTriggerData>()

    var varData: GameVarData = GameVarData() // the game variables
    var state: ExperienceState = ExperienceState.initial
    var rating: Int? = null // the rating of the experience
    /**
     * Both stay 0 unless a caller sets them or mergeStoredData restores them.
     */
    var startedTimestamp: Long = 0
    var finishedTimestamp: Long = 0

    fun getContentObjectLinkData(id: String): ContentObjectLinkData? =
            contentObjectLinksData.firstOrNull { it.contentObjectLinkId == id }

    fun getGeoTriggerData(id: String): GeoTriggerData? =
            geoTriggerData.firstOrNull { it.id == id }

    /**
     * Instructions go through getInstructionData, which throws when the id is missing. Every other
     * set returns null for an unknown id, and the else branch returns null for any PointSet value
     * not listed.
     */
    fun getPointData(id: String, pointSet: PointSet): PointData? {
        return when (pointSet) {
            PointSet.instructions -> getInstructionData(id)
            PointSet.startPoints -> getStartPointData(id)
            PointSet.endPoints -> getEndPointData(id)
            PointSet.contentObjectLinkPoints -> getContentObjectLinkData(id)
            PointSet.geoTriggerPoints -> getGeoTriggerData(id)
            else -> null
        }
    }

    /**
     * Stamps the current epoch milliseconds; an unknown id does nothing.
     */
    fun setViewedObjectTimestamp(contentObjectLinkId: String) {
        getContentObjectLinkData(contentObjectLinkId)?.triggeredTimestamp = Date().time
    }

    fun setStartShowingObjectTimestamp(contentObjectLinkId: String) {
        getContentObjectLinkData(contentObjectLinkId)?.startShowingTimestamp = Date().time
    }

    /**
     * Copies isDone, choice and score even when the result is not done, so a later not-done result
     * overwrites earlier values. finishedTimestamp is only stamped on done, and an existing stamp
     * is kept otherwise. Returns null for an unknown id.
     */
    fun storeAssignmentResult(contentObjectLinkId: String, assignmentResult: AssignmentResult): ContentObjectLinkData? {
        val contentObjectLinkData = getContentObjectLinkData(contentObjectLinkId)

        if (contentObjectLinkData != null) {
            contentObjectLinkData.isDone = assignmentResult.isDone
            contentObjectLinkData.choice = assignmentResult.choice
            contentObjectLinkData.score = assignmentResult.score
            if (assignmentResult.isDone) contentObjectLinkData.finishedTimestamp = Date().time
        }

        return contentObjectLinkData
    }

    /**
     * Returns true when the counts match, including when there are no assignments (0 == 0); done
     * links that are not assignments do not count.
     */
    fun areAllAssignmentsDone(): Boolean {
        val totalAssignments = contentObjectLinksData.count { it.isAssignment }
        val totalDoneAssignments = contentObjectLinksData.count { it.isDone && it.isAssignment }

        return totalAssignments == totalDoneAssignments
    }

    fun findContentObjectLinkDataOnContentObjectId(contentObjectId: String): ContentObjectLinkData? =
            contentObjectLinksData.firstOrNull { it.contentObjectId == contentObjectId }

    /**
     * Throws IllegalStateException through check instead of returning null when no instruction has
     * this id.
     */
    fun getInstructionData(id: String): InstructionData {
        val instructionData = instructionsData.firstOrNull { it.id == id }
        check(instructionData != null) { "instructionData must be not null!"}
        return instructionData
    }

    fun getStartPointData(id: String): PointData? =
            startPointsData.firstOrNull { it.id == id }

    fun getEndPointData(id: String): PointData? =
            endPointsData.firstOrNull { it.id == id }

    fun getRoutePartData(id: String): RoutePartData? =
            routePartsData.firstOrNull { it.routePartId == id }

    /**
     * Appends without clearing the lists, so a second call leaves two records per id and lookups
     * find only the first.
     */
    fun loadGameData(experience: PackedExperience) {
        contentObjectId = experience.getId()

        experience.getContentobjectlinks().forEach { it ->
            contentObjectLinksData.add(ContentObjectLinkData(it))
        }

        experience.getExperienceinstructions().getInstructions().forEach { it ->
            instructionsData.add(InstructionData(it))
        }

        // Points are classed by exact type string; points of other types get no record.
        experience.getPoints().forEach { point ->
            if(point.getType().equals(MAIN_START_POINT)) {
                startPointsData.add(PointData(point.getId()))
            }

            if(point.getType().equals(END_POINT)) {
                endPointsData.add(PointData(point.getId()))
            }
        }

        // The route is optional; without it routePartsData stays empty.
        if (experience.getRoute() != null) {
            experience.getRoute().getRouteparts().forEach { routePart ->
                routePartsData.add(RoutePartData(routePart.getId()))
            }
        }

        experience.getGeotriggers().forEach {
            // Triggers bound to a content object link are skipped here.
            if (it.getContentobjectlinkid() == null) {
                geoTriggerData.add(GeoTriggerData(it))
            }
        }
    }

    /**
     * Overwrites visible and active on every link, and visible on every route part. Points,
     * instructions and geo triggers are left alone. Calling it after mergeStoredData would replace
     * whatever those flags held at that point with false.
     */
    fun setDefaultForGame() {
        // hide and mark inactive all content links
        contentObjectLinksData.forEach { it ->
            it.visible = false
            it.active = false
        }

        routePartsData.forEach { it.visible = false }
    }

    /**
     * Every key is optional, and a missing key leaves the current value. Array entries are matched
     * by id against records made by loadGameData, so entries whose id has no record are dropped.
     * An entry without its id key makes getString throw JSONException.
     */
    fun mergeStoredData(storedJsonData: JSONObject) {
        // add any stored game variables
        if (storedJsonData.has("varData")) {
            val varDataJson = storedJsonData.getJSONObject("varData")
            varData.mergeStoredData(varDataJson)
        }

        if (storedJsonData.has("state")) {
            val expStateString = storedJsonData.getString("state")
            // valueOf throws IllegalArgumentException when the stored name is not an
            // ExperienceState constant.
            state = ExperienceState.valueOf(expStateString)
        }

        if (storedJsonData.has("rating")) {
            rating = storedJsonData.getInt("rating")
        }

        if (storedJsonData.has("startedTimestamp")) {
            startedTimestamp = storedJsonData.getLong("startedTimestamp")
        }

        if (storedJsonData.has("finishedTimestamp")) {
            finishedTimestamp = storedJsonData.getLong("finishedTimestamp")
        }

        // set storage data on content links
        if (storedJsonData.has("contentObjectLinksData")) {
            val storedContentObjectLinksData = storedJsonData.getJSONArray("contentObjectLinksData")
            for (i in 0 until storedContentObjectLinksData.length()) {
                val contentObjectLinkDataJson = storedContentObjectLinksData.getJSONObject(i)
                val id = contentObjectLinkDataJson.getString("contentObjectLinkId")
                getContentObjectLinkData(id)?.mergeStoredData(contentObjectLinkDataJson)
            }
        }

        if (storedJsonData.has("startPointsData")) {
            val storedStartPointsData = storedJsonData.getJSONArray("startPointsData")
            for (i in 0 until storedStartPointsData.length()) {
                val startPointDataJson = storedStartPointsData.getJSONObject(i)
                val id = startPointDataJson.getString("id")
                getStartPointData(id)?.mergeStoredData(startPointDataJson)
            }
        }

        // set storage data on end points
        if (storedJsonData.has("endPointsData")) {
            val storedEndPointsData = storedJsonData.getJSONArray("endPointsData")
            for (i in 0 until storedEndPointsData.length()) {
                val endPointDataJson = storedEndPointsData.getJSONObject(i)
                val id = endPointDataJson.getString("id")
                getEndPointData(id)?.mergeStoredData(endPointDataJson)
            }
        }

        if (storedJsonData.has("routePartsData")) {
            val storedRoutePartsData = storedJsonData.getJSONArray("routePartsData")
            for (i in 0 until storedRoutePartsData.length()) {
                val routePartDataJson = storedRoutePartsData.getJSONObject(i)
                // Route parts are keyed by routePartId, links by contentObjectLinkId, and points
                // and triggers by id. Each record's asJsonObject must write these same keys, or
                // getString throws.
                val id = routePartDataJson.getString("routePartId")
                getRoutePartData(id)?.mergeStoredData(routePartDataJson)
            }
        }

        if (storedJsonData.has("geoTriggerData")) {
            val storedGeoTriggerData = storedJsonData.getJSONArray("geoTriggerData")
            for (i in 0 until storedGeoTriggerData.length()) {
                val geoTriggerDataJson = storedGeoTriggerData.getJSONObject(i)
                val id = geoTriggerDataJson.getString("id")
                getGeoTriggerData(id)?.mergeStoredData(geoTriggerDataJson)
            }
        }
    }

    /**
     * Record arrays keep list order. varData comes from getStoreStateData, which hands back
     * GameVarData's internal JSONObject itself.
     */
    fun asJsonObject(): JSONObject {
        // content objects
        val contentObjectLinks = JSONArray()
        contentObjectLinksData.forEach { it ->
            contentObjectLinks.put(it.asJsonObject())
        }

        // start points
        val startPoints = JSONArray()
        startPointsData.forEach { it ->
            startPoints.put(it.asJsonObject())
        }

        // end points
        val endPoints = JSONArray()
        endPointsData.forEach { it ->
            endPoints.put(it.asJsonObject())
        }

        // routes parts
        val routeParts = JSONArray()
        routePartsData.forEach { routePartData ->
            routeParts.put(routePartData.asJsonObject())
        }

        // geo triggers
        val geoTriggers = JSONArray()
        geoTriggerData.forEach { geoTriggerData ->
            geoTriggers.put(geoTriggerData.asJsonObject())
        }

        // build JSON object to save to storage
        val jsonToStore = JSONObject()
        jsonToStore.put("contentObjectLinksData", contentObjectLinks)
        jsonToStore.put("startPointsData", startPoints)
        jsonToStore.put("endPointsData", endPoints)
        jsonToStore.put("geoTriggerData", geoTriggers)
        jsonToStore.put("routePartsData", routeParts)
        jsonToStore.put("varData", varData.getStoreStateData())
        // mergeStoredData parses this with valueOf, so the string must be the constant's name.
        jsonToStore.put("state", state.toString())
        // JSONObject.put with a null value removes the key, so an unset rating is absent from the
        // output, and a later merge leaves rating untouched.
        jsonToStore.put("rating", rating)
        jsonToStore.put("startedTimestamp", startedTimestamp)
        jsonToStore.put("finishedTimestamp", finishedTimestamp)

        return jsonToStore
    }

    @Throws(JSONException::class)
    fun getContentObjectData(autoDiscover: Boolean): JSONObject {
        val contentObjectData = JSONArray()

        // fill return json with data from stored state only
        var totalDiscoveredItems = 0
        contentObjectLinksData.forEach { contentObjectLinkData ->

            val triggered = contentObjectLinkData.triggered
            val done = contentObjectLinkData.isDone

            if (done || triggered || autoDiscover) {
                val contentLink = contentObjectLinkData.contentObjectLink
                val renditions = contentLink.getRepresentation().getRenditions()
                // Takes the first rendition's default image. With no renditions the value is null,
                // and put then leaves imageUrl out of the item.
                val imageUrl: String? = if (!renditions.isNullOrEmpty()) renditions[0].getDefaultimage().getUrl() else null

                val contentObjectId: String? = contentLink.getContentobjectid()
                val item = JSONObject()
                item.put("contentObjectLinkId", contentLink.getId())
                item.put("contentObjectId", contentObjectId)
                item.put("name", contentLink.getRepresentation().getName())
                item.put("imageUrl", imageUrl)
                item.put("triggeredTimestamp", contentObjectLinkData.triggeredTimestamp)
                // Carries finishedTimestamp, which storeAssignmentResult sets when the link is
                // done, not the start-showing time.
                item.put("viewedTimestamp", contentObjectLinkData.finishedTimestamp)
                contentObjectData.put(item)
            }

            if (done) {
                totalDiscoveredItems ++
            }
        }

        // Counts every link, so non-assignment links that are never done always add to this total.
        val totalUndiscoveredItems = contentObjectLinksData.size  - totalDiscoveredItems

        val responseData = JSONObject()
        responseData.put("data", contentObjectData)
        responseData.put("undiscoveredItems", totalUndiscoveredItems)
        responseData.put("startTrailTimestamp", startedTimestamp)

        return responseData
    }
}

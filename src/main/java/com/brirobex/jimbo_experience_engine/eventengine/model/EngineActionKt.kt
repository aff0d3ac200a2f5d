/*
 * Defines the string names the event engine matches for events, entry checks and actions. These
 * fall into entry events, checks on entering points, geo triggers and assignments, a check for a
 * finished assignment, notify-or-show actions, and activation and enabling actions. Other groups
 * cover rating, run-start and score actions, and storing an experience, content object or link as
 * done. Because the matching is on the string values, two names must never share a value, and
 * renaming a value breaks any stored or received data that uses the old text.
 */
@file:JvmName("EngineActionKt")

package com.brirobex.jimbo_experience_engine.eventengine.model

const val ON_ENTER_START_POINT_EVENT: String = "onEnterStartPoint"
const val ON_ENTER_END_POINT_EVENT: String = "onEnterEndPoint"
const val ON_ENTER_INSTRUCTION_EVENT: String = "onEnterInstruction"
const val ON_ENTER_GEO_FENCE_EVENT: String = "onEnterGeoFence"
const val ON_ENTER_CONTENT_OBJECT_LINK_EVENT: String = "onEnterContentObjectLink"

const val IS_ENTERING_END_POINT: String = "isEnteringEndPoint"
const val IS_ENTERING_NOT_TRIGGERED_POINT: String = "isEnteringNotTriggeredPoint"
const val IS_ENTERING_NOT_TRIGGERED_GEO_TRIGGER: String = "isEnteringNotTriggeredGeoTrigger"
const val IS_ENTERING_NOT_TRIGGERED_ACTIVE_ASSIGNMENT: String = "isEnteringNotTriggeredActiveAssignment"

const val IS_ASSIGNMENT_FINISHED: String = "isAssignmentFinished"

const val NOTIFY_OR_SHOW_INSTRUCTION: String = "notifyToShowInstruction"
const val NOTIFY_OR_SHOW_CONTENT_OBJECT: String = "notifyOrShowContentObject"
const val NOTIFY_OR_SHOW_ASSIGNMENT: String = "notifyOrShowAssignment"
const val NOTIFY_OR_SHOW_SCORE: String = "notifyOrShowScore"

const val ACTIVATE_ASSIGNMENT_TRIGGER: String = "activateAssignmentTrigger"
const val ENABLE_CONTENT_OBJECT_LINK_TRIGGER: String = "enableContentObjectLinkTrigger"
const val ACTIVATE_TRACK: String = "activateTrack"
const val ACTIVATE_INDEPENDENT_GEO_TRIGGER: String = "activateIndependentGeoTrigger"

const val ASK_RATING_ACTION = "askRating"
const val TRACK_RUN_START_ACTION = "trackRunStart"
/**
 * A different string from NOTIFY_OR_SHOW_SCORE, so the two never match each other.
 */
const val SHOW_SCORE = "showScore"

const val STORE_EXPERIENCE_AS_DONE: String = "storeExperienceAsDone"
const val STORE_CONTENT_OBJECT_AS_DONE: String = "storeContentObjectAsDone"
const val STORE_CONTENT_OBJECT_LINK_AS_DONE: String = "storeContentObjectLinkAsDone"

const val ENGINE_ACTION_UNKNOWN = "engineActionUnknown"
const val SHOW_ROUTE_PART = "showRoutePart"
/**
 * Same key that ContentObjectLinkTrigger.toValues uses for its id.
 */
const val ID = "id"

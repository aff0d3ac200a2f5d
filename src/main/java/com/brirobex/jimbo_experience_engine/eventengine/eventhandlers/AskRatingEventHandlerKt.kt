/*
 * Constants for AskRatingEventHandler: its varData flag key and done-share threshold.
 */
@file:JvmName("AskRatingEventHandlerKt")

package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

const val ASKED_RATING = "askedRating"
const val FINISHED_OBJECTS_PERCENTAGE_FOR_RATING = 0.67

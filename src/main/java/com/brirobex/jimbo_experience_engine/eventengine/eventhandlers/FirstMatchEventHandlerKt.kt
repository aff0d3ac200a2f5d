/*
 * The varData flag key read and written by FirstMatchEventHandler and
 * EnteringStartLocationHandler.
 */
@file:JvmName("FirstMatchEventHandlerKt")

package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

const val FIRST_MATCH_TRIGGERED = "FirstMatchTriggered"

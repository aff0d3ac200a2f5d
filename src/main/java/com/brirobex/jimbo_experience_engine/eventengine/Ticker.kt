/*
 * Holds an ExperienceEngineService and exposes start and stop methods whose bodies are empty.
 */
package com.brirobex.jimbo_experience_engine.eventengine

import com.brirobex.jimbo_experience_engine.services.ExperienceEngineService

class Ticker(val experienceEngineService: ExperienceEngineService) {
    fun start() {

    }

    fun stop() {

    }

}

package com.brirobex.jimbo_experience_engine.eventengine.model

/**
 * Constant names are lower case, so name and valueOf use exactly these strings.
 */
enum class ExperienceState {
    initial, // The experience has not started yet.
    running, // The experience has started.
    finished, // The experience has finished.
}

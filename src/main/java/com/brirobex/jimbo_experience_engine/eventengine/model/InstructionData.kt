/*
 * Point state for an instruction, keyed by the instruction's id and keeping it.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import nl.solleria.jimbo.objects.content_objects_model.Instruction

class InstructionData(val instruction: Instruction) : PointData(instruction.id) {
}

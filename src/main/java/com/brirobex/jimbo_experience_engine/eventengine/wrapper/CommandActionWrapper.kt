/*
 * Holds one command action unchanged and adds no behaviour of its own.
 */
package com.brirobex.jimbo_experience_engine.eventengine.wrapper

import nl.solleria.jimbo.objects.content_objects_model.CommandAction

class CommandActionWrapper(val commandAction: CommandAction) {
}

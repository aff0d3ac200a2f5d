/*
 * A ContentRole that groups a list of EngineEventHandler objects; the list is stored and returned
 * as the same reference, with no copy or null check.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;
import nl.solleria.jimbo.objects.content_objects_model.EngineEventHandler;

public class EngineEventHandling extends ContentRole {

	private List<EngineEventHandler> eventHandlers;

	public EngineEventHandling(String id, List<EngineEventHandler> eventHandlers) {
		super(id);

		this.eventHandlers = eventHandlers;
	}

	public List<EngineEventHandler> getEventhandlers() {
		return eventHandlers;
	}

}

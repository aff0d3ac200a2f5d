/*
 * Binds an event name to an EventAction under its own id; the action holds the condition and
 * command list, while this class only stores the pair.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class EngineEventHandler extends Identifiable {

    private String eventName;
    private EventAction eventAction;

    public EngineEventHandler(String id, String eventName, EventAction eventAction) {
        super(id);
        this.eventName = eventName;
        this.eventAction = eventAction;
    }

    public String getEventname() {
        return eventName;
    }

    public EventAction getEventaction() {
        return eventAction;
    }
}

/*
 * Groups one Condition with a list of CommandAction entries under an id; EngineEventHandler points
 * to it from an event name.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class EventAction extends Identifiable {

    private Condition condition;
    private List<CommandAction> actions;

    public EventAction(String id, Condition condition, List<CommandAction> actions) {
        super(id);
        this.condition = condition;
        this.actions = actions;
    }

    public Condition getCondition() {
        return condition;
    }

    public List<CommandAction> getActions() {
        return actions;
    }
}

/*
 * An identified command entry with an alias, a command string and a JSONObject of values;
 * EventAction holds a list of these together with one Condition.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import org.json.JSONObject;

public class CommandAction extends Identifiable {

    private String alias;
    private String command;
    private JSONObject values;

    public CommandAction(String id, String alias, String command, JSONObject values) {
        super(id);
        this.alias = alias;
        this.command = command;
        this.values = values;
    }

    public String getAlias() {
        return alias;
    }

    public String getCommand() {
        return command;
    }

    public JSONObject getValues() {
        return values;
    }
}

/*
 * A Condition that also carries an alias string and a JSONObject of values, both set once in the
 * constructor and returned as the same references.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import org.json.JSONObject;

public class AliasedCondition extends Condition {

    private String alias;
    private JSONObject values;

    public AliasedCondition(String id, String alias, JSONObject values) {
        super(id);
        this.alias = alias;
        this.values = values;
    }

    public String getAlias() {
        return alias;
    }

    public JSONObject getValues() {
        return values;
    }
}

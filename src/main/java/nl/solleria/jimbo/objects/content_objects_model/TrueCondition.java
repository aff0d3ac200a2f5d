/*
 * A Condition whose only state is the id handed to Condition.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class TrueCondition extends Condition {

	public TrueCondition(String id) {
		super(id);
	}

}

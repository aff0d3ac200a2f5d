package nl.solleria.jimbo.objects.content_objects_model;

/**
 * Where the description of a content object originates; the same as the core model's Source.
 */
public class Source extends nl.solleria.jimbo.objects.kiini_core_model.Source {
	public Source(String name, String id) {
		super(name, id);
	}
}

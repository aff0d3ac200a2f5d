package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class StoryLine extends ContentObject {

	private List<ContentObject> storyBlocks;

	/**
	 * All arguments but the last go to ContentObject unchanged. storyBlocks is kept as the given
	 * list, not copied, and may be null.
	 */
	public StoryLine(String id, Copyrights copyrights, String name, String description,
			List<Rendition> renditions, ObjectMeta meta, Source source, OrganisationLink link,
			String reference, Locatable locatable, List<ContentRole> roles, List<String> tags,
			Boolean enabled, Map<String, ContentObjectLink> links, List<BaseAuthor> authors,
			Notes notes, Boolean searchable, List<ContentObject> storyBlocks) {

		super(id, copyrights, name, description, renditions, meta, source, link, reference, locatable, roles, tags, enabled,
				links, authors, notes, searchable);

		this.storyBlocks = storyBlocks;
	}

	public List<ContentObject> getStoryblocks() {
		return storyBlocks;
	}

}

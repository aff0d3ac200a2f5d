/*
 * A ContentObject that also carries an ordered list of story blocks, which are themselves
 * ContentObjects, so a story line can nest other content. Every other constructor argument passes
 * unchanged to ContentObject.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class StoryLine extends ContentObject {

	private List<ContentObject> storyBlocks;

	public StoryLine(String id, Copyrights copyrights, String name, String description,
			List<Rendition> renditions, ObjectMeta meta, Source source, OrganisationLink ownerLink,
			String locale, Locatable location, List<ContentRole> contentRoles, List<String> tags,
			Boolean isLocalisationBase, Map<String, ContentObjectLink> translatedVariants, List<BaseAuthor> authors,
			Notes notes, Boolean isInLibrary, List<ContentObject> storyBlocks) {

		super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location, contentRoles, tags, isLocalisationBase,
				translatedVariants, authors, notes, isInLibrary);

		this.storyBlocks = storyBlocks;
	}

	/**
	 * Returns the list given to the constructor itself, not a copy, so later changes to that list
	 * show here too.
	 */
	public List<ContentObject> getStoryblocks() {
		return storyBlocks;
	}

}

/*
 * A BaseFileAsset that adds a media size and a duration; every other argument passes to
 * BaseFileAsset unchanged.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class Video extends BaseFileAsset {

	private MediaSize size;

	/**
	 * The duration is a boxed Double, so it can be null, and no unit or range is checked here.
	 */
	private Double duration;

	/**
	 * Arguments up to mimeType go to BaseFileAsset in the same order. Only size and duration are
	 * kept in this class.
	 */
	public Video(String id, Copyrights copyrights, String name, String description, List<Rendition> renditions, ObjectMeta meta, Source source,
			OrganisationLink ownerLink, String locale, Locatable location, List<ContentRole> contentRoles, List<String> tags, Boolean isLocalisationBase,
			Map<String, ContentObjectLink> translatedVariants, List<BaseAuthor> authors, Notes notes, Boolean isInLibrary, String url, String fileId,
			Map<String, String> metaData, String mimeType, MediaSize size, Double duration) {

		// The argument order must match the BaseFileAsset constructor exactly, because many
		// neighbouring arguments share a type such as String or Boolean, and a swap would still
		// compile.
		super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location, contentRoles, tags, isLocalisationBase, translatedVariants, authors,
				notes, isInLibrary, url, fileId, metaData, mimeType);

		this.size = size;
		this.duration = duration;
	}

	public MediaSize getSize() {
		return size;
	}

	public Double getDuration() {
		return duration;
	}

}

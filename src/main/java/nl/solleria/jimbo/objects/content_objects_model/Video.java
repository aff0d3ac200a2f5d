package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class Video extends BaseFileAsset {

	private MediaSize size;

	private Double duration;

	/**
	 * Arguments up to checksum go to BaseFileAsset in the same order. Only size and duration are
	 * kept in this class.
	 */
	public Video(String id, Copyrights copyrights, String name, String description, List<Rendition> renditions, ObjectMeta meta, Source source,
			OrganisationLink link, String reference, Locatable locatable, List<ContentRole> roles, List<String> tags, Boolean enabled,
			Map<String, ContentObjectLink> links, List<BaseAuthor> authors, Notes notes, Boolean searchable, String fileName, String mimeType,
			Map<String, String> attributes, String checksum, MediaSize size, Double duration) {

		super(id, copyrights, name, description, renditions, meta, source, link, reference, locatable, roles, tags, enabled, links, authors,
				notes, searchable, fileName, mimeType, attributes, checksum);

		this.size = size;
		// Duration may be null and is not range-checked, so zero or negative values are stored as
		// given.
		this.duration = duration;
	}

	public MediaSize getSize() {
		return size;
	}

	public Double getDuration() {
		return duration;
	}

}

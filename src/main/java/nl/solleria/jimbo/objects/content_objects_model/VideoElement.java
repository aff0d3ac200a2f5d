/*
 * A FileAssetElement that adds nothing of its own; all four arguments go straight to the
 * superclass.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class VideoElement extends FileAssetElement {

	public VideoElement(String id, Copyrights copyrights, String contentObjectId, Rendition rendition) {
		super(id, copyrights, contentObjectId, rendition);
	}

}

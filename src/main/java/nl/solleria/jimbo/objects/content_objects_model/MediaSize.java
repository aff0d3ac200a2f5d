/*
 * A width and height as boxed Integers, set once with no checks, so either may be null.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class MediaSize {
	private Integer width;
	private Integer height;

	public MediaSize(Integer width, Integer height) {
		this.width = width;
		this.height = height;
	}

	public Integer getWidth() {
		return width;
	}

	public Integer getHeight() {
		return height;
	}
}

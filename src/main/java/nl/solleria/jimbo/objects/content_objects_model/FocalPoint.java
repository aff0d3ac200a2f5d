/*
 * Holds x, y, width and height as boxed Integers, set once in the constructor with no checks, so
 * any may be null.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class FocalPoint {
	private Integer x;
	private Integer y;
	private Integer width;
	private Integer height;

	public FocalPoint(Integer x, Integer y, Integer width, Integer height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Integer getX() {
		return x;
	}

	public Integer getY() {
		return y;
	}

	public Integer getWidth() {
		return width;
	}

	public Integer getHeight() {
		return height;
	}
}

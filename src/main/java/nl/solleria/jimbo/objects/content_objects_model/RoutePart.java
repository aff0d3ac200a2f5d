package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

/**
 * Fields are set only in the constructor and have no setters. Both lists are kept as passed, not
 * copied, so later changes by the caller show through the getters.
 */
public class RoutePart extends Identifiable {

	private String name;
	private List<Double> points;
	private List<Double> directionPoints;
	private Integer length;
	private String usage;
	private LineStyle lineStyle;
	
	/**
	 * No argument is checked, so any of them may be null and is returned as is.
	 */
	public RoutePart(String id, String name, List<Double> points, List<Double> directionPoints, Integer length,
			String usage, LineStyle lineStyle) {
		super(id);

		this.name = name;
		this.points = points;
		this.directionPoints = directionPoints;
		this.length = length;
		this.usage = usage;
		this.lineStyle = lineStyle;
	}

	/**
	 * Name of the part of the route
	 *
	 */
	public String getName() {
		return name;
	}

	/**
	 * All points that make up this particular part of the trail
	 *
	 */
	public List<Double> getPoints() {
		return points;
	}

	/**
	 * All points of the direction for this particular part of the trail.
	 *
	 */
	public List<Double> getDirectionpoints() {
		return directionPoints;
	}

	/**
	 * Length of the route
	 *
	 */
	public Integer getLength() {
		return length;
	}

	/**
	 * Main usage of this route
	 *
	 */
	public String getUsage() {
		return usage;
	}

	public LineStyle getLinestyle() {
		return lineStyle;
	}
}

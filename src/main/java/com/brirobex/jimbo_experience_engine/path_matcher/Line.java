package com.brirobex.jimbo_experience_engine.path_matcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Line segment between two coordinates
 */
public class Line {
    /**
     * Tolerance for rounding errors
     */
    public static final double EPSILON = 1e-6;

    /**
     * Bounding box of the line, take care of it, if line changes
     */
    private BoundingBox boundingBox;
    /**
     * First point
     */
    private Coordinate p1;
    /**
     * Second point
     */
    private Coordinate p2;

    /**
     * Construct line from x1,y1 - x2,y2
     *
     * @param p1 first point
     * @param p2 second point
     */
    public Line(Coordinate p1, Coordinate p2) {
        init(p1, p2);
    }

    /**
     * Construct line from a list of 4 doubles
     *
     * @param coordinates list of 4 doubles, x1,y1 - x2,y2 forming the line
     */
    public Line(List<Double> coordinates) {
        // Exactly four values: x1, y1, x2, y2. json2List passes fixed four-element sub-lists here.
        if (coordinates == null || coordinates.size() != 4) {
            throw new IllegalArgumentException("Line requires 4 doubles");
        }

        Coordinate p1 = new Coordinate(coordinates.get(0), coordinates.get(1));
        Coordinate p2 = new Coordinate(coordinates.get(2), coordinates.get(3));

        init(p1, p2);
    }

    /**
     * Initialize points and bounding box
     *
     * @param p1 first point
     * @param p2 second point
     */
    private void init(Coordinate p1, Coordinate p2) {
        // Zero-length lines are rejected as judged by Coordinate.equals. Callers must skip
        // consecutive equal points, as listOfPoints does.
        if (p1 == null || p2 == null || p1.equals(p2)) {
            throw new IllegalArgumentException("p1 and p2 should not be the same point");
        }

        this.p1 = p1;
        this.p2 = p2;
        boundingBox = new BoundingBox(
                new Coordinate(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y)),
                new Coordinate(Math.max(p1.x, p2.x), Math.max(p1.y, p2.y))
        );
    }

    /**
     * String representation of line
     *
     * @return the output
     */
    @Override
    public String toString() {
        return "Line {" + p1 + " - " + p2 + "}";
    }

    /**
     * Delta of x
     *
     * @return dx
     */
    public double dx() {
        return p2.x - p1.x;
    }

    /**
     * Delta of y
     *
     * @return dy
     */
    public double dy() {
        return p2.y - p1.y;
    }

    /**
     * Get the length of a line as if we are in a cartesian space
     *
     * @return line length
     */
    public double length() {
        // Units follow the coordinates, so for lat/lng input this is in degrees, not metres.
        return Math.sqrt(dx() * dx() + dy() * dy());
    }

    /**
     * Get the slope of the line
     *
     * @return slope
     */
    public double slope() {
        // A vertical line gives positive infinity whichever way it points.
        return Math.abs(dx()) == 0.0 ? Double.POSITIVE_INFINITY : dy() / dx();
    }

    /**
     * Calculate cross product of two points
     *
     * @param a first point
     * @param b second point
     * @return cross product
     */
    public static double crossProduct(Coordinate a, Coordinate b) {
        // Z-component of the 2D cross product, positive when b is counterclockwise from a.
        // Example: a=(1,0), b=(0,1) gives 1.
        return a.x * b.y - b.x * a.y;
    }

    /**
     * Distance between two points
     *
     * @param a first point
     * @param b second point
     * @return distance between points
     */
    public static double distance(Coordinate a, Coordinate b) {
        double xd = a.x - b.x;
        double yd = a.y - b.y;
        return Math.sqrt(xd * xd + yd * yd);
    }

    /**
     * Check whether a point is on a line
     *
     * @param p point to check
     * @return true if the point is one the line, otherwise false
     */
    public boolean isPointOn(Coordinate p) {
        // Tests against the infinite line through p1 and p2, not the segment. EPSILON is absolute
        // and not scaled by the line's length.
        Line tmp = new Line(new Coordinate(0, 0), new Coordinate(dx(), dy()));
        Coordinate dp = new Coordinate(p.x - p1.x, p.y - p1.y);
        return Math.abs(crossProduct(tmp.p2, dp)) < EPSILON;
    }

    /**
     * Check with which side of a line the point is
     *
     * @param p point to check
     * @return true if point is to the right side of line, otherwise false
     */
    public boolean isPointRight(Coordinate p) {
        Line tmp = new Line(new Coordinate(0, 0), new Coordinate(dx(), dy()));
        Coordinate dp = new Coordinate(p.x - p1.x, p.y - p1.y);
        // Negative cross product means clockwise, which is the right side when y points up.
        // Example: line (0,0)-(1,0) and point (0,-1) give -1, so it is on the right.
        return crossProduct(tmp.p2, dp) < 0;
    }

    /**
     * Check whether two lines touch or cross
     *
     * @param other the second line
     * @return true if the two lines touch or cross, otherwise false
     */
    public boolean touchesOrCrosses(Line other) {
        // True when an endpoint of other lies on this line or its endpoints fall on opposite
        // sides.
        if (isPointOn(other.p1) || isPointOn(other.p2)) return true;
        boolean side = isPointRight(other.p1);

        return side ^ isPointRight(other.p2);
    }

    /**
     * Whether two lines intersects
     *
     * @param other the second line
     * @return true if the two lines intersects, otherwise false
     */
    public boolean intersects(Line other) {
        // The cheap box test runs first. Both directions are needed so that two segments, not just
        // infinite lines, meet.
        return boundingBox.intersects(other.boundingBox) &&
                touchesOrCrosses(other) &&
                other.touchesOrCrosses(this);
    }

    /**
     * Return the intersection coordinates between the two lines or null if there is no intersection
     *
     * @param other the second line
     * @return intersection coordinates or null
     */
    public Coordinate intersection(Line other) {
        // t is the position along this line and s the position along other. Both lie in 0..1 when
        // the segments meet.
        double det = -other.dx() * dy() + dx() * other.dy();

        double s = (-dy() * (p1.x - other.p1.x) + dx() * (p1.y - other.p1.y)) / det;
        double t = (other.dx() * (p1.y - other.p1.y) - other.dy() * (p1.x - other.p1.x)) / det;

        // Collision detected. Parallel lines give det 0 and NaN positions, which fail every
        // comparison, so they give null.
        if (s >= 0 && s <= 1 && t >= 0 && t <= 1) {
            return new Coordinate(p1.x + dx() * t, p1.y + t * dy());
        } else {
            return null;
        }
    }

    /**
     * Project a point onto a line, as the nearest coordinate of the LineString geometry to the Coordinate geometry
     * You can use it to calculate the distance between a point and a line, here the distance between the coordinate
     * and the projected coordinate
     *
     * @param p coordinate to be projected on this line
     * @return projected coordinate
     */
    public Coordinate project(Coordinate p) {
        // r is the squared length, which is non-zero because init rejects equal endpoints.
        double r = (dx() * dx() + dy() * dy());
        double u = ((p.x - p1.x) * dx() + (p.y - p1.y) * dy()) / r;

        // Limit u to 'finite' line
        u = Math.min(1, Math.max(0, u));

        // Example: line (0,0)-(2,0) with p=(3,1) gives u=1.5, clamped to 1, so the result is
        // (2,0).
        return new Coordinate(p1.x + dx() * u, p1.y + dy() * u);
    }

    /**
     * Check whether two lines share point a point
     *
     * @param other another line
     * @return true if lines touch each other, otherwise false
     */
    public boolean connects(Line other) {
        // True if any endpoint pair is within EPSILON, whatever the direction of either line.
        return distance(other.p1, p1) < EPSILON ||
                distance(other.p2, p1) < EPSILON ||
                distance(other.p1, p2) < EPSILON ||
                distance(other.p2, p2) < EPSILON;
    }

    /*
    ===============
       Utilities
    ===============
     */

    /**
     * Make list of lines from a list of coordinates
     *
     * @param coordinates list of coordinates
     * @return the list of lines
     */
    public static List<Line> listOfPoints(List<Coordinate> coordinates) {
        // Consecutive duplicates are skipped so Line's equal-point check cannot throw. Fewer than
        // two distinct points gives an empty list.
        List<Line> output = new ArrayList<>(1);
        Coordinate lastPoint = null;
        for (Coordinate point : coordinates) {
            if (lastPoint != null && !lastPoint.equals(point)) {
                output.add(new Line(lastPoint, point));
            }
            lastPoint = point;
        }
        return output;
    }
    /**
     * Make list of lines from a list of lists of coordinates
     *
     * @param doublesList list of list of doubles
     * @return the list of lines
     */
    public static List<Line> listOfDoubles(List<List<Double>> doublesList) {
        // Each inner list is a flat x,y sequence and forms its own polyline. Inner lists are not
        // joined to each other, and an odd count throws IndexOutOfBoundsException.
        return doublesList
                .stream()
                .map(coordinates -> {
                    List<Coordinate> points = new ArrayList<>(0);
                    while (!coordinates.isEmpty()) {
                        points.add(new Coordinate(coordinates.get(0), coordinates.get(1)));
                        coordinates = coordinates.subList(2, coordinates.size());
                    }
                    return listOfPoints(points);
                })
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    /**
     *
     * Convert a list of x1,y1 - x2,y2 to a list of lines
     * @param coordinates list of x1,y1 - x2,y2 coordinates
     * @return List of line objects
     */
    public static List<Line> json2List(List<Double> coordinates) {
        // null returns null, which fromJson relies on for absent keys. An empty list gives no
        // lines. A size that is not a multiple of 4 throws from subList.
        if (coordinates == null) return null;

        List<Line> lines = new ArrayList<>(0);
        while (!coordinates.isEmpty()) {
            lines.add(new Line(coordinates.subList(0, 4)));
            coordinates = coordinates.subList(4, coordinates.size());
        }
        return lines;
    }

    /**
     * Convert list of lines back to a list of x1,y1 - x2,y2 coordinates
     *
     * @param lines List of line objects
     * @return list of x1,y1 - x2,y2 coordinates
     */
    public static List<Double> list2Json(List<Line> lines) {
        if (lines == null) return null;

        // Inverse of json2List: four doubles per line in p1, p2 order.
        return lines.stream()
                .map(line -> Arrays.asList(line.p1.x, line.p1.y, line.p2.x, line.p2.y))
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    /**
     * Convert list of lines to a json array of x1,y1 - x2,y2 coordinates
     *
     * @param lines List of line objects
     * @return JSONArray of x1,y1 - x2,y2 coordinates
     */
    public static JSONArray list2JsonArray(List<Line> lines) throws JSONException {
        return lines == null ? null : new JSONArray(list2Json(lines));
    }

    /**
     * @return first point
     */
    public Coordinate getP1() {
        return p1;
    }

    /**
     * @return second point
     */
    public Coordinate getP2() {
        return p2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Line line = (Line) o;
        // Endpoint order matters, so a reversed line is not equal. matchedPath.contains and
        // referencePath.indexOf depend on this.
        return p1.equals(line.p1) && p2.equals(line.p2);
    }

    @Override
    public int hashCode() {
        return Objects.hash(p1, p2);
    }
}

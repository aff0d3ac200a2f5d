package com.brirobex.jimbo_experience_engine.path_matcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PathMatcher contains two paths:
 *  * referencePath - the main path of interest
 *  * matchedPath - path built from points recorded in the update method
 *
 *  Use this class when you want to know how much of the referencePath has been travelled.
 */
public class PathMatcher {
    /**
     * Distance function, used for calculating the distance; every eps longer distance is a mistake from GPS
     */
    public static final double DISTANCE_FACTOR = Math.sqrt(Math.pow(1.6681701808352045e-05, 2) + Math.pow(0.0015003979484724539, 2)) / 100;
    /**
     * Max distance object could walk for two gps samples; if we get longer distance consider it a false positive
     */
    public static final double MAX_DISTANCE = 100 * DISTANCE_FACTOR;


    /**
     * Main path
     */
    private final List<Line> referencePath;
    /**
     * Length of the main path
     */
    private final double referencePathLength;
    /**
     * Path built using update method
     */
    private List<Line> matchedPath;

    /**
     * Current location
     */
    private Coordinate current;
    /**
     * Fraction of the reference path length matched so far
     */
    private double matchedPercentage = 0;
    /**
     * max distance to travel before that is counted as false positive
     */
    private final Double maxDistance;
    /**
     * how much of the main path to find between two points
     */
    private final Integer maxConnectedParts;
    /**
     * Optional id for pathMatcher (self generated uuid by default)
     */
    private final String guid;

    /**
     * Create PathMatcher from linearRing (used by fromJson method)
     *
     * @param referencePath     path as a list of lines
     * @param maxConnectedParts number of connected paths the person can "jump" if they travel too fast
     * @param maxDistance       threshold after which a distance between points is considered a mistake and it is not counted
     * @param guid              Distinct uuid or identifier of the PathMatcher
     */
    public PathMatcher(List<Line> referencePath,
                       Double lineLength,
                       Integer maxConnectedParts,
                       String guid,
                       Double maxDistance,
                       double matchedPercentage,
                       List<Line> matchedPath) {

        // When lineLength is given, the stored path is the split one. Matched lines, indexOf and
        // neighbour hops all refer to the split parts.
        this.referencePath = lineLength == null ? referencePath : adjustedPath(referencePath, lineLength);
        this.maxConnectedParts = maxConnectedParts;
        this.maxDistance = maxDistance == null ? PathMatcher.MAX_DISTANCE : maxDistance;
        // Measured on the unsplit input. Splitting keeps the total length, so the sum is the same
        // up to rounding.
        this.referencePathLength = referencePath
                .stream()
                .map(Line::length)
                .reduce(0.0, Double::sum);

        // May be null until the first accepted match; updateMatchedPath creates it then.
        this.matchedPath = matchedPath;
        this.matchedPercentage = matchedPercentage;
        // if guid is provided use it, otherwise generate new random one
        this.guid = (guid == null ? UUID.randomUUID().toString() : guid);
    }

    // Basic
    public PathMatcher(List<Line> referencePath,
                       Integer maxConnectedParts,
                       Double maxDistance) {
        this(referencePath, null, maxConnectedParts, null, maxDistance, 0, null);
    }

    // reference path split into parts of at most lineItemLength
    public PathMatcher(List<Line> referencePath, Double lineItemLength) {
        this(referencePath, lineItemLength, null, null, null, 0, null);
    }

    /**
     * Create PathMatcher from json created with toJson method
     *
     * @param data jsonObject
     * @return a PathMatcher instance
     */
    public static PathMatcher fromJson(JSONObject data) throws JSONException {
        // The stored reference path is already split, so lineLength is passed as null below and
        // the lines are kept as they are.
        List<Line> referencePath = Line.json2List(parseList("referencePath", data));
        List<Line> matchedPath = Line.json2List(parseList("matchedPath", data));
        // isNull is also true for a missing key, which is what toJson leaves when these values are
        // null.
        Integer maxConnectedParts = data.isNull("maxConnectedParts") ? null : data.getInt("maxConnectedParts");
        Double maxDistance = data.isNull("maxDistance") ? null : data.getDouble("maxDistance");
        String guid = (String) data.get("guid");
        double matchedPercentage = data.getDouble("matchedPercentage");
        // Without a referencePath key there is nothing to match against, so null is returned.
        if (referencePath != null) {
            return new PathMatcher(
                    referencePath,
                    null,
                    maxConnectedParts,
                    guid,
                    maxDistance,
                    matchedPercentage,
                    matchedPath
            );
        } else {
            return null;
        }
    }

    /**
     * Create PathMatcher from linearRing; where a ring is a list of points
     *
     * @param referencePath     path as a list of points (x1,y1,...,xn,yn)
     * @param maxConnectedParts number of connected paths the person can "jump" if they travel too fast
     * @param maxDistance       threshold after which a distance between points is considered a mistake and it is not counted
     * @param guid              custom guid of the PathMatcher
     * @return new PathMatcher object
     */
    public static PathMatcher fromPointList(List<List<Double>> referencePath,
                                            Double lineLength,
                                            Integer maxConnectedParts,
                                            String guid,
                                            Double maxDistance,
                                            double matchedPercentage,
                                            List<Line> matchedPath) {
        return new PathMatcher(
                Line.listOfDoubles(referencePath),
                lineLength,
                maxConnectedParts,
                guid,
                maxDistance,
                matchedPercentage,
                matchedPath);
    }

    // Basic
    public static PathMatcher fromPointList(List<List<Double>> referencePath, Double maxDistance) {
        return new PathMatcher(Line.listOfDoubles(referencePath), null, null, null, maxDistance, 0, null);
    }


    /**
     * Export PathMatcher to json
     *
     * @return jsonObject
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("referencePath", Line.list2JsonArray(referencePath));
        // A null matchedPath makes the value null, so the key is dropped. parseList then reads it
        // back as null.
        json.put("matchedPath", Line.list2JsonArray(matchedPath));
        json.put("guid", guid);
        json.put("maxConnectedParts", maxConnectedParts);
        json.put("maxDistance", maxDistance);
        json.put("matchedPercentage", matchedPercentage);
        return json;
    }

    /**
     * Properties of object in a Map<String, Object> representation
     *
     * @return map containing PathMatcher properties
     */
    public Map<String, Object> asMap() {
        Map<String, Object> data = new HashMap<>();
        data.put("referencePath", Line.list2Json(referencePath));
        data.put("matchedPath", Line.list2Json(matchedPath));
        data.put("guid", guid);
        data.put("maxConnectedParts", maxConnectedParts);
        data.put("matchedPercentage", matchedPercentage);
        return data;
    }

    /**
     * Update the matched path, if the current location and the previous match the current MatchedPath will be updated
     * This adds points to the "matchedPath", which are on the ReferencePath and within the MaxDistance from the current location.
     *
     * @param point current location as point(x,y), not order matters
     * @return did matched path change
     */
    public boolean update(Coordinate point) {
        // The first call only seeds current and returns false. A fix is accepted only when it
        // projects onto the path at a point other than the previous position, within maxDistance
        // of the path.
        Coordinate previous = current;

        current = point;

        Coordinate projectedPoint = closestTo(current);

        if (previous != null &&
                projectedPoint != null &&
                !previous.equals(projectedPoint) &&
                Line.distance(projectedPoint, current) < maxDistance) {

            // The snapped point, not the raw fix, becomes current, so the next movement segment
            // starts on the path. A rejected fix leaves the raw point in current.
            current = projectedPoint;

            // Reference lines crossed by the move from previous to the snapped point count as
            // travelled.
            List<Line> lines = pathIntersections(new Line(previous, projectedPoint));

            lines.forEach(this::updateIntersection);
            // Returns true whenever the move is accepted, even if every crossed line was already
            // matched.
            return true;
        }
        return false;
    }

    /**
     * Get a list of lines from reference path, which intersect the given line (line: fromPreviousPoint - toInput)
     *
     * @param line vector from previous to input point
     * @return list of lines from reference path, which intersect the given line (line: fromPreviousPoint - toInput)
     */
    private List<Line> pathIntersections(Line line) {
        return referencePath.stream()
                .filter(l -> l.intersects(line))
                .collect(Collectors.toList());
    }

    /**
     * Update matched path around an "intersected line" (the line most recently traversed by the user)
     * We assume that the user might have jumped up to maxConnectedParts segments of the reference path in either
     * direction. This assumption is utilized to guess the total distance travelled by the user.
     *
     * @param intersection (part of the reference path currently traversed by the user)
     */
    private void updateIntersection(Line intersection) {
        // The crossed line goes first, so the neighbour search can treat it as a known match from
        // the other side.
        updateMatchedPath(intersection);
        if (maxConnectedParts != null) {
            findSkipped(intersection, 1, maxConnectedParts).forEach(this::updateMatchedPath);
            findSkipped(intersection, -1, maxConnectedParts).forEach(this::updateMatchedPath);
        }
    }

    /**
     * Add a traversed line to the matched path and count its share of the reference path length
     *
     * @param intersection currently traversed line ("intersection" between the two last logged positions of the
     *                     user and the reference path)
     */
    private void updateMatchedPath(Line intersection) {
        if (matchedPath == null) {
            matchedPath = new ArrayList<>(1);
        }
        // Each line counts once, by exact equality. The share is a fraction of the total. Example:
        // a line of length 30 on a path of length 120 adds 0.25.
        if (!matchedPath.contains(intersection)) {
            matchedPath.add(intersection);
            matchedPercentage += (intersection.length() / referencePathLength);
        }
    }

    /**
     * Find lines from index adjacent to the initial intersection
     *
     * @param initialIntersection currently traversed line adjacent to the initialIntersection
     * @param direction           direction of search 1 or -1
     * @param maxJump             number of lines to check for matching part of matched path
     * @return list of consecutive hops from reference path connecting an adjacent intersection point in a certain direction
     */
    private List<Line> findSkipped(Line initialIntersection, int direction, int maxJump) {
        if (!referencePath.contains(initialIntersection)) {
            return new ArrayList<>();
        }

        // If equal lines repeat in the path, the first occurrence is used.
        int initialIndex = referencePath.indexOf(initialIntersection);
        List<Line> skippedParts = new ArrayList<>(1);
        Line previous = initialIntersection;
        boolean intersectionFound = false;
        for (int hop = 1; hop <= maxJump + 1 && !intersectionFound; hop++) {
            int index = initialIndex + direction * hop;
            if (0 <= index && index < referencePath.size()) {
                Line current = referencePath.get(index);
                if (previous.connects(current)) {
                    intersectionFound = matchedPath.contains(current);
                    skippedParts.add(current);
                    previous = current;
                }
            }
        }
        return intersectionFound ? skippedParts : new ArrayList<>();
    }

    /**
     * Draw a perpendicular to each line in the reference path if it exists, to find nearest point on path (to the point - current position)
     * the output is the point closest to input point or null if no such point found
     *
     * @param input actual location as point (longitude, latitude)
     * @return nearest point to point stated as parameter on the referencePath / null if no point found
     */
    private Coordinate closestTo(Coordinate input) {
        Coordinate result = null;
        double minDistance = Double.POSITIVE_INFINITY;
        // Checks every line. An empty reference path gives null, so update rejects every fix.
        for (Line line : referencePath) {
            Coordinate projected = line.project(input);
            // Line.distance also measures a projection equal to the input, one lying on the line,
            // where new Line(input, projected) would throw on equal points.
            double distance = Line.distance(input, projected);
            if (distance < minDistance) {
                result = projected;
                minDistance = distance;
            }
        }
        return result;
    }

    /**
     * @return the reference path list
     */
    public List<Line> getReferencePath() {
        return referencePath;
    }

    /**
     * @return the total length of the reference path
     */
    public double getReferencePathLength() {
        return referencePathLength;
    }

    /**
     * @return intersected part so far
     */
    public List<Line> getMatchedPath() {
        return matchedPath;
    }

    /**
     * @return the percentage of the path matched by the user
     */
    public double getMatchedPercentage() {
        return matchedPercentage;
    }

    /**
     * @return current location
     */
    public Coordinate getCurrent() {
        return current;
    }


    /**
     * An absent key gives null rather than an empty list. json2List passes that null through.
     */
    private static List<Double> parseList(String name, JSONObject data) throws JSONException {
        List<Double> values = null;
        if (data.has(name)) {
            JSONArray arr = data.getJSONArray(name);
            values = new ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); ++i) {
                values.add(arr.getDouble(i));
            }
        }

        return values;
    }

    // split every line into parts no longer than lineGranularity
    private static List<Line> adjustedPath(List<Line> referencePath, double lineGranularity) {
        return referencePath.stream()
                .map(current -> {
                    List<Line> lineParts = new ArrayList<>(1);
                    // Cuts lineGranularity-long pieces from the start; the remainder becomes the
                    // last piece. Example: a length of 2.5 with granularity 1 gives pieces 1, 1
                    // and 0.5.
                    while (current.length() > lineGranularity) {
                        double ratio = lineGranularity / current.length();
                        Coordinate start = current.getP1();
                        Coordinate end = new Coordinate(start.x + (ratio * current.dx()), start.y + (ratio * current.dy()));
                        lineParts.add(new Line(start, end));
                        current = new Line(end, current.getP2());
                    }
                    lineParts.add(current);
                    return lineParts;
                })
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }
}

/*
 * Checks path matching on a straight route four units long, split into four parts of one unit.
 * Each update feeds a fix to the matcher, and the matched share is the number of matched parts
 * over four. The tests cover a first fix, a jump ahead, a fix too far off the route, fixes that
 * lie on the route, and a round trip through JSON.
 */
package com.brirobex.jimbo_experience_engine.path_matcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

/**
 * A straight route from (0,0) to (4,0), built as the engine builds it: split into parts of
 * length 1, with up to 3 connected parts to jump.
 */
public class PathMatcherTest {

    /**
     * The route is one polyline given as a flat list x0, y0, x1, y1.
     */
    private static PathMatcher route() {
        return PathMatcher.fromPointList(Collections.singletonList(Arrays.asList(0.0, 0.0, 4.0, 0.0)),
                1.0, 3, "route-guid", 1.0, 0, null);
    }

    @Test
    public void updatesAlongTheRouteRaiseTheMatchedPercentage() {
        PathMatcher matcher = route();

        // The first fix returns false even though it lies half a unit from the route.
        assertFalse(matcher.update(new Coordinate(0.5, 0.5)));
        // A fix beside the first part counts that part: 1 of 4 parts gives 0.25.
        assertTrue(matcher.update(new Coordinate(1.5, 0.5)));
        assertEquals(0.25, matcher.getMatchedPercentage(), 1e-9);
        // The jump from 1.5 to 3.5 fills in the skipped part, so three parts are matched: 3 of 4
        // gives 0.75.
        assertTrue(matcher.update(new Coordinate(3.5, 0.5)));
        assertEquals(0.75, matcher.getMatchedPercentage(), 1e-9);
        assertEquals(3, matcher.getMatchedPath().size());
    }

    @Test
    public void aFixFartherThanMaxDistanceIsNotCounted() {
        PathMatcher matcher = route();
        matcher.update(new Coordinate(0.5, 0.5));

        // This fix is three units off the route, so it neither matches nor adds to the share.
        assertFalse(matcher.update(new Coordinate(2.5, 3.0)));
        assertEquals(0, matcher.getMatchedPercentage(), 0);
    }

    @Test
    public void aFixOnTheRouteSnapsToItselfAndParallelLinesDoNotIntersect() {
        PathMatcher matcher = route();
        matcher.update(new Coordinate(0.5, 0.5));

        // A fix lying on the route is its own snapped point and counts like a fix half a unit off.
        assertTrue(matcher.update(new Coordinate(1.5, 0.0)));
        assertEquals(0.25, matcher.getMatchedPercentage(), 1e-9);
        // A fix on the boundary at 2.0 brings the total to two parts, which gives 0.5.
        assertTrue(matcher.update(new Coordinate(2.0, 0.0)));
        assertEquals(0.5, matcher.getMatchedPercentage(), 1e-9);
        // Collinear segments that do not overlap have no intersection, so the result is null.
        assertNull(new Line(new Coordinate(0, 0), new Coordinate(1, 0))
                .intersection(new Line(new Coordinate(2, 0), new Coordinate(3, 0))));
    }

    @Test
    public void toJsonAndFromJsonKeepTheState() throws Exception {
        PathMatcher matcher = route();
        matcher.update(new Coordinate(0.5, 0.5));
        matcher.update(new Coordinate(1.5, 0.5));

        // Passing through a string makes the restored matcher parse real JSON text.
        PathMatcher restored = PathMatcher.fromJson(new JSONObject(matcher.toJson().toString()));

        assertEquals(matcher.getReferencePath(), restored.getReferencePath());
        assertEquals(matcher.getMatchedPath(), restored.getMatchedPath());
        assertEquals(matcher.getMatchedPercentage(), restored.getMatchedPercentage(), 0);
        // Serializing the restored matcher again gives the same text as the original.
        assertEquals(matcher.toJson().toString(), restored.toJson().toString());
    }
}

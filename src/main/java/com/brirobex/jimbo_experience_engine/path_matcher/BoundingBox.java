package com.brirobex.jimbo_experience_engine.path_matcher;

/**
 * Bounding box
 */
public class BoundingBox {
    /**
     * Initialize bounding box
     *
     * @param lb left-bottom x and y in Coordinate class
     * @param rt right-top x and y in Coordinate class
     */
    public BoundingBox(Coordinate lb, Coordinate rt) {
        this.lb = lb;
        this.rt = rt;
    }

    /**
     * Check whether two BoundingBox intersection
     *
     * @param rhs Bounding box to compare with
     * @return true if BB intersects, otherwise false
     */
    public boolean intersects(BoundingBox rhs) {
        // Closed-interval test on both axes, so boxes sharing only an edge or a corner intersect.
        // Assumes lb is not above rt on either axis.
        return lb.x <= rhs.rt.x && rt.x >= rhs.lb.x
                && lb.y <= rhs.rt.y && rt.y >= rhs.lb.y;
    }

    public Coordinate lb;
    public Coordinate rt;
}

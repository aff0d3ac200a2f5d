/*
 * Immutable snapshot built by PathAndGeoTriggerState.updateLocation: the encoded segment that
 * update flushed ("" when none), the encoded head path not yet flushed, and the distance of
 * flushed segments plus head.
 */
package com.brirobex.jimbo_experience_engine.models;

public class TraveledPath {

    private final String recordedPathDelta;
    private final String recordedPathHead;
    private final double travelledDistance;


    public TraveledPath(String recordedPathDelta, String recordedPathHead, double travelledDistance) {
        this.recordedPathDelta = recordedPathDelta;
        this.recordedPathHead = recordedPathHead;
        this.travelledDistance = travelledDistance;
    }

    public String getRecordedPathDelta() {
        return recordedPathDelta;
    }

    public  String getRecordedPathHead(){
        return recordedPathHead;
    }

    public double getTravelledDistance() {
        return travelledDistance;
    }
}

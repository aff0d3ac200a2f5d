/*
 * Encodes flat latitude, longitude lists into the polyline text format. Each value is scaled to an
 * integer, stored as the difference from the previous point, and written as printable 5-bit
 * chunks.
 */
package com.brirobex.jimbo_experience_engine.utils;

import java.util.List;

public class PolylineEncoder {

    public static String encode(List<Double> coordinates, Double precision) {
        double factor;
        if (precision == null) {
            // With no precision, values are scaled by 100000, which keeps five decimal places; a
            // given precision is used directly as the multiplier.
            factor = 100000;
        } else {
            factor = precision;
        }
        StringBuilder builder = new StringBuilder();

        if (coordinates != null) {
            // Deltas start from 0, so the first point is written in full.
            long lastLat = 0;
            long lastLng = 0;
            for (int i = 0; i < coordinates.size(); i += 2) {
                long lat = Math.round(coordinates.get(i) * factor);
                long lng = Math.round(coordinates.get(i + 1) * factor);
                builder.append(encodeCoordinate(lat - lastLat));
                builder.append(encodeCoordinate(lng - lastLng));
                lastLat = lat;
                lastLng = lng;
            }
        }

        return builder.toString();
    }

    public static String encodeCoordinate(long delta) {
        StringBuilder builder = new StringBuilder();
        // left shift the binary value of latitude by one
        long value = delta << 1;
        // if original latitude is negative, invert this encoding
        if (delta < 0) {
            value = ~(value);
        }
        // emit the 5-bit chunks of value, least significant first
        long nextValue;
        while (value >= 0x20) {
            // Each chunk before the last gets the 0x20 continuation bit, and adding 63 moves every
            // chunk into printable ASCII. For example, delta 17 shifts to 34 (0x22), which emits
            // (0x20|2)+63 = 97 and then 1+63 = 64.
            nextValue = (0x20 | (value & 0x1f)) + 63;

            builder.append((char) nextValue);

            value >>= 5;
        }

        builder.append((char) (value + 63));
        return builder.toString();
    }
}

/*
 * Callback that receives a new width and height; package-private.
 */
package nl.solleria.jimbo_route_map;

interface SizeChangeListener {
    void sizeChanged(final int width, final int height);
}

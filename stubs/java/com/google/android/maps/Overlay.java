// Stand-in for the Google Maps add-on (a map renderer, not served by the registries): something MapView draws on top of the map.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * The add-on's draw and onTap(GeoPoint, MapView) are absent; only package-private hooks are
 * offered.
 */
public abstract class Overlay {
    /** Draws this overlay onto the map view; a plain overlay draws nothing. */
    void drawOn(Canvas canvas, MapView mapView) {
    }

    /** Handles a tap at view pixel (x, y); returns true if it was consumed. */
    boolean tapAt(int x, int y, MapView mapView) {
        return false;
    }
}

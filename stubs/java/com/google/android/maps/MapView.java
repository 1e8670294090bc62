// Stand-in for the Google Maps add-on (a map renderer, not served by the registries): places its overlays' markers in the view and passes taps on.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * No map tiles: the bounding box of all items of all ItemizedOverlays is stretched over the
 * view, less a margin on each side (a single point, or a zero span, sits in the centre).
 */
public class MapView extends View {
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    // Bounding box of all items, in microdegrees, as of the last computeBounds().
    private boolean hasBounds;
    private int minLat, maxLat, minLng, maxLng;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is nothing to zoom: no controls are shown. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeBounds();
        for (Overlay overlay : overlays) {
            overlay.drawOn(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Any ACTION_UP is taken as a tap, even at the end of a drag, because this view never
        // pans, unlike the add-on's MapView.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            computeBounds();
            int x = Math.round(event.getX());
            int y = Math.round(event.getY());
            // Overlays drawn later are on top, so they get the tap first.
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).tapAt(x, y, this)) {
                    break;
                }
            }
        }
        return true;
    }

    /** Where a point falls in this view, as of the last draw or touch. */
    Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        int w = getWidth();
        int h = getHeight();
        int margin = Math.min(w, h) / 8;
        // Points are spread linearly over the box, not through the add-on's Mercator projection;
        // an 800x480 view gets a margin of 60, so the westmost item lands at x=60 and the eastmost
        // at x=740.
        out.x = place(point.getLongitudeE6(), minLng, maxLng, margin, w - margin, false);
        out.y = place(point.getLatitudeE6(), minLat, maxLat, margin, h - margin, true);
        return out;
    }

    private int place(int value, int min, int max, int from, int to, boolean northUp) {
        if (!hasBounds || max <= min) {
            return (from + to) / 2;
        }
        double f = ((double) value - min) / ((double) max - min);
        if (northUp) {
            f = 1 - f;
        }
        return (int) Math.round(from + f * (to - from));
    }

    private void computeBounds() {
        hasBounds = false;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof ItemizedOverlay)) {
                continue;
            }
            for (OverlayItem item : ((ItemizedOverlay<?>) overlay).items()) {
                int lat = item.getPoint().getLatitudeE6();
                int lng = item.getPoint().getLongitudeE6();
                if (!hasBounds) {
                    minLat = maxLat = lat;
                    minLng = maxLng = lng;
                    hasBounds = true;
                } else {
                    minLat = Math.min(minLat, lat);
                    maxLat = Math.max(maxLat, lat);
                    minLng = Math.min(minLng, lng);
                    maxLng = Math.max(maxLng, lng);
                }
            }
        }
    }
}

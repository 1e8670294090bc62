// Stand-in for the Google Maps add-on (a map renderer, not served by the registries): draws a marker per item and passes taps on.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the marker's bounds so that its bottom centre sits on the point it is drawn at. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int w = Math.max(marker.getIntrinsicWidth(), 0);
        int h = Math.max(marker.getIntrinsicHeight(), 0);
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    /** Re-reads the items through size() and createItem(). */
    protected final void populate() {
        items.clear();
        int n = size();
        for (int i = 0; i < n; i++) {
            items.add(createItem(i));
        }
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected boolean onTap(int index) {
        return false;
    }

    /** The items as last read by populate(). */
    List<Item> items() {
        return items;
    }

    @Override
    void drawOn(Canvas canvas, MapView mapView) {
        Point p = new Point();
        // Every item gets the one default marker and no shadow pass, where the add-on's
        // ItemizedOverlay also draws each marker's shadow.
        for (Item item : items) {
            mapView.toPixels(item.getPoint(), p);
            canvas.save();
            canvas.translate(p.x, p.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    boolean tapAt(int x, int y, MapView mapView) {
        Point p = new Point();
        // The last item is drawn on top, so it is hit first.
        for (int i = items.size() - 1; i >= 0; i--) {
            mapView.toPixels(items.get(i).getPoint(), p);
            Rect hit = new Rect(defaultMarker.getBounds());
            hit.offset(p.x, p.y);
            if (hit.contains(x, y) && onTap(i)) {
                return true;
            }
        }
        return false;
    }
}

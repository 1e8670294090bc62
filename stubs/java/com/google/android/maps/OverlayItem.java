// Stand-in for the Google Maps add-on (a map renderer, not served by the registries): one marker's point, title and snippet.
package com.google.android.maps;

public class OverlayItem {
    private final GeoPoint point;
    /**
     * Unlike the add-on, there is no getTitle or getSnippet.
     */
    private final String title;
    private final String snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }
}

// Stand-in for the Google Maps add-on (a map renderer, not served by the registries): the activity base class a map screen extends.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();

    protected boolean isLocationDisplayed() {
        return false;
    }
}

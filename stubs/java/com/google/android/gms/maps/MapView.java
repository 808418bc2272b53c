// Stand-in for Play services' MapView: a FrameLayout that hands its GoogleMap to getMapAsync, drawing no map (Play services is an app on the phone, not on the host).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param options for a map drawn from code; nothing is drawn here
     */
    public MapView(Context context, GoogleMapOptions options) {
        super(context);
    }

    /**
     * Makes the map; no saved state is restored.
     */
    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap();
    }

    /**
     * Nothing is drawn, so there is nothing to resume.
     */
    public void onResume() {
    }

    public void onDestroy() {
        map = null;
    }

    /**
     * Hands the map over on the main thread's next turn, if onCreate has made it by then and
     * onDestroy has not dropped it.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map != null) {
                callback.onMapReady(map);
            }
        });
    }
}

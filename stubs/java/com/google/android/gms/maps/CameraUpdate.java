// Stand-in for Play services' CameraUpdate: a camera move, to a position or to the centre of bounds (Play services is an app on the phone, not on the host).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        this.position = position;
        this.bounds = bounds;
    }

    /**
     * The camera after this move. Bounds keep the current zoom: there is no drawn size to fit them to.
     */
    CameraPosition apply(CameraPosition current) {
        return position != null ? position
                : new CameraPosition.Builder().target(bounds.getCenter()).zoom(current.zoom).build();
    }
}

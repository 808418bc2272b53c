// Stand-in for SmartLocation's OnLocationUpdatedListener (the served build needs the real Play services client).
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {

    void onLocationUpdated(Location location);
}

// Stand-in for SmartLocation's SmartLocation: a small replacement over android.location.LocationManager (the served build needs the real Play services client).
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import io.nlopez.smartlocation.location.utils.LocationState;

public class SmartLocation {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public static class LocationControl {

        private final Context context;
        private boolean oneFix;

        LocationControl(Context context) {
            this.context = context;
        }

        /**
         * Delivers one fix only.
         */
        public LocationControl oneFix() {
            oneFix = true;
            return this;
        }

        public LocationState state() {
            return new LocationState(context);
        }

        /**
         * Delivers the newest last known fix of GPS or network at once. Without oneFix, or when
         * there is none, the next fixes of the first enabled provider follow on the main thread.
         */
        public void start(OnLocationUpdatedListener listener) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = null;
            for (String provider : PROVIDERS) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                listener.onLocationUpdated(last);
                if (oneFix) {
                    return;
                }
            }
            for (String provider : PROVIDERS) {
                if (manager.isProviderEnabled(provider)) {
                    LocationListener l = listener::onLocationUpdated;
                    if (oneFix) {
                        manager.requestSingleUpdate(provider, l, Looper.getMainLooper());
                    } else {
                        manager.requestLocationUpdates(provider, 0, 0, l, Looper.getMainLooper());
                    }
                    return;
                }
            }
        }
    }
}

/*
 * Hosts a Google map together with a location-services API client and reports both to an optional
 * MapHandler. Construction checks Play services, starts the map view's lifecycle, builds and
 * connects the client and requests the map asynchronously. onMapReady stores the map, passes it to
 * the handler and turns on the my-location layer when permission allows. Connection callbacks pass
 * the client to the handler or retry connecting, and attaching to a window connects again.
 * Detaching disconnects and drops the client, clears the map and destroys the map view, after
 * which centerPositionOnMap has no map to move.
 */
package com.torlanix.momitshd.ui.layouts;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.MapHandler;

import java.util.List;

/**
 * View that show map.
 */
public class MapViewLayout extends FrameLayout
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  /**
   * Request code for the Play services error dialog, handed back to the host activity's
   * onActivityResult.
   */
  private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
  private static final int LOCATION_PERMISSION = 1001;

  @BindView(R.id.mapview) MyMapView mapView;
  /**
   * Set in onMapReady and set back to null on detach.
   */
  protected GoogleMap map;
  /**
   * Must be set before the map becomes ready and the client connects, since those callbacks
   * forward to it only if it is present at that moment and are not replayed.
   */
  MapHandler mapHandler;

  private GoogleApiClient mGoogleApiClient;

  public MapViewLayout(Context context) {
    this(context, null);
  }

  public MapViewLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MapViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View view = LayoutInflater.from(context).inflate(R.layout.mapview_layout, this, true);
    // In the layout editor preview no binding or Play services work happens, leaving mapView and
    // the client null; the null checks in the window callbacks cover that case.
    if (!isInEditMode()) {
      ButterKnife.bind(this, view);
      init();
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public MapViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    View view = LayoutInflater.from(context).inflate(R.layout.mapview_layout, this, true);
    if (!isInEditMode()) {
      ButterKnife.bind(this, view);
      init();
    }
  }

  /**
   * Check if play services are available; if so, build google api client and init map.
   */
  private void init() {
    // MapView needs onCreate before its map can be requested; null means there is no saved state
    // to restore, and onResume follows so the view is resumed before the map is requested.
    if (checkPlayServices()) {
      mapView.onCreate(null);
      mapView.onResume();

      try {
        // A failure to initialise the Maps classes is only printed, and setup continues.
        MapsInitializer.initialize(getContext());
      } catch (Exception e) {
        e.printStackTrace();
      }

      buildGoogleApiClient(getContext());
      initMap();
    }
  }

  /**
   * Connect with google api client.
   *
   * @param context of this view.
   */
  protected void buildGoogleApiClient(Context context) {
    // This view implements both callback interfaces, so connection results come back to
    // onConnected, onConnectionSuspended and onConnectionFailed.
    mGoogleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .build();
    if (mGoogleApiClient != null) {
      mGoogleApiClient.connect();
    }
  }

  /**
   * Set map up listener.
   */
  private void initMap() {
    mapView.getMapAsync(new OnMapReadyCallback() {
      // The map is stored before anything else so setMyLocationEnabled, called last, finds it.
      @Override public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        if (mapHandler != null) {
          mapHandler.onMapReady(googleMap);
        }

        setMyLocationEnabled();
      }
    });
  }

  /**
   * Set my location point enable.
   */
  protected synchronized void setMyLocationEnabled() {
    if (map != null) {
      // Below API 23 location permissions are granted at install, so no check is needed; from 23
      // on either fine or coarse location must be granted at run time, otherwise the layer stays
      // off and no request is made here.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(
          getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
          getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
        map.setMyLocationEnabled(true);
      }
    }
  }

  @Override public void onConnected(Bundle bundle) {
    if (mapHandler != null) {
      // Hands the now-connected client to the handler, which can then make location calls with it.
      mapHandler.onGoogleClientConnected(mGoogleApiClient);
    }
  }

  @Override public void onConnectionSuspended(int i) {
    // Asks the client to reconnect; once that succeeds onConnected runs again, so the handler
    // receives the client another time.
    mGoogleApiClient.reconnect();
  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {
    // Only a network or internal error, which a retry can resolve, leads to another connect
    // attempt. A lasting failure, such as a missing or disabled service, leaves it unconnected.
    if (connectionResult.getErrorCode() == ConnectionResult.NETWORK_ERROR
        || connectionResult.getErrorCode() == ConnectionResult.INTERNAL_ERROR) {
      mGoogleApiClient.connect();
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Connects only if a client exists; onDetachedFromWindow sets it to null and nothing in this
    // class rebuilds it.
    if (mGoogleApiClient != null) {
      mGoogleApiClient.connect();
    }
  }

  /**
   * Tears down the client, the map and the MapView. The client is disconnected. Afterwards map and
   * the client stay null.
   */
  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    if (mGoogleApiClient != null) {
      // Listeners are removed first so no later callback reaches this view after it is detached.
      mGoogleApiClient.unregisterConnectionCallbacks(MapViewLayout.this);
      mGoogleApiClient.unregisterConnectionFailedListener(MapViewLayout.this);
      mGoogleApiClient.disconnect();
      mGoogleApiClient = null;
    }

    if (map != null) {
      map.clear();
      // Same permission test as setMyLocationEnabled; the layer is only switched off when that
      // test passes.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(
          getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
          getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
        map.setMyLocationEnabled(false);
      }
      map.stopAnimation();
      map = null;
    }
    if (mapView != null) {
      try {
        // A NullPointerException thrown while destroying the map view is swallowed so detaching
        // always completes.
        mapView.onDestroy();
      } catch (NullPointerException e) {
        // ignored
      }
    }
  }

  public void setMapHandler(MapHandler mapHandler) {
    this.mapHandler = mapHandler;
  }

  /**
   * Set viewport camera to center location.
   *
   * @param latLng where place camera.
   * @param zoom factor.
   */
  public void centerPositionOnMap(LatLng latLng, int zoom) {
    // The builder takes the int zoom as a float, e.g. 15 becomes 15.0f; while map is null, before
    // onMapReady or after detach, the camera is not moved.
    CameraPosition cameraPosition =
        new CameraPosition.Builder().target(latLng).zoom(zoom).build();
    if (map != null) {
      map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
  }

  /**
   * Center point on map.
   *
   * @param places List of places to be in the viewport camera.
   */
  public void centerPositionsOnMap(List<LatLng> places) {
    if (places != null) {
      // Converting to an array sends the list through the array overload; an empty list yields a
      // zero-length array, which that overload ignores.
      LatLng[] positions = new LatLng[places.size()];
      centerPositionsOnMap(places.toArray(positions));
    }
  }

  /**
   * Center point on map.
   *
   * @param places Array of place to be in the viewport camera.
   */
  public void centerPositionsOnMap(LatLng[] places) {
    // Null or empty input does nothing.
    if (places != null && places.length != 0) {
      LatLngBounds.Builder bld = new LatLngBounds.Builder();
      for (LatLng afterloc : places) {
        bld.include(afterloc);
      }
      final LatLngBounds bounds = bld.build();

      // The camera is not moved now: the bounds are applied with 90 pixels of padding when the
      // next camera move starts, and the listener then removes itself so this happens once. A
      // later call replaces a still-pending listener.
      map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
        @Override public void onCameraMoveStarted(int i) {
          map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 90));
          map.setOnCameraMoveStartedListener(null);
        }
      });
    }
  }

  private boolean checkPlayServices() {
    int resultCode;
    boolean result;
    // A non-success code shows the error dialog when it is user-recoverable and a toast otherwise;
    // either way the map and client are not set up. The dialog cast requires the view's context to
    // be an AppCompatActivity.
    resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
    if (resultCode != ConnectionResult.SUCCESS) {
      if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
        GooglePlayServicesUtil.getErrorDialog(resultCode, (AppCompatActivity) getContext(),
            PLAY_SERVICES_RESOLUTION_REQUEST).show();
      } else {
        Toast.makeText(getContext(), "This device is not supported.", Toast.LENGTH_LONG).show();
      }
      result = false;
    } else {
      result = true;
    }
    return result;
  }
}

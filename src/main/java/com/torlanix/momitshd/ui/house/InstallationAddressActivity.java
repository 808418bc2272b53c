/*
 * Lets the user choose a name and a place for an installation, either by tapping the map or by
 * typing an address, and returns the result as an Installation. Both routes geocode. A map tap
 * reverse-geocodes the point. Typed text is geocoded when the search key is pressed, when the
 * keyboard hides after an edit, or at confirm time if an edit is still pending. Each hit
 * overwrites the shared installation field through createInstallation, and fillMap then redraws a
 * single marker. The hasHangedAddressText flag tracks whether the text box holds an edit not yet
 * geocoded. Confirm needs a non-empty name and a resolved installation, and finishes with
 * RESULT_OK and the installation under "extra.installation".
 */
package com.torlanix.momitshd.ui.house;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.Installation;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.MapHandler;
import com.torlanix.momitshd.ui.layouts.MapViewLayout;
import com.torlanix.momitshd.util.KeyboardUtils;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class InstallationAddressActivity extends HomeBaseActivity {

    @BindView(R.id.house_name_edit)
    TypefaceEditText nameEdit;
    @BindView(R.id.address_edit)
    TypefaceEditText addressEdit;
    @BindView(R.id.map)
    MapViewLayout mapLayout;
    /**
     * Set when the map layout reports the map as ready; until then changeAddress(LatLng) and
     * fillMap do nothing.
     */
    GoogleMap map;
    /**
     * Null until the first successful geocode; after that the same instance is overwritten by
     * every later lookup.
     */
    Installation installation;
    /**
     * True while the address text has been edited since it was last geocoded or filled from a
     * lookup.
     */
    private boolean hasHangedAddressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_address);
        // Binding must follow setContentView so the annotated views exist before configure uses
        // them.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        configure();
    }

    private void configure() {
        // Map setup is asynchronous: onMapReady hands over the map, and onGoogleClientConnected
        // centres it on the device position.
        mapLayout.setMapHandler(new MapHandler() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                //Remove build in map buttons
                map.getUiSettings().setMapToolbarEnabled(false);
                //Active my position FAB (to see the user position on the device)
                map.getUiSettings().setMyLocationButtonEnabled(true);
                //When click on a map, change the address
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // A tap anywhere replaces the chosen place with the reverse-geocoded
                        // address of that point.
                        changeAddress(latLng);
                    }
                });
            }

            @Override
            public void onGoogleClientConnected(GoogleApiClient mGoogleApiClient) {
                if (mGoogleApiClient != null) {
                    // Below API 23 permissions are granted at install time; from then on either
                    // location permission is enough, and with neither the map stays where it is.
                    if (Build.VERSION.SDK_INT < 23 ||
                            ActivityCompat.checkSelfPermission(InstallationAddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(InstallationAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Asks for a single fix; a null location leaves the map unmoved. Zoom 16
                        // is closer than the 12 used when centring on a geocoded address.
                        SmartLocation.with(InstallationAddressActivity.this).location()
                                .oneFix()
                                .start(new OnLocationUpdatedListener() {
                                    @Override
                                    public void onLocationUpdated(Location location) {
                                        if (location != null) {
                                            mapLayout.centerPositionOnMap(new LatLng(location.getLatitude(), location.getLongitude()), 16);
                                        }
                                    }
                                });
                    }
                }
            }
        });

        addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; other actions return false so their default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    changeAddress(addressEdit.getText().toString());
                    // Cleared after the lookup so the keyboard-hidden listener does not geocode
                    // the same text a second time.
                    hasHangedAddressText = false;
                    Utils.hideKeyboard(InstallationAddressActivity.this);
                    handled = true;
                }
                return handled;
            }
        });


        TextWatcher addressTextChangeListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit sets this, including the setText in fillAddress, which then clears it:
                // after a map tap the text is that of the tapped place.
                hasHangedAddressText = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        addressEdit.addTextChangedListener(addressTextChangeListener);
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                Log.d("keyboard", "keyboard visible: "+isVisible);
                // Hiding the keyboard after typing commits the edit: the text is geocoded once and
                // the flag is cleared, so further toggles do nothing until the text changes again.
                if (!isVisible && hasHangedAddressText) {
                    changeAddress(addressEdit.getText().toString());
                    hasHangedAddressText = false;
                }
            }
        });
    }

    /**
     * This screen fetches nothing, so the base activity's hook is left empty.
     */
    @Override
    protected void getServerData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the keyboard toggle listener registered in configure, so it no longer calls into
        // this activity once it is destroyed.
        KeyboardUtils.removeAllKeyboardToggleListeners();
    }

    private void fillAddress() {
        if (installation != null) {
            StringBuilder addressBuilder = createBuilderByInstallation(installation);
            String address = addressBuilder.toString();
            // Each present part ends with ", ", so the last two characters are cut: for address
            // "Main St" and city "Lyon" the builder holds "Main St, Lyon, " and the box shows
            // "Main St, Lyon". An empty builder leaves the box unchanged.
            if (address.length()>2) {
                addressEdit.setText(address.substring(0, address.length() - 2));
                hasHangedAddressText = false;
            }
        }
    }

    /**
     * Joins address, postal code and city in that order, each followed by ", " and skipped when it
     * has no value; a null installation gives an empty builder.
     */
    private StringBuilder createBuilderByInstallation(Installation installation) {
        StringBuilder addressBuilder = new StringBuilder();
        if (installation != null) {
            if (Utils.hasValue(installation.getAddress())) {
                addressBuilder.append(installation.getAddress()).append(", ");
            }
            if (Utils.hasValue(installation.getPostalCode())) {
                addressBuilder.append(installation.getPostalCode()).append(", ");
            }
            if (Utils.hasValue(installation.getCity())) {
                addressBuilder.append(installation.getCity()).append(", ");
            }
        }
        return addressBuilder;
    }

    private void fillMap(boolean centerPosition) {
        // A latitude or longitude of exactly 0 counts as no position, and nothing is drawn, nor
        // while the map is not ready. installation must already be non-null.
        if (map != null && installation.getLatitude()!=0 && installation.getLongitude()!=0) {
            StringBuilder addressBuilder = createBuilderByInstallation(installation);
            LatLng position = new LatLng(installation.getLatitude(),installation.getLongitude());
            // Removes the earlier marker so that only the latest place is shown; the snippet keeps
            // the trailing ", " that fillAddress trims.
            map.clear();
            map.addMarker(new MarkerOptions()
                    .position(position)
                    .title(installation.getName())
                    .snippet(addressBuilder.toString()));
            // Map taps pass false because the user is already looking at that point; typed
            // addresses pass true to move the camera to zoom 12.
            if (centerPosition) {
                mapLayout.centerPositionOnMap(position, 12);
            }
        }
    }

    private void changeAddress(LatLng latLng) {
        if (map!=null) {
            // Addresses are requested in English whatever the device locale, and only the best
            // match is used.
            Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
            try {
                List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                // With no match, the installation and the map stay as they were; an IOException is
                // only logged.
                if (addresses != null && addresses.size() > 0) {
                    final Address address = addresses.get(0);
                    createInstallation(address);
                    // Unlike the typed route, the tap route writes the found address back into the
                    // text box.
                    fillAddress();
                    fillMap(false);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the geocoder could not be reached.
     */
    private boolean changeAddress(String addressName) {
        // Blank text does no lookup and returns true, and so does text with no match. True
        // therefore does not mean the installation changed; only an IOException gives false.
        if (Utils.hasValue(addressName)) {
            Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
            try {
                List<Address> addresses = geocoder.getFromLocationName(addressName, 1);
                if (addresses != null && addresses.size() > 0) {
                    final Address address = addresses.get(0);
                    createInstallation(address);
                    // The text box is not rewritten here, so the user's own wording stays.
                    fillMap(true);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }


    /**
     * Fills the reused or new installation from the geocoder result. The name is read from the
     * name box at this moment, and the time zone is the device's rather than the address's.
     */
    private void createInstallation(Address address) {
        if (installation==null) {
            installation = new Installation();
        }
        installation.setName(nameEdit.getText().toString().trim());
        // Only the first address line is kept.
        installation.setAddress(address.getAddressLine(0).trim());
        installation.setPostalCode(address.getPostalCode());
        // Coordinates are stored as float, so some of the geocoder's double precision is lost.
        installation.setLongitude((float) address.getLongitude());
        installation.setLatitude((float) address.getLatitude());
        installation.setCity(address.getLocality());
        installation.setCountry(address.getCountryName());
        installation.setTimeZone(TimeZone.getDefault().getID());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.confirm_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Click events
        switch (item.getItemId()) {
            // Confirm consumes the click. Up calls onBackPressed and then also reaches the base
            // handler below, because that case has no return.
            case R.id.menu_confirm:
                finalizeChanges();
                return true;
            case android.R.id.home:
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void finalizeChanges() {
        //Validate inputs
        if (!Utils.hasValue(nameEdit.getText().toString())) {
            Utils.showError(this,R.string.ADD_DEVICE_NAME_MANDATORY,R.string.UTIL_ACCEPT, null);
        } else {
            // A pending text edit is geocoded first, so the installation that is returned matches
            // what the box shows.
            if (hasHangedAddressText) {
                if (!changeAddress(addressEdit.getText().toString())) {
                    // The installation does not match the text, so nothing is returned.
                    Utils.showError(this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
                    return;
                }
                hasHangedAddressText = false;
            }
            // No place was ever found, either by tap or by text.
            if (installation==null) {
                Utils.showError(this,R.string.ADD_DEVICE_ADDRESS_MANDATORY,R.string.UTIL_ACCEPT, null);
            } else {
                // The name is read again, untrimmed, so edits made after the last lookup are kept.
                installation.setName(nameEdit.getText().toString());
                //Return installation with results
                Intent result = new Intent();
                result.putExtra("extra.installation",installation);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        }
    }

}

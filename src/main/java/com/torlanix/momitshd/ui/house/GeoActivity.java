/*
 * Lets the user choose an installation's location and geofence radius on a map, then hands the
 * edited Installation back to the caller as an activity result. The installation from the
 * "extra.installation" extra, or one created on the first successful geocode, is the shared state.
 * Map taps are reverse-geocoded and typed address text is forward-geocoded, and both go through
 * createInstallation, which overwrites the address fields before fillAddress and fillMap redraw
 * the views. The radius is always held in kilometres and is translated through two parallel tables
 * when the user's unit is "mi". The confirm menu item runs finalizeChanges, which finishes with
 * RESULT_OK only when an installation exists and the radius is nonzero.
 */
package com.torlanix.momitshd.ui.house;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.User;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.DialogSelectHandler;
import com.torlanix.momitshd.handlers.MapHandler;
import com.torlanix.momitshd.ui.layouts.MapViewLayout;
import com.torlanix.momitshd.util.KeyboardUtils;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.dialogs.OptionsDialog;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GeoActivity extends HomeBaseActivity {

	/**
	 * Compared against the user's distance setting and appended to radius labels; any other
	 * setting, including null, is handled as kilometres.
	 */
	private final String MILLES_ABBR = "mi";
	private final String KILOMETERS_ABBR = "km";

	@BindView(R.id.address_edit)
	TypefaceEditText addressEdit;

	@BindView(R.id.map)
	MapViewLayout mapLayout;

	@BindView(R.id.radius_edit)
	TextView radiusEdit;

	Installation installation;

	GoogleMap map;

	/**
	 * radiokm holds the chosen radius in kilometres whatever unit is shown; 0 means no radius yet,
	 * which finalizeChanges rejects.
	 */
	double radiokm, radiomilles;

	/**
	 * The arrays are parallel: index i pairs a kilometre value with its rounded mile value, e.g.
	 * index 4 pairs 5.0 km with 3.1 mi, and both conversion helpers depend on that matching order
	 * and length.
	 */
	Double[] kmValues = {1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.00};
	Double[] miValues = {0.6, 1.2, 1.8, 2.4, 3.1, 3.7, 4.3, 4.9, 5.6, 6.2};

	/**
	 * Set by any edit to the address field and cleared once that text is geocoded or replaced from
	 * the installation, so only text the user actually changed gets geocoded.
	 */
	boolean hasChangedAddressText;
	String userDistance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geo);
		// Must run before configure(), which attaches listeners to the bound views.
		ButterKnife.bind(this);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// installation may stay null here; createInstallation builds one on the first
			// successful geocode.
			installation = extras.getParcelable("extra.installation");
		}

		configure();
	}

	private void configure() {

		User user = DatabaseUtils.get().getUser();
		if (user != null) {
			userDistance = user.getDistance();
		}
		// fillData runs only once the map is ready; until then map is null, and both fillMap and
		// changeAddress(LatLng) do nothing.
		mapLayout.setMapHandler(new MapHandler() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				map.getUiSettings().setMapToolbarEnabled(false);
				map.getUiSettings().setMyLocationButtonEnabled(true);

				fillData();
				map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					@Override
					public void onMapClick(LatLng latLng) {
						changeAddress(latLng);
					}
				});
			}

			@Override
			public void onGoogleClientConnected(GoogleApiClient googleApiClient) {
			}
		});
		radiusEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				List<Double> data;
				if (userDistance != null && userDistance.equals(MILLES_ABBR)) {
					data = Arrays.asList(miValues);
				} else {
					data = Arrays.asList(kmValues);
				}
				String suffix = userDistance != null ? userDistance : "";
				// Converts the current radius into the display unit so the dialog can preselect
				// it, e.g. 5.0 km shows as 3.1 mi; a kilometre value missing from the table
				// converts to 0.
				double radioForOptions = radiokm;
				if (MILLES_ABBR.equals(userDistance)) {
					radioForOptions = getRadioFromKmToMilles(radiokm);
				}
				OptionsDialog<Double> customDialog = new OptionsDialog<>(GeoActivity.this, data, radioForOptions, new DialogSelectHandler<Double>() {
					@Override
					public void onSelect(Double aDouble, int position) {
						// The picked value is in the display unit: miles are mapped back to
						// kilometres by table position (3.1 mi gives 5.0 km), so radiokm and the
						// installation always stay in kilometres, while the label shows the picked
						// value, e.g. "3.1mi".
						if (aDouble!= null) {
							if (MILLES_ABBR.equals(userDistance)) {
								radiokm = getRadioFromMillesToKm(aDouble);
								if (installation != null) {
									installation.setRadioGeolocation(radiokm);
								}
							} else {
								radiokm = aDouble;
								if (installation != null) {
									installation.setRadioGeolocation(radiokm);
								}
							}
							radiusEdit.setText("" + aDouble + suffix);
						}
					}
				});
				customDialog.setSuffix(suffix);
				customDialog.show();
			}
		});

		addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				boolean result = false;
				// Only the search action geocodes; any other action returns false so default
				// handling continues.
				if (i == EditorInfo.IME_ACTION_SEARCH) {
					changeAddress(addressEdit.getText().toString());
					hasChangedAddressText = false;
					Utils.hideKeyboard(GeoActivity.this);
					result = true;
				}
				return result;

			}
		});

		TextWatcher addressTextChangeListener = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence seq, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence seq, int start, int before, int count) {
				hasChangedAddressText = true;

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		};
		addressEdit.addTextChangedListener(addressTextChangeListener);

		KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
			@Override
			public void onToggleSoftKeyboard(boolean isVisible) {
				Log.d("keyboard", "keyboard visible: " + isVisible);
				// Hiding the keyboard with unsaved edits geocodes the typed text, so the address
				// is applied without pressing search.
				if (!isVisible && hasChangedAddressText) {
					changeAddress(addressEdit.getText().toString());
					hasChangedAddressText = false;
				}
			}
		});
	}

	private void fillData() {

		fillAddress(installation);
		fillMap(installation, true);
		// The radius label is written only for a positive stored radius; otherwise the layout's
		// default text stays.
		radiokm = installation != null ? installation.getRadioGeolocation() : 0;
		if (radiokm > 0) {
			if (MILLES_ABBR.equals(userDistance)) {
				radiusEdit.setText(String.valueOf(getRadioFromKmToMilles(radiokm)) + (userDistance != null ? userDistance : ""));

			} else {
				radiusEdit.setText(String.valueOf(radiokm) + (userDistance != null ? userDistance : ""));
			}
		}

	}

	private void fillAddress(Installation installation) {
		if (installation != null) {

			// The builder ends with ", " after each part it holds, e.g. "Main St 1, 08001, Town,
			// ", which is trimmed to "Main St 1, 08001, Town"; an empty builder leaves the field
			// unchanged.
			StringBuilder addressBuilder = createBuilderByInstallation(installation);
			String direction = addressBuilder.toString();

			// drop the trailing ", "
			if (direction.length() > 2) {
				addressEdit.setText(direction.substring(0, direction.length() - 2));
				// Set from the installation itself, so there is nothing to geocode.
				hasChangedAddressText = false;

			}
		}
	}

	/**
	 * Joins address, postal code and city, skipping parts without a value, each followed by ", ";
	 * the marker snippet also uses it and keeps the trailing separator.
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

	private void fillMap(Installation installation, boolean animateCamera) {

		// A latitude or longitude of exactly 0 is taken as no location, so no marker is drawn.
		if (installation != null && installation.getLatitude() != 0 && installation.getLongitude() != 0) {

			StringBuilder addressBuilder = createBuilderByInstallation(installation);

			LatLng latlng = new LatLng(installation.getLatitude(), installation.getLongitude());

			if (map != null) {

				//remove previous markers
				map.clear();

				//create new marker
				map.addMarker(new MarkerOptions()
						.position(latlng)
						.title(installation.getName())
						.snippet(addressBuilder.toString()));

				// Initial load and typed addresses centre the camera at zoom 12; tapped points
				// pass false so the view does not jump.
				if (animateCamera) {
					mapLayout.centerPositionOnMap(latlng, 12);
				}
			}
		}

	}

	private void changeAddress(LatLng location) {
		if (map != null) {

			// Only the first match is requested; no match leaves the installation unchanged, and
			// an IOException is only logged.
			Geocoder coder = new Geocoder(this, Locale.ENGLISH);
			List<Address> address;
			try {
				address = coder.getFromLocation(location.latitude, location.longitude, 1);
				if (address != null && address.size() > 0) {

					Address location1 = address.get(0);
					createInstallation(location1);
					// The tap path refreshes both the text field and the marker, whereas the
					// typed-text path below redraws only the marker and keeps the user's text.
					fillAddress(installation);
					fillMap(installation, false);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false when the geocoder could not be reached.
	 */
	private boolean changeAddress(String address) {
		// Empty text and a query with no matches both return true without changes; only an
		// IOException returns false.
		if (Utils.hasValue(address)) {
			Geocoder coder = new Geocoder(this, Locale.ENGLISH);
			List<Address> directions;
			try {
				directions = coder.getFromLocationName(address, 1);
				if (directions != null && directions.size() > 0) {

					Address location = directions.get(0);
					createInstallation(location);
					fillMap(installation, true);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}


	private void createInstallation(Address location) {

		// A new installation is named from the stored count plus one, e.g. 2 existing gives
		// "Installation 3".
		if (installation == null) {
			installation = new Installation();
			Long numInstallations = DatabaseUtils.get().getCountInstallations();
			installation.setName("Installation " + (numInstallations + 1));
		}

		installation.setAddress(location.getAddressLine(0));
		installation.setPostalCode(location.getPostalCode());
		// Coordinates are narrowed to float when stored.
		installation.setLongitude((float) location.getLongitude());
		installation.setLatitude((float) location.getLatitude());
		installation.setCity(location.getLocality());
		installation.setCountry(location.getCountryName());

		// Uses the device's default time zone, not one derived from the geocoded place.
		TimeZone timeZone = TimeZone.getDefault();
		installation.setTimeZone(timeZone.getID());
	}

	private void finalizeChanges() {
		if (hasChangedAddressText) {
			// Pending text is geocoded before validation so the returned installation matches the
			// field.
			if (!changeAddress(addressEdit.getText().toString())) {
				// The installation does not match the text, so nothing is returned.
				Utils.showError(this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
				return;
			}
			hasChangedAddressText = false;
		}

		if (radiokm == 0 || installation == null) {
			// The dialog keeps the user on this screen until an address and a radius are chosen.
			Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
		} else {
			// Written again because the installation may have been created after the radius was
			// picked, when the dialog had nothing to set it on.
			installation.setRadioGeolocation(radiokm);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("extra.installation", installation);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	protected void getServerData() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.confirm_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// Confirm runs validation; any other item, such as up navigation, goes to the base
			// class.
			case R.id.menu_confirm:
				finalizeChanges();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Looks up the exact miles value in miValues and returns the kilometre value at the same
	 * index, or 0 when no entry is equal, e.g. 2.5.
	 */
	private double getRadioFromMillesToKm(double milles) {
		double result = 0;
		for (int i = 0; i < miValues.length; i++) {
			if (miValues[i] == milles) {
				result = kmValues[i];
				break;
			}
		}
		return result;
	}


	/**
	 * Same lookup in reverse; a stored radius not in kmValues, e.g. 2.5, yields 0 miles.
	 */
	private double getRadioFromKmToMilles(double kilometers) {
		double result = 0;
		for (int i = 0; i < kmValues.length; i++) {
			if (kmValues[i] == kilometers) {
				result = miValues[i];
				break;
			}
		}
		return result;
	}


}

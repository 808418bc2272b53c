/*
 * Lets the user create or edit a schedule period (start and stop time, weekdays, target
 * temperature and thermostats) and sends it to the server. onCreate reads the house, calendar,
 * device and period ids from the intent extras. A positive period id loads the period from the
 * server and fills the views; otherwise a new Period with the default temperature is prepared. The
 * time pickers, the temperature dialog and the device selector write straight into the shared
 * period and devices fields, but weekday choices live only in the views' selected state until
 * finalizePeriod copies them. The confirm menu item validates, then creates or updates depending
 * on whether the period has an id; a successful save or delete sets RESULT_OK and finishes.
 */
package com.torlanix.momitshd.ui.calendar.period;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Period;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.ClickDataHandler;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceButton;

import java.util.Iterator;
import java.util.List;

public class CreatePeriodActivity extends HomeBaseActivity {
	public static final int NEW_PERIOD_REQUEST = 1234;

	@BindView(R.id.schedule_from_value)
	TextView scheduleFromValue;

	@BindView(R.id.schedule_to_value)
	TextView scheduleToValue;

	@BindView(R.id.monday)
	TextView monday;

	@BindView(R.id.tuesday)
	TextView tuesday;

	@BindView(R.id.wednesday)
	TextView wednesday;

	@BindView(R.id.thursday)
	TextView thursday;

	@BindView(R.id.friday)
	TextView friday;

	@BindView(R.id.saturday)
	TextView saturday;

	@BindView(R.id.sunday)
	TextView sunday;

	@BindView(R.id.temperature_edit)
	TextView temperatureEdit;

	@BindView(R.id.thermostates_edit)
	TextView thermostatesEdit;

	@BindView(R.id.delete_period_button)
	TypefaceButton deletePeriodButton;

	/**
	 * Temperature for a new period, in Celsius, which is the unit period stores;
	 * Utils.getDegreeUserFomat converts it for display.
	 */
	private final double DEFAULT_TEMPERATURE = 20;

	Long houseId;
	Long periodId;
	Long calendarId;
	Period period;
	/**
	 * Thermostats of the house, read from the local database in onCreate and used only to turn ids
	 * into names.
	 */
	List<Device> thermostates;
	/**
	 * Selected thermostat ids joined by "-" as returned by the selector with brackets stripped, a
	 * single id when filled from one device, or empty when the selection was cleared.
	 */
	String devices;

	@Override
	@OnClick({R.id.schedule_from_container, R.id.schedule_to_container, R.id.monday, R.id.tuesday,
			  R.id.wednesday,
			  R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday,
			  R.id.delete_period_button, R.id.thermostates_edit})
	public void onClick(View v) {
		// The time containers hide the keyboard before opening a picker. The weekday views only
		// toggle their selected state, which is the sole record of the chosen days until
		// finalizePeriod reads it.
		switch (v.getId()) {
		case R.id.schedule_from_container:
			Utils.hideKeyboard(this);
			selectInitTime();
			break;
		case R.id.schedule_to_container:
			Utils.hideKeyboard(this);
			selectEndTime();
			break;
		case R.id.monday:
		case R.id.tuesday:
		case R.id.wednesday:
		case R.id.thursday:
		case R.id.friday:
		case R.id.saturday:
		case R.id.sunday:
			v.setSelected(!v.isSelected());
			break;
		case R.id.thermostates_edit:
			openDeviceSelector();
			break;
		case R.id.delete_period_button:
			deletePeriod();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_create_period);
		ButterKnife.bind(this);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// Bundle.getLong returns 0 for a missing key, so a new period arrives with periodId 0
			// rather than null; the check below treats both as new. If there are no extras at all,
			// the ids stay null.
			houseId = extras.getLong("extra.installation.id");
			calendarId = extras.getLong("extra.calendar.id");
			devices = extras.getString("extra.devices");
			periodId = extras.getLong("extra.period.id");
		}

		thermostates = DatabaseUtils.get().getInstallationThermostates(houseId);

		// Edit mode loads asynchronously: period is assigned only when the server callback runs,
		// and the delete button stays visible.
		if (periodId != null && periodId > 0){
			getPeriodFromServer();
		}
		else {
			deletePeriodButton.setVisibility(View.GONE);
			period = new Period();
			period.setTemperature(DEFAULT_TEMPERATURE);
			temperatureEdit.setText(String.valueOf(Utils.getDegreeUserFomat(period.getTemperature())));


			// With exactly one thermostat in the house it is preselected, so the devices check in
			// validateForm passes without opening the selector.
			if (thermostates != null && thermostates.size() == 1) {
				fillPeriodDevice(thermostates.get(0));
			}
		}

		temperatureEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog receives the current temperature in the user's unit and hands back
				// Celsius. The value is rounded to one decimal, stored on period and shown again
				// in the user's unit.
				showTemperatureDialog(CreatePeriodActivity.this, Utils
						.getDegreeUserFomat(period.getTemperature()), new ClickDataHandler<Double>() {
					@Override
					public void onClick(Double data) {
						data = Utils.getDoublePrecision(data, 1);

						period.setTemperature(data);
						temperatureEdit.setText(String.valueOf(Utils.getDegreeUserFomat(data)));
					}
				});
			}
		});
	}

	/**
	 * Left empty; this screen loads its data through getPeriodFromServer instead.
	 */
	@Override
	protected void getServerData() {

	}

	/**
	 * The loading dialog is dismissed in onFinish whatever the outcome. On a null result or an
	 * error an empty Period with periodId is used, so later handlers never see a null period and
	 * saving updates this period rather than creating another.
	 */
	private void getPeriodFromServer(){
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();

		RestSessionService.with(this).getPeriod(periodId, new ServiceCallback<Period>() {
			@Override
			public void onResults(Period results) {

				if (results != null){
					fillPeriod(results);
				}
				else {
					period = new Period();
					period.setId(periodId);
				}
			}

			@Override
			public void onError(Context context, String message) {
				super.onError(context, message);
				period = new Period();
				period.setId(periodId);
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Replaces the period field with the server copy and switches the title to edit mode. Minutes
	 * are zero-padded, so hour 7 and minute 5 show as "7:05".
	 */
	private void fillPeriod(Period period){
		this.period = period;

		setTitle(R.string.CALENDAR_PERIOD_EDIT_TITLE);

		temperatureEdit.setText(String.valueOf(Utils.getDegreeUserFomat(period.getTemperature())));

		String text = period.getStartHour() + ":" +
					  String.format("%02d", period.getStartMin());
		scheduleFromValue.setText(text);

		text = period.getStopHour() + ":" +
			   String.format("%02d", period.getStopMin());
		scheduleToValue.setText(text);

		monday.setSelected(period.getMonday());
		tuesday.setSelected(period.getTuesday());
		wednesday.setSelected(period.getWednesday());
		thursday.setSelected(period.getThursday());
		friday.setSelected(period.getFriday());
		saturday.setSelected(period.getSaturday());
		sunday.setSelected(period.getSunday());

		fillPeriodDevice(period.getDevice());
	}

	/**
	 * A null device leaves both the label and devices untouched; otherwise devices becomes that
	 * one id, with no "-".
	 */
	private void fillPeriodDevice(Device thermostate){
		if (thermostate != null) {
			thermostatesEdit.setText(getThermostateName(thermostate.getId()));
			devices = String.valueOf(thermostate.getId());
		}
	}

	private void selectInitTime() {
		// The picker opens at the period's current start time in 24-hour mode. The chosen time is
		// written to period at once, before any validation.
		TimePickerDialog mTimePicker = new TimePickerDialog(this,R.style.dialogTheme,
															new TimePickerDialog.OnTimeSetListener() {
																@Override
																public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
																	period.setStartHour(selectedHour);
																	period.setStartMin(selectedMinute);
																	String text = period.getStartHour() + ":" +
																				  String.format("%02d", period.getStartMin());
																	scheduleFromValue.setText(text);
																}
															}, period.getStartHour(), period.getStartMin(), true);
		mTimePicker.show();
	}

	/**
	 * Same as selectInitTime, but for the stop time and the "to" label.
	 */
	private void selectEndTime() {
		TimePickerDialog mTimePicker = new TimePickerDialog(this, R.style.dialogTheme,new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				period.setStopHour(selectedHour);
				period.setStopMin(selectedMinute);
				String text = period.getStopHour() + ":" +
							  String.format("%02d", period.getStopMin());
				scheduleToValue.setText(text);
			}
		}, period.getStopHour(), period.getStopMin(), true);
		mTimePicker.show();
	}

	/**
	 * The current selection is passed along so the selector can show it; with none, the extra is
	 * left out.
	 */
	private void openDeviceSelector() {
		Intent i = new Intent(this,
							  PeriodSelectDevicesActivity.class);
		i.putExtra("extra.installation.id", houseId);

		if (devices != null){
			i.putExtra("extra.devices", devices);
		}
		startActivityForResult(i, PeriodSelectDevicesActivity.DEVICE_SELECTION_REQ);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode,
											  Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the device selection request with returned data is handled; resultCode is not
		// checked.
		if (requestCode == PeriodSelectDevicesActivity.DEVICE_SELECTION_REQ &&
			data != null) {

			String newDevices = data.getExtras().getString("extra.devices");

			if (Utils.hasValue(newDevices)) {
				// Example: "[3-7]" becomes "3-7", split into ids 3 and 7, and the label reads
				// "Name3, Name7" once the trailing ", " is cut off.
				devices = newDevices.replace("[", "").replace("]", "");
				String[] ids = devices.split("-");
				String text = "";
				for (String id :
						ids) {
					text += getThermostateName(Long.valueOf(id)) + ", ";
				}
				thermostatesEdit.setText(text.length() > 2 ? text.substring(0, text.length() - 2) : text);
			}
			else {
				// An empty selection clears both devices and the label, so validateForm will
				// reject saving.
				devices = "";
				thermostatesEdit.setText("");
			}
		}

	}

	/**
	 * Linear search of the house's thermostats, comparing ids with equals so boxed Longs match by
	 * value. It returns "" for a null id, a null list or an id not in the list.
	 */
	private String getThermostateName(Long id) {
		if (id != null && thermostates != null) {
			Iterator<Device> iterator = thermostates.iterator();
			while (iterator.hasNext()) {
				Device device = iterator.next();
				if (device.getId().equals(id)) {
					return device.getName();
				}
			}
		}
		return "";
	}

	/**
	 * Deletion runs only after the user confirms. An OK result shows a toast, sets RESULT_OK and
	 * finishes; any other result shows an error and keeps the screen open. The loading dialog is
	 * dismissed in onFinish.
	 */
	private void deletePeriod(){
		Utils.showConfirm(this,
						  R.string.CALENDAR_PERIOD_CONFIRM_DELETE,
						  new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE){
					final LoadingDialog dialog2 = new LoadingDialog(CreatePeriodActivity.this);
					dialog2.show();

					RestSessionService.with(CreatePeriodActivity.this).deletePeriod(periodId, new ServiceCallback<ServerResponse>() {
						@Override
						public void onResults(ServerResponse results) {
							if (results != null && results.getResult() == Constants.RESULT_OK){
								Toast
										.makeText(CreatePeriodActivity.this, R.string.UTILS_CHANGES_MADE_SUCCESS, Toast
												.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();
							}
							else{
								Utils.showError(CreatePeriodActivity.this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
							}
						}

						@Override
						public void onFinish() {
							dialog2.dismiss();
						}
					});
				}
			}
		});
	}

	/**
	 * Nothing is sent unless validateForm passes. Weekday flags are copied from the views only
	 * here, after validation and just before the request. A period without an id is created; one
	 * with an id is updated.
	 */
	private void finalizePeriod() {
		if (validateForm()) {

			final LoadingDialog dialog = new LoadingDialog(this);
			dialog.show();

			period.setMonday(monday.isSelected());
			period.setTuesday(tuesday.isSelected());
			period.setWednesday(wednesday.isSelected());
			period.setThursday(thursday.isSelected());
			period.setFriday(friday.isSelected());
			period.setSaturday(saturday.isSelected());
			period.setSunday(sunday.isSelected());

			if (period.getId() == null) {
				RestSessionService.with(this).createPeriod(calendarId, period, devices, new ServiceCallback<ServerResponse>() {
					@Override
					public void onResults(ServerResponse results) {
						if (results != null && results.getResult() == Constants.RESULT_OK) {
							setResult(RESULT_OK);
							finish();
						}
						else {
							Utils.showError(CreatePeriodActivity.this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
						}
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}
				});
			}
			else {
				// Only the update call gets a trailing "-": "3" becomes "3-", while "3-7-" is left
				// as is. The create call sends devices unchanged.
				devices = devices.endsWith("-") ? devices : devices + "-";
				RestSessionService.with(this).updatePeriod(calendarId, period, devices, new ServiceCallback<ServerResponse>() {
					@Override
					public void onResults(ServerResponse results) {
						if (results != null && results.getResult() == Constants.RESULT_OK) {
							Toast
									.makeText(CreatePeriodActivity.this, R.string.UTILS_CHANGES_MADE_SUCCESS, Toast
											.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						}
						else {
							Utils.showError(CreatePeriodActivity.this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
						}
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Runs the checks in order, shows only the first failing message and returns false. The checks
	 * are: temperature text present, stored Celsius value within MIN_TEMP..MAX_TEMP, both times
	 * shown, at least one device, start strictly before stop, and at least one weekday.
	 */
	private boolean validateForm() {
		if (!Utils.hasValue(temperatureEdit.getText().toString())) {
			Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
		}
		else if (period.getTemperature() < Constants.MIN_TEMP || period.getTemperature() > Constants.MAX_TEMP) {
			Utils.showError(this, getString(R.string.CALENDAR_PERIOD_TEMPERATURE_RANGE_ERROR, String.valueOf(Constants.MIN_TEMP), String
					.valueOf(Constants.MAX_TEMP)), R.string.UTIL_ACCEPT, null);
		}
		else if (!Utils.hasValue(scheduleFromValue.getText().toString()) || !Utils
				.hasValue(scheduleToValue.getText().toString())) {
			Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
		}

		else if (!Utils.hasValue(devices)) {
			Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
		}
		else {
			int initHour = period.getStartHour();
			int initMin = period.getStartMin();
			int endHour = period.getStopHour();
			int endMin = period.getStopMin();

			// Times become minutes since midnight so they can be compared. Example: 22:00 to 06:00
			// gives 1320 >= 360 and is rejected, so a period cannot cross midnight, and equal
			// times are rejected too.
			int initInMinutes = (initHour*60) + initMin;
			int stopInMinutes = (endHour*60) + endMin;

			if (initInMinutes >= stopInMinutes){
				Utils.showError(this, R.string.CALENDAR_PERIOR_END_HOUR_POSTERIOR, R.string.UTIL_ACCEPT, null);
			}
			else if (!monday.isSelected() && !tuesday.isSelected() && !wednesday.isSelected() && !thursday.isSelected() &&
					 !friday.isSelected() && !saturday.isSelected() && !sunday.isSelected()){
				Utils.showError(this, R.string.CALENDAR_PERIOD_A_DAY_MUST_BE_SELECTED, R.string.UTIL_ACCEPT, null);
			}
			else {
				return true;
			}
		}
		return false;
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.confirm_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case R.id.menu_confirm:
			finalizePeriod();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED is set before super finishes the activity, so the caller sees a cancel.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * Builds a two-picker dialog: whole degrees and tenths (0–9). The whole range is 16–28 for
	 * Celsius, or MIN_TEMP and MAX_TEMP converted to Fahrenheit and truncated. The dialog cannot
	 * be dismissed by tapping outside it.
	 */
	private void showTemperatureDialog(Context context, double currentValue, final ClickDataHandler<Double> listener) {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.select_temperature_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);

		// set select_temperature_dialog.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final NumberPicker entirePartNumber = (NumberPicker) promptsView.findViewById(R.id.temp_value);
		((EditText)entirePartNumber.getChildAt(0)).setTextSize(20);
		final String userDegreeFormat = PreferencesManager.getInstance().getUserDegreeFormat();
		int min = "\u00baC".equals(userDegreeFormat) ? 16
				: (int) Utils.celsiusToFarhenheit(Constants.MIN_TEMP);
		int max = "\u00baC".equals(userDegreeFormat) ? 28
				: (int) Utils.celsiusToFarhenheit(Constants.MAX_TEMP);

		entirePartNumber.setMinValue(min);
		entirePartNumber.setMaxValue(max);
		entirePartNumber.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				picker.performClick();
			}
		});
		// currentValue is in the user's unit. The whole part is the floor after rounding to one
		// decimal, so 21.46 becomes 21.5 and then 21.
		entirePartNumber.setValue((int)Math.floor(Utils.getDoublePrecision(currentValue, 1)));


		final NumberPicker decimalPartNumber = (NumberPicker) promptsView.findViewById(R.id.temp_decimal);
		((EditText)decimalPartNumber.getChildAt(0)).setTextSize(20);
		decimalPartNumber.setMinValue(0);
		decimalPartNumber.setMaxValue(9);
		decimalPartNumber.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				picker.performClick();
			}
		});


		// the decimal separator depends on the locale
		String decimalPartStr = String.format("%.1f", currentValue);
		// The larger of the two indexes finds whichever separator is present. Example: 21.46
		// formats as "21.5" or "21,5", and the digit after the separator is "5". With no
		// separator, the tenths picker falls back to 0.
		int index = Math.max(decimalPartStr.indexOf(","), decimalPartStr.indexOf("."));
		if (index > -1){
			decimalPartStr = decimalPartStr.substring(index + 1);
		}
		else {
			decimalPartStr = "0";
		}
		decimalPartNumber.setValue(Integer.valueOf(decimalPartStr));

		// set dialog message
		alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (listener != null) {
					// Example: pickers 21 and 5 give 21.5. A Fahrenheit value is converted back to
					// Celsius, so the listener always receives Celsius.
					double temp = entirePartNumber.getValue() + ((double)decimalPartNumber.getValue()/10);

					temp = "\u00baC".equals(userDegreeFormat) ? temp : Utils.farenheitToCelsius(temp);
					listener.onClick(temp);
				}
				dialog.cancel();
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
}

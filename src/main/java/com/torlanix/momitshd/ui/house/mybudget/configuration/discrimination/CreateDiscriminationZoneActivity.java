/*
 * Edits one rate period (a price plus a start and stop time of day) and hands it back to the
 * screen that opened it. When launched with a period under "extra.rate.period", the fields are
 * filled from it; otherwise a fresh period is created and the delete button hidden. The time
 * pickers write straight into the shared ratePeriod and refresh their labels, so the period always
 * holds the latest picks. Saving validates, parses the price and returns RESULT_OK with the
 * period, while delete returns RESULT_DELETED after confirmation and back or up returns
 * RESULT_CANCELED.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration.discrimination;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.pojo.RatePeriod;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class CreateDiscriminationZoneActivity extends HomeBaseActivity {

	/**
	 * Sent with no intent data, so the caller has to know which period it launched this screen
	 * for.
	 */
	public static final int RESULT_DELETED = -3;

	/**
	 * Shared by the pickers, save and back handlers; it is never null once onCreate finishes.
	 */
	RatePeriod ratePeriod;

	@BindView(R.id.price_edit) TypefaceEditText priceEdit;
	@BindView(R.id.rate_from_container) LinearLayout rateFromContainer;
	@BindView(R.id.rate_from_value) TypefaceTextView rateFromValue;
	@BindView(R.id.rate_to_container) LinearLayout rateToContainer;
	@BindView(R.id.rate_to_value) TypefaceTextView rateToValue;
	@BindView(R.id.delete_button) View deleteButton;

	@Override
	@OnClick({R.id.rate_from_container, R.id.rate_to_container, R.id.delete_button, R.id.save_button})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rate_from_container:
				Utils.hideKeyboard(this);
				selectInitTime();
				break;
			case R.id.rate_to_container:
				Utils.hideKeyboard(this);
				selectEndTime();
				break;
			case R.id.delete_button:
				deleteDiscriminationZone();
				break;
			case R.id.save_button:
				saveDiscriminationZone();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_create_discrimination_zone);
		ButterKnife.bind(this);

		// If extras exist but lack the period, getParcelable yields null, fillPeriod does nothing
		// and the next block creates a new period.
		if (getIntent().getExtras() != null) {
			ratePeriod = getIntent().getExtras().getParcelable("extra.rate.period");
			fillPeriod();
		}

		// A new period has nothing to delete, so only existing periods show the delete button.
		if (ratePeriod == null) {
			ratePeriod = new RatePeriod();
			deleteButton.setVisibility(View.GONE);
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		priceEdit.setHint(getString(R.string.MY_BUDGET_ENERGY_BILL_ENERGY_PRICE_PLACEHOLDER,
		        PreferencesManager.getInstance().getUserCurrencySymbol()));
	}

	private void fillPeriod() {
		if (ratePeriod != null) {
			priceEdit.setText(String.valueOf(ratePeriod.getCost()));

			// The hour is left unpadded and the minute padded to two digits, for example 7 and 5
			// give "7:05".
			String initLabel = ratePeriod.getStartHour() + ":" + String.format("%02d", ratePeriod.getStartMinute());
			String endLabel = ratePeriod.getStopHour() + ":" + String.format("%02d", ratePeriod.getStopMinute());

			rateFromValue.setText(initLabel);
			rateToValue.setText(endLabel);
		}
	}

	private void selectInitTime() {
		// A 24-hour picker that opens at the period's current start time and updates both the
		// period and its label on confirmation.
		TimePickerDialog dialog = new TimePickerDialog(this, R.style.dialogTheme, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				ratePeriod.setStartHour(hour);
				ratePeriod.setStartMinute(minute);
				String label = ratePeriod.getStartHour() + ":" + String.format("%02d", ratePeriod.getStartMinute());
				rateFromValue.setText(label);
			}
		}, ratePeriod.getStartHour(), ratePeriod.getStartMinute(), true);

		dialog.show();
	}

	private void selectEndTime() {
		TimePickerDialog dialog = new TimePickerDialog(this, R.style.dialogTheme, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				// Midnight as end time stands for the end of the day
				if (hour == 0 && minute == 0) {
					// Storing 23:59 instead of 0:00 lets a range ending at midnight pass the
					// start-before-end check in isValid, for example 22:00 to 0:00 becomes 1320 to
					// 1439 minutes.
					hour = 23;
					minute = 59;
				}

				ratePeriod.setStopHour(hour);
				ratePeriod.setStopMinute(minute);
				String label = ratePeriod.getStopHour() + ":" + String.format("%02d", ratePeriod.getStopMinute());
				rateToValue.setText(label);
			}
		}, ratePeriod.getStopHour(), ratePeriod.getStopMinute(), true);

		dialog.show();
	}

	private void deleteDiscriminationZone() {
		Utils.showConfirm(this, R.string.CALENDAR_PERIOD_CONFIRM_DELETE, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Nothing is changed on the period here; the caller acts on the result code
					// alone.
					setResult(RESULT_DELETED);
					finish();
				}
			}
		});
	}

	private void saveDiscriminationZone() {
		if (isValid()) {
			try {
				// A decimal comma is read as a point; a lone separator is no price.
				ratePeriod.setCost(Double.valueOf(priceEdit.getText().toString().replace(",", ".")));
			} catch (NumberFormatException e) {
				Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
				return;
			}
			// The cost has already been written into ratePeriod, so the returned period carries
			// the price, start and stop together.
			Intent result = new Intent();
			result.putExtra("extra.rate.period", ratePeriod);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	private boolean isValid() {
		// The price text and both time labels must hold text; the same error message is used for
		// every missing field.
		if (!Utils.hasValue(priceEdit.getText().toString())) {
			Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
			return false;
		} else if (!Utils.hasValue(rateFromValue.getText().toString()) || !Utils.hasValue(rateToValue.getText().toString())) {
			Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
			return false;
		}

		// Times are compared as minutes since midnight, for example 8:30 gives 510 and 8:00 gives
		// 480, which is rejected; equal values are also rejected, so a zero-length period is
		// refused.
		int initMinutesPeriod = ((ratePeriod.getStartHour() * 60) + ratePeriod.getStartMinute());
		int endMinutesPeriod = ((ratePeriod.getStopHour() * 60) + ratePeriod.getStopMinute());
		if (initMinutesPeriod >= endMinutesPeriod) {
			Utils.showError(this, R.string.ERROR_END_DATE_GREATER_THAN_DATE_INI, R.string.UTIL_ACCEPT, null);
			return false;
		}

		return true;
	}

	@Override
	protected void getServerData() {}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow goes through onBackPressed so it returns the same cancel result as the back
		// key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		// Leaving without saving cancels: the caller keeps the period as it was and drops a new
		// one; only saveDiscriminationZone returns RESULT_OK.
		result.putExtra("extra.rate.period", ratePeriod);
		setResult(RESULT_CANCELED, result);
		super.onBackPressed();
	}

}

/*
 * Shows one thermostat's settings for editing, saves them to the server, or deletes the device.
 * onCreate takes the house id and the Device parcel from the intent, fills the name, calibration,
 * hysteresis and brightness controls, wires the option pickers and builds their value lists.
 * Calibration and hysteresis choices are written straight into the in-memory device. Name and
 * brightness are read from their views only when the confirm item runs finalizeChanges. Successful
 * saves and deletes post an EventBus event and then finish the activity.
 */
package com.torlanix.momitshd.ui.device;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.DeviceEvent;
import com.torlanix.momitshd.busevents.HouseDevicesRefreshEvent;
import com.torlanix.momitshd.handlers.DialogSelectHandler;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.dialogs.OptionsDialog;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditDeviceActivity extends HomeBaseActivity {
	
	@BindView(R.id.name_edit)
	TypefaceEditText nameEdit;
	
	@BindView(R.id.calibration_edit)
	TypefaceTextView calibrationEdit;
	
	@BindView(R.id.histeresis_edit)
	TypefaceTextView histeresisEdit;
	
	@BindView(R.id.bright_seekbar)
	SeekBar brightSeekbar;
	
	/**
	 * Lowest device brightness; the seekbar's zero position maps to this value.
	 */
	private final int BRIGHTNESS_MIN_VALUE = 10;
	private final double MIN_CALIBRATION_VALUE = -9.9d;
	private final double MAX_CALIBRATION_VALUE = 9.9d;
	private final double MIN_HISTERESIS_VALUE = 0.3d;
	private final double MAX_HISTERESIS_VALUE = 1.9d;
	
	List<Double> calibrationValues;
	List<Double> hysteresisValues;

	Long houseId;
	Device device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_device);
		
		ButterKnife.bind(this);
		
		if (getSupportActionBar() != null) 
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			
			houseId = extras.getLong("extra.installation.id");
			
			device = extras.getParcelable("extra.device");
			
			// The picker listeners read device, so this screen expects the extra.device parcel to
			// be present.
			fillData(device);

		}

		configure();
		
		generateListValues();
		
	}
	
	/**
	 * Builds the picker lists in 0.1 steps: -9.9 to 9.9 gives 199 calibration values and 0.3 to
	 * 1.9 gives 17 hysteresis values.
	 */
	private void generateListValues () {
		
		calibrationValues = new ArrayList<Double>();
		
		// Values are rounded to one decimal to avoid accumulated floating point error
		for ( double i = MIN_CALIBRATION_VALUE; i <= MAX_CALIBRATION_VALUE; i = Utils.getDoublePrecision( i + 0.1, 1 ) )
			
			calibrationValues.add(i);
		
		hysteresisValues = new ArrayList<Double>();
		
		for ( double i = MIN_HISTERESIS_VALUE; i <= MAX_HISTERESIS_VALUE; i = Utils.getDoublePrecision( i + 0.1, 1 ) )
				
			hysteresisValues.add(i);

	}

	private void configure() {
		
		// A max of 90 plus BRIGHTNESS_MIN_VALUE covers device brightness 10 to 100.
		brightSeekbar.setMax(90);
		
		histeresisEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The dialog opens on the device's current value. A chosen value updates the
				// device and the label, while a null selection leaves both unchanged; nothing is
				// sent until confirm.
				OptionsDialog<Double> dialog = new OptionsDialog<>(EditDeviceActivity.this, hysteresisValues, device.getHysteresis(), new DialogSelectHandler<Double>() {

					@Override
					public void onSelect(Double selectedValue, int position) {
						
						if ( null != selectedValue ) {
							
							device.setHysteresis(selectedValue);
							
							histeresisEdit.setText(String.valueOf(selectedValue));
							
						}
						
					}
					
				});
				
				dialog.show();
			}
		});
		
		calibrationEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same flow as the hysteresis picker, over the calibration list.
				OptionsDialog<Double> dialog = new OptionsDialog<>(EditDeviceActivity.this, calibrationValues, device.getCalibration(), new DialogSelectHandler<Double>() {

					@Override
					public void onSelect(Double selectedValue, int position) {
						
						if ( null != selectedValue) {
							
							device.setCalibration(selectedValue);
							
							calibrationEdit.setText(String.valueOf(selectedValue));
							
						}
						
					}
					
				});
				
				dialog.show();
			}
		});

	}

	@Override
	protected void getServerData() {
		// Nothing to do
	}

	/**
	 * Ignores null; otherwise replaces the held device and copies its values into the views.
	 */
	public void fillData(Device d) {
		
		if (d != null) {
			
			this.device = d;

			setTitle(d.getName());

			nameEdit.setText(d.getName());
			calibrationEdit.setText(String.valueOf(d.getCalibration()));
			histeresisEdit.setText(String.valueOf(d.getHysteresis()));
			// Brightness 55 gives progress 45; values below 10 clamp to progress 0.
			brightSeekbar.setProgress(Math.max(d.getBrightness() - BRIGHTNESS_MIN_VALUE, 0));
			

		}

	}

	/**
	 * Reached through the generated binding, which debounces rapid clicks on the delete button.
	 */
	@OnClick(R.id.delete_device_button)
	public void onClick() {
		
		deleteDevice();
		
	}

	private void deleteDevice() {
		
		Utils.showConfirm(this, R.string.SETTINGS_CONFIRM_DELETE, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				
				// Only the positive button deletes; any other choice does nothing here.
				if (which == DialogInterface.BUTTON_POSITIVE) {

					final LoadingDialog dialog = new LoadingDialog(EditDeviceActivity.this);

					dialog.show();

					// Deletes by house id and device id; the loading dialog is dismissed on
					// result, on error and on finish.
					RestSessionService.with(EditDeviceActivity.this).deleteDevice(houseId, device.getId(), new ServiceCallbackOnlyOnServiceResults<ServerResponse>() {

						@Override
						public void onResults(ServerResponse response) {
							
							dialog.dismiss();
							
							// Posted on the default EventBus so subscribers learn the house's
							// device list changed.
							EventBus.getDefault().post(new HouseDevicesRefreshEvent());
							
							EditDeviceActivity.this.finish();
							
						}

						@Override
						public void onError(Context context, String message) {

							super.onError(context, message);
							
							dialog.dismiss();
							
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dialog.dismiss();
						}


					});

				}
				
			}
			
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Add items to the action bar if it's present.
		getMenuInflater().inflate(R.menu.confirm_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch (id) {

			// There is no break here: after going back, control falls into default and returns the
			// superclass result.
			case android.R.id.home:

				super.onBackPressed();

			default:

				return super.onOptionsItemSelected(item);

			// Matched by id even though it is listed after default; its break leads to return
			// true.
			case R.id.menu_confirm:

				finalizeChanges();

				break;

		}

		return true;

	}

	private void finalizeChanges() {

		final LoadingDialog dialog = new LoadingDialog(this);

		dialog.show();
		
		// Progress 45 gives brightness 55; the max keeps the value at 10 or above.
		int brightness = Math.max( brightSeekbar.getProgress() + BRIGHTNESS_MIN_VALUE, BRIGHTNESS_MIN_VALUE );

		// Name and brightness are read from the views now, while hysteresis and calibration come
		// from the device object the pickers updated.
		RestSessionService.with(this).changeDeviceSettings(device.getId(), device.getHysteresis(), device.getCalibration(), nameEdit.getText().toString(), brightness, device.getSubtype(),

		new ServiceCallbackOnlyOnServiceResults<ServerResponse>() {

			@Override
			public void onResults(ServerResponse results) {

				// Any other result code is routed to this callback's onError with a generic server
				// error message.
				if (results.getResult() == Constants.RESULT_OK) {
					
					Utils.showInfo(EditDeviceActivity.this, R.string.UTILS_CHANGES_MADE_SUCCESS, R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The REFRESH event carries the device id and is posted only after the
							// user accepts the info dialog.
							EventBus.getDefault().post(new DeviceEvent(DeviceEvent.ACTION.REFRESH, device.getId()));
							
							EditDeviceActivity.this.finish();
							
						}
						
					});
					
				}
				
				else 
					
					onError(EditDeviceActivity.this, EditDeviceActivity.this.getString(R.string.UTIL_UNKNOWN_SERVER_ERROR));

			}

			@Override
			public void onFinish() {

				// Dismisses the loading dialog whatever the outcome of the request.
				super.onFinish();
				
				dialog.dismiss();

			}

		});

	}

}

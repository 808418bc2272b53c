/*
 * Edits one house's settings: name, smart mode, presence delay, geolocation toggle and the end
 * time for manual changes. The installation arrives through a GET HouseEvent on the bus, and
 * setInstallation fills the views from it. User edits stay in the views and in the presence and
 * end-time fields until saveSettings copies them back through prepareDataToSave and sends one
 * update request. Address and coordinates take a separate path: goToGeoSettings opens GeoActivity,
 * and onActivityResult copies its location fields onto the same installation object, so they are
 * only sent by the next save. Delete asks for confirmation, calls the server, removes the local
 * record and posts a DELETE event.
 */
package com.torlanix.momitshd.ui.house;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.ChangeColorEvent;
import com.torlanix.momitshd.busevents.HouseEvent;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.device.fragment.ActivityManagementFragment;
import com.torlanix.momitshd.ui.device.fragment.IDeviceFragment;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.typeface.TypefaceButton;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import io.nlopez.smartlocation.SmartLocation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound in onCreateView, and the fragment stays registered on the EventBus from then
 * until onDestroy, so house and colour events reach it only in that span.
 */
public class HouseSettingsFragment extends ActivityManagementFragment implements IDeviceFragment {

    @BindView(R.id.name_edit)
    TypefaceEditText nameEdit;

    /**
     * Shortest presence delay in minutes; it is seekbar position 0 and also replaces a stored 0:00
     * delay.
     */
    private final int MIN_PRESENCE_MINUTES = 10;
    /**
     * Longest delay. The shown delay is always the position plus MIN_PRESENCE_MINUTES, so the
     * seekbar maximum is this less MIN_PRESENCE_MINUTES.
     */
    private final int MAX_PRESENCE_MINUTES = 1440;

    @BindView(R.id.presence_seekbar)
    SeekBar presenceSeekbar;

    @BindView(R.id.presence_time_label)
    TextView presenceTimeLabel;

    @BindView(R.id.geo_toggle_text)
    TypefaceTextView geoToggleText;

    @BindView(R.id.geo_toggle)
    ToggleButton geoToggle;

    @BindView(R.id.presence_toggle)
    ToggleButton presenteToggle;

    @BindView(R.id.smart_toggle)
    ToggleButton smartToggle;

    @BindView(R.id.geo_settings_container)
    LinearLayout geoSettingsContainer;

    @BindView(R.id.geo_end_handled_changes_hour)
    TypefaceTextView geoEndHandledChangesHour;

    @BindView(R.id.save_changes_button)
    TypefaceButton saveChangesButton;

    @BindView(R.id.container)
    View container;

    @BindView(R.id.geo_settings_text)
    TypefaceTextView geoSettingsText;

    @BindView(R.id.geo_settings_arrow)
    ImageView geoSettingsArrow;

    @BindView(R.id.delete_house_button)
    TypefaceButton deleteHouseButton;

    /**
     * Request code that onActivityResult matches to pick out the result coming back from
     * GeoActivity.
     */
    private final int GEO_REQUEST = 1111;
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult acts only on
     * this one.
     */
    private final int LOCATION_PERMISSION = 222;

    /**
     * Count of server calls still pending for one save; saveSettings sets it to 1, each finishSave
     * takes one off, and the dialog closes at zero.
     */
    private int numServices = 1;
    private LoadingDialog saveDialog;
    /**
     * Set by any failed call in the current save and reset when a save starts; while set, the
     * success toast and refresh event are skipped.
     */
    private boolean errorsSaving = false;

    /**
     * Presence delay split into hours and minutes; written by setInstallation and by the seekbar
     * listener, and read by prepareDataToSave.
     */
    int presenceHour;
    int presenceMin;

    /**
     * End time for manual changes, in 24-hour form; set from the installation or the time picker
     * and written back on save.
     */
    int endHourStop;
    int endMinuteStop;

    /**
     * One handler serves the five annotated views, which are told apart by id.
     */
    @OnClick({R.id.geo_toggle_text, R.id.geo_toggle, R.id.geo_settings_container, R.id.save_changes_button, R.id.delete_house_button})
    public void onClick(View view){
        switch (view.getId()){
            // The label is not the toggle, so it flips the toggle itself; GPS is only checked when
            // the new state is on.
            case R.id.geo_toggle_text:
                geoToggle.setChecked(!geoToggle.isChecked());
                if(geoToggle.isChecked()){
                    checkGps();
                }
                break;
            // A tap on the toggle has already flipped its state, so only the new value is tested.
            case R.id.geo_toggle:
                if(geoToggle.isChecked()){
                    checkGps();
                }
                break;
            case R.id.geo_settings_container:
                goToGeoSettings();
                break;
            case R.id.save_changes_button:
                saveSettings();
                break;
            case R.id.delete_house_button:
                deleteHouse();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_settings, container, false);
        // Views must be bound before configure runs and before any setInstallation call touches
        // them.
        ButterKnife.bind(this, view);
        configure();

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getActivity());
            }
        });

        // EventBus throws if the same subscriber registers twice, and the view can be recreated
        // for this fragment while unregistering happens only in onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        return view;
    }

    private void configure(){
        // Positions run from 0 to 1430, which the listener maps to 10 through 1440 minutes.
        presenceSeekbar.setMax(MAX_PRESENCE_MINUTES - MIN_PRESENCE_MINUTES);
        presenceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is offset by the minimum presence time
                int totalMinutes = progress + MIN_PRESENCE_MINUTES;
                // Example: position 80 gives 90 minutes, so 1 hour 30 minutes; the top position
                // gives 24 hours 0 minutes.
                presenceHour = totalMinutes/60;
                presenceMin = totalMinutes%60;
                presenceTimeLabel.setText(getString(R.string.SETTINGS_PRESENCE_TIME, presenceHour, presenceMin));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void checkGps(){
        // Warns only when no location provider is enabled; the positive button opens the system
        // location settings, and cancelling leaves the toggle on.
        if(!SmartLocation.with(getActivity()).location().state().isAnyProviderAvailable()){
            Utils.showConfirm(getActivity(),
                    "",
                    R.string.SETTINGS_GEO_GPS_ADVICE,
                    R.string.SETTINGS_GEO_GPS_GO_TO_SETTINGS,
                    R.string.UTIL_CANCEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE){
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HouseEvent event){
        // Only GET events fill the form; other actions are ignored here.
        if(event.getAction().equals(HouseEvent.ACTION.GET)){
            setInstallation(event.getInstallation());
        }
    }

    @Override
    public void setInstallation(Installation installation) {
        super.setInstallation(installation);
        // Views are touched only while the activity is present and an installation was given;
        // otherwise only the superclass call runs.
        if(!isActivityNull && installation != null){
            nameEdit.setText(installation.getName());
            // The selected flag mirrors the stored value and then drives the checked state, which
            // is what prepareDataToSave reads.
            geoToggle.setSelected(installation.isGeolocation());
            geoToggle.setChecked(geoToggle.isSelected());

            presenteToggle.setSelected(installation.isPresence());
            presenteToggle.setChecked(presenteToggle.isSelected());

            smartToggle.setSelected(installation.isSmart());
            smartToggle.setChecked(smartToggle.isSelected());

            endHourStop = installation.getManualHourLimit();
            endMinuteStop = installation.getManualMinuteLimit();
            // Minutes are zero-padded but hours are not, so hour 7 and minute 5 show as 7:05.
            String timeEndHour = endHourStop + ":" + String.format("%02d", endMinuteStop);
            geoEndHandledChangesHour.setText(timeEndHour);
            geoEndHandledChangesHour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectHandledChangesEndTime();
                }
            });

            presenceHour = installation.getPresenceHour();
            presenceMin = installation.getPresenceMinute();

            // A stored 0:00 delay is treated as unset and becomes the 10-minute minimum, so the
            // seekbar position is not negative.
            if(presenceHour == 0 && presenceMin == 0){
                presenceMin = MIN_PRESENCE_MINUTES;
            }

            presenceTimeLabel.setText(getString(R.string.SETTINGS_PRESENCE_TIME, presenceHour, presenceMin));
            // Example: 1 h 30 min gives 90 minutes and position 80. A delay under 10 minutes gives
            // a negative position, which SeekBar clamps to 0. When the position changes, the
            // listener rewrites presenceHour and presenceMin from it.
            int total = (presenceHour*60)+presenceMin;
            presenceSeekbar.setProgress(total - MIN_PRESENCE_MINUTES);
        }
    }

    private void goToGeoSettings(){
        // On Android 6.0 and up, permission is requested only when both fine and coarse location
        // are denied; either one granted is enough to open the geo screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION);
        } else{
            Intent i = new Intent(getActivity(), GeoActivity.class);
            // GeoActivity receives the current installation and returns an edited one under the
            // same extra key.
            i.putExtra("extra.installation", installation);
            startActivityForResult(i, GEO_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION: {
                boolean permission = true;
                // Every requested permission must be granted; any denial stops here, and the geo
                // screen is not opened.
                for (int i = 0; i < grantResults.length; i++){
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        permission = false;
                        break;
                    }
                }
                if(permission){
                    // Runs the check again, which now finds the permission and opens GeoActivity.
                    goToGeoSettings();
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from GeoActivity counts; cancelling leaves the installation
        // unchanged.
        if(requestCode == GEO_REQUEST && resultCode == Activity.RESULT_OK){
            if(data != null && data.getExtras() != null){
                Installation newGeoInstallation = data.getExtras().getParcelable("extra.installation");
                if(newGeoInstallation != null) {
                    // Only the address, location and radius fields are copied, so name and toggle
                    // edits made on this screen are kept; nothing is sent until the next save.
                    installation.setAddress(newGeoInstallation.getAddress());
                    installation.setCountry(newGeoInstallation.getCountry());
                    installation.setPostalCode(newGeoInstallation.getPostalCode());
                    installation.setCity(newGeoInstallation.getCity());
                    installation.setLatitude(newGeoInstallation.getLatitude());
                    installation.setLongitude(newGeoInstallation.getLongitude());
                    installation.setRadioGeolocation(newGeoInstallation.getRadioGeolocation());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeColorEvent event){
        Pair<Integer, Integer> color = event.getColor();
        if(color!=null){
            setTemperatureColor(color);
        }
    }

    @Override
    public void setTemperatureColor(Pair<Integer, Integer> colorGradient) {
        super.setTemperatureColor(colorGradient);
        if(!isActivityNull){
            // Only the first colour of the pair is used, as the save button's text colour.
            saveChangesButton.setTextColor(colorGradient.first);
        }
    }

    private void selectHandledChangesEndTime(){
        // The picker opens at the current end time in 24-hour mode; choosing a time updates the
        // fields and the label but saves nothing. Example: 18 and 5 show as 18:05.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), R.style.dialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                endHourStop = hourOfDay;
                endMinuteStop = minute;
                String time = endHourStop + ":" + String.format("%02d", endMinuteStop);
                geoEndHandledChangesHour.setText(time);
            }
        }, endHourStop, endMinuteStop, true);
        dialog.show();
    }

    private void deleteHouse(){
        if(installation != null){
            // Nothing happens unless an installation is loaded.
            Utils.showConfirm(getActivity(), R.string.SETTINGS_DELETE_HOUSE_CONFIRM, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == DialogInterface.BUTTON_POSITIVE){
                        // The loading dialog closes in onFinish whatever the outcome, while the
                        // local record is removed and the message shown only after a RESULT_OK
                        // response.
                        final LoadingDialog dialog = new LoadingDialog(getActivity());
                        dialog.show();
                        RestSessionService.with(getActivity()).deleteInstallation(installation.getId(), new ServiceCallback<ServerResponse>() {
                            @Override
                            public void onResults(ServerResponse results) {
                                if(results != null && results.getResult() == Constants.RESULT_OK){
                                    DatabaseUtils.get().deleteInstallation(installation.getId());

                                    Utils.showInfo(getActivity(), R.string.UTILS_CHANGES_MADE_SUCCESS, R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // DELETE carries no installation and is posted only
                                            // once the user accepts the message.
                                            EventBus.getDefault().post(new HouseEvent(HouseEvent.ACTION.DELETE, null));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFinish() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    private boolean prepareDataToSave(){
        boolean valid;

        // An empty name shows an error and stops the save before any field of the installation is
        // changed.
        if(!Utils.hasValue(nameEdit.getText().toString())){
            Utils.showError(getActivity(), R.string.ADD_DEVICE_HOUSE_NAME, R.string.UTIL_ACCEPT, null);
            valid = false;
        }
        else{
            installation.setName(nameEdit.getText().toString());
            // Toggle states are written as "on" or "off" strings.
            installation.setSmart(smartToggle.isChecked() ? "on" : "off");

            installation.setPresence(presenteToggle.isChecked() ? "on" : "off");
            // These values come from the seekbar listener or from setInstallation, not from the
            // label text.
            installation.setPresenceHour(presenceHour);
            installation.setPresenceMinute(presenceMin);

            installation.setGeolocation(geoToggle.isChecked() ? "on" : "off");

            installation.setManualHourLimit(endHourStop);
            installation.setManualMinuteLimit(endMinuteStop);

            valid = true;
        }

        return valid;
    }

    private void saveSettings(){
        if(prepareDataToSave()){
            // One update call is made, so one finishSave brings the count to zero; the counter and
            // error flag are reset so a previous save's outcome does not carry over.
            numServices = 1;
            errorsSaving = false;

            saveDialog = new LoadingDialog(getActivity());
            saveDialog.show();
            RestSessionService.with(getActivity()).updateInstallation(installation, new ServiceCallback<ServerResponse>() {
                @Override
                public void onResults(ServerResponse results) {
                    // A null reply, or any result other than RESULT_OK, counts as a failure and
                    // shows a generic error.
                    if(results == null || results.getResult() != Constants.RESULT_OK){
                        Utils.showError(getActivity(), R.string.generic_error, R.string.UTIL_ACCEPT, null);
                        errorsSaving = true;
                    }
                }

                @Override
                public void onError(Context context, String errorMessage) {
                    // The flag is set before the superclass handles the error, so finishSave skips
                    // the success path.
                    errorsSaving = true;
                    super.onError(context, errorMessage);
                }

                @Override
                public void onFinish() {
                    // Completion goes through finishSave, which closes the dialog once the pending
                    // count reaches zero.
                    finishSave();
                }
            });
        }
    }

    private void finishSave(){
        numServices--;

        if(numServices <= 0){
            saveDialog.dismiss();
            if(!errorsSaving){
                android.widget.Toast.makeText(getActivity(), R.string.UTILS_CHANGES_MADE_SUCCESS, android.widget.Toast.LENGTH_LONG).show();
                // Posts the updated installation with REFRESH_DATA only when no call in this save
                // failed.
                EventBus.getDefault().post(new HouseEvent(HouseEvent.ACTION.REFRESH_DATA, installation));
            }
        }
    }

    public @OnCheckedChanged(R.id.geo_toggle) void onGeoSettingsToggleChange(CompoundButton button, boolean expanded){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView; the check keeps it from unregistering a
        // subscriber that is not registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Form that registers an extension kit in a house and links it to one of that house's wall
 * thermostats. The house id comes from the fragment arguments and the linkable thermostats from
 * the local database, and the serial is typed or filled in from ScanActivity's result. Finish runs
 * three server calls in a chain, each started on the previous one's success: registerDevice, then
 * changeDeviceSettings with the typed name, then groupDevices with the chosen thermostat. One
 * loading dialog is passed down the chain and dismissed when a step fails or in the last step's
 * onFinish.
 */
package com.torlanix.momitshd.ui.device.fragment.newdevice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.HouseDevicesRefreshEvent;
import com.torlanix.momitshd.handlers.DialogSelectHandler;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.house.wizzard.ScanActivity;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.dialogs.OptionsDialog;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateExtensionKitFragment extends Fragment {
    //region Fields
    @BindView(R.id.name_edit)
    TypefaceEditText nameEdit;

    @BindView(R.id.serial)
    TypefaceEditText serial;

    @BindView(R.id.install_link_device)
    TypefaceTextView installLinkDevice;

    /**
     * Read in onCreateView from the argument that newInstance always sets.
     */
    Long houseId;
    List<Device> devicesForLinking;
    /**
     * Stays null until the user picks a thermostat; validateForm requires it, so the link step
     * only runs after a pick.
     */
    Device linkedDevice;
    //endregion

    public static CreateExtensionKitFragment newInstance(Long houseId) {
        Bundle args = new Bundle();
        // onCreateView reads it back with the same key.
        args.putLong("extra.installation.id", houseId);
        CreateExtensionKitFragment fragment = new CreateExtensionKitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_create_extensionkit, container, false);

        ButterKnife.bind(this, root);

        Bundle args = getArguments();
        if(args != null) {
            houseId = args.getLong("extra.installation.id");
        }

        configure();

        devicesForLinking = DatabaseUtils.get().getInstallationWallThermostates(houseId);
        // The link label turns blue only when at least one thermostat exists; a null or empty list
        // keeps its default color.
        if(devicesForLinking != null && devicesForLinking.size() > 0) {
            installLinkDevice.setTextColor(getResources().getColor(R.color.blue_button_color));
        }

        return root;
    }

    private void configure() {
        installLinkDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsDialog<Device> dialog = new OptionsDialog<>(getActivity(), devicesForLinking,  linkedDevice, new DialogSelectHandler<Device>() {
                    @Override
                    public void onSelect(Device object, int position) {
                        // A null selection keeps the previous choice and label.
                        if(object != null) {
                            linkedDevice = object;
                            installLinkDevice.setText(linkedDevice.getName());
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    //region Clicks & Validation
    @OnClick({R.id.scan_icon, R.id.finish_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_icon:
                // The scanned serial comes back in onActivityResult under SCAN_REQUEST_ID.
                startActivityForResult(new Intent(getActivity(), ScanActivity.class), ScanActivity.SCAN_REQUEST_ID);
                break;
            case R.id.finish_button:
                createExtensionKit();
                break;
        }
    }

    private void createExtensionKit() {
        // An invalid form shows its error inside validateForm, and no dialog or request starts.
        if(validateForm()) {
            final LoadingDialog dialog = new LoadingDialog(getActivity());
            dialog.show();

            // Only the serial and the device type are sent here; the typed name is applied by the
            // next step.
            RestSessionService.with(getActivity()).registerDevice(houseId, serial.getText().toString(), Device.EXTENSION_KIT, new ServiceCallbackOnlyOnServiceResults<ServerResponse<Device>>() {
                @Override
                public void onResults(ServerResponse<Device> results) {
                    if(results != null && results.getData() != null) {
                        // The dialog stays visible and is handed on to the next step.
                        updateDeviceSettings(results.getData(), dialog);
                    } else {
                        Utils.showError(getActivity(), R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(Context context, String errorMessage) {
                    // The dialog is dismissed after the base class has handled the error.
                    super.onError(context, errorMessage);
                    dialog.dismiss();
                }
            });

        }
    }

    private void updateDeviceSettings(final Device resultDevice, final LoadingDialog dialog) {
        // Only the name comes from the form; the other settings are fixed values.
        RestSessionService.with(getActivity()).changeDeviceSettings(resultDevice.getId(), 0.0, 0.0
                , nameEdit.getText().toString(), 50, CreateThermostateFragment.WIRELESS_SUBTYPE
                , new ServiceCallbackOnlyOnServiceResults<ServerResponse>() {
                    @Override
                    public void onResults(ServerResponse results) {
                        if(results != null && results.getResult() == Constants.RESULT_OK) {
                            // linkedDevice is non-null here because validateForm required it
                            // before the chain began.
                            vinculateExtensionKit(resultDevice.getId(), linkedDevice.getId(), dialog);
                        } else {
                            Utils.showError(getActivity(), R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Context context, String errorMessage) {
                        super.onError(context, errorMessage);
                        dialog.dismiss();
                    }
                });
    }

    private void vinculateExtensionKit(Long extensionKitId, Long deviceId, final LoadingDialog dialog) {
        // The thermostat id goes first and the new kit's id second, the reverse of this method's
        // parameter order.
        RestSessionService.with(getActivity()).groupDevices(deviceId, extensionKitId, new ServiceCallbackOnlyOnServiceResults() {
            @Override
            public void onResults(Object results) {
                // The raw callback type means results must be cast; on failure the error is shown
                // and the dialog is left to onFinish.
                if (results == null || ((ServerResponse) results).getResult() != Constants.RESULT_OK) {
                    Utils.showError(getActivity(), R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);
                    return;
                }
                Utils.showInfo(getActivity(), R.string.SETTINGS_DEVICE_CREATED, R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The refresh event is posted before the activity is finished, and only
                        // after the user confirms the info dialog.
                        EventBus.getDefault().post(new HouseDevicesRefreshEvent());
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }
        });
    }

    private boolean validateForm() {
        boolean valid;
        // All three are required: a name, a serial and a chosen thermostat.
        if(Utils.hasValue(nameEdit.getText().toString())
                && Utils.hasValue(serial.getText().toString())
                && linkedDevice!=null) {
            valid = true;
        } else {
            valid = false;
            Utils.showError(getActivity(), R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
        }

        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful scan for this request counts; missing data or a missing extra leaves
        // the serial unchanged.
        if (requestCode == ScanActivity.SCAN_REQUEST_ID && resultCode == Activity.RESULT_OK) {
            if(data!=null) {
                String result = data.getStringExtra("extra.serial");
                if(result!=null) {
                    serial.setText(result);
                }
            }
        }
    }
    //endregion
}

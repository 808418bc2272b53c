/*
 * Collects a thermostat's name, serial and installation type for one house, then registers it on
 * the server in a chain of callbacks. The finish button runs `validateForm`, then
 * `registerDevice`, then `updateDeviceSettings`. For a wireless thermostat `vinculateThermostate`
 * then groups it with a chosen wall thermostat and waits on a connection check. One
 * `LoadingDialog` is passed along the whole chain and dismissed by whichever step ends it, whether
 * through an error or `finishProcess`. The fields `connectionType` and `linkedDevice` are set by
 * the view listeners and read by the later steps.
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
import android.widget.LinearLayout;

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
import com.torlanix.momitshd.handlers.FinishHandler;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.house.wizzard.DeviceConnectionChecker;
import com.torlanix.momitshd.ui.house.wizzard.ScanActivity;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.dialogs.OptionsDialog;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateThermostateFragment extends Fragment {

    @BindView(R.id.name_edit)
    TypefaceEditText nameEdit;
    @BindView(R.id.serial)
    TypefaceEditText serial;
    @BindView(R.id.install_wall)
    TypefaceTextView installWall;
    @BindView(R.id.install_wireless)
    TypefaceTextView installWireless;
    @BindView(R.id.install_link_device)
    TypefaceTextView installLinkDevice;
    @BindView(R.id.link_container)
    LinearLayout linkContainer;

    /**
     * Subtype codes stored in `connectionType` and sent to the server as the device's connection
     * type in `updateDeviceSettings`.
     */
    public static final int WALL_SUBTYPE = 201;
    public static final int WIRELESS_SUBTYPE = 202;
    // -1 until the user picks an installation type
    int connectionType = -1;
    Long houseId;

    /**
     * Wall thermostats of the house loaded from the local database in `onCreateView`; they are the
     * choices shown by the link dialog.
     */
    List<Device> devicesForLinking;
    /**
     * Wall thermostat picked in the link dialog; it becomes the master in `vinculateThermostate`.
     */
    Device linkedDevice;

    /**
     * The house id travels in the fragment arguments under "extra.installation.id", so
     * `onCreateView` can read it back after the fragment is recreated.
     */
    public static CreateThermostateFragment newInstance(Long houseId) {

        Bundle args = new Bundle();
        args.putLong("extra.installation.id", houseId);
        CreateThermostateFragment fragment = new CreateThermostateFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_thermostate, container, false);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {
            // `houseId` stays null when the fragment has no arguments.
            houseId = args.getLong("extra.installation.id");
        }

        // Listeners must be wired after `ButterKnife.bind`, because they use the bound views.
        configure();

        devicesForLinking = DatabaseUtils.get().getInstallationWallThermostates(houseId);
        // The link option turns blue only when the house has at least one wall thermostat; an
        // empty or null list leaves its default colour.
        if (devicesForLinking != null && devicesForLinking.size() > 0) {
            installLinkDevice.setTextColor(getResources().getColor(R.color.blue_button_color));
        }

        return view;
    }

    private void configure() {
        installWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing wall hides the link section; a previously picked `linkedDevice` is kept
                // but ignored, since the linking step requires `WIRELESS_SUBTYPE`.
                installWall.setSelected(true);
                installWireless.setSelected(false);
                connectionType = WALL_SUBTYPE;
                setLinkContainerVisible(false);
            }
        });

        installWireless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                installWireless.setSelected(true);
                installWall.setSelected(false);
                connectionType = WIRELESS_SUBTYPE;
                setLinkContainerVisible(true);
            }
        });

        installLinkDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the current `linkedDevice` so it can show the existing choice.
                OptionsDialog<Device> dialog = new OptionsDialog<>(getActivity(), devicesForLinking, linkedDevice , new DialogSelectHandler<Device>() {
                    @Override
                    public void onSelect(Device option, int posistion) {
                        // A null selection leaves the previous choice and label unchanged.
                        if (option != null) {
                            linkedDevice = option;
                            installLinkDevice.setText(linkedDevice.getName());
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    private void setLinkContainerVisible(boolean visible) {
        linkContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.scan_icon, R.id.finish_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_icon:
                // The serial comes back through `onActivityResult` under the same request id.
                startActivityForResult(new Intent(getActivity(), ScanActivity.class), ScanActivity.SCAN_REQUEST_ID);
                break;
            case R.id.finish_button:
                createThermostate();
                break;
        }
    }

    private void createThermostate() {

        if (validateForm()) {

            // The dialog has no timeout, so every callback path below must dismiss it.
            final LoadingDialog dialog = new LoadingDialog(getActivity());
            dialog.showWithoutTimeout();

            RestSessionService.with(getActivity()).registerDevice(houseId, serial.getText().toString(), Device.TYPE_THERMOSTATE, new ServiceCallbackOnlyOnServiceResults<ServerResponse<Device>>() {
                @Override
                public void onResults(ServerResponse<Device> results) {

                    // A response with null data counts as failure even though the call itself
                    // succeeded.
                    if (results != null && results.getData() != null) {

                        final Device device = results.getData();
                        // Ownership of the dialog passes to the settings step, so it is not
                        // dismissed here.
                        updateDeviceSettings(device, dialog);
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
    }

    private void updateDeviceSettings(final Device device, final LoadingDialog dialog) {
        // Sends the new device's id, fixed values `0d`, `0d` and `50`, the entered name, and the
        // chosen subtype.
        RestSessionService.with(getActivity()).changeDeviceSettings(device.getId(), 0d, 0d, nameEdit.getText().toString(), 50, connectionType , new ServiceCallbackOnlyOnServiceResults<ServerResponse>() {
            @Override
            public void onResults(ServerResponse newResults) {

                // Because `validateForm` rejects wireless without a linked device, every wireless
                // thermostat reaches the grouping step.
                if (connectionType == WIRELESS_SUBTYPE && linkedDevice != null) {
                    // A linked device id below zero is sent as a null master. For example, id -1
                    // gives null, while id 7 gives 7.
                    vinculateThermostate(linkedDevice.getId() > -1 ? linkedDevice.getId() : null, device.getId(), dialog);
                } else {
                    finishProcess();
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

    private void finishProcess() {

        // The refresh event is posted and the host activity closed only after the user accepts the
        // info dialog.
        Utils.showInfo(getActivity(), R.string.SETTINGS_DEVICE_CREATED, R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EventBus.getDefault().post(new HouseDevicesRefreshEvent());
                getActivity().finish();
            }
        });
    }

    private void vinculateThermostate(final Long masterDevice, final Long slaveDevice, final LoadingDialog dialog) {


        // The chosen wall thermostat goes first as the master; the new device goes second as the
        // slave.
        RestSessionService.with(getActivity()).groupDevices(masterDevice , slaveDevice , new ServiceCallbackOnlyOnServiceResults() {
            @Override
            public void onResults(Object results) {
                // Any response other than `Constants.RESULT_OK`, or none at all, stops the chain
                // before the connection check.
                if (results == null || ((ServerResponse) results).getResult() != Constants.RESULT_OK) {
                    Utils.showError(getActivity(), R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);
                    dialog.dismiss();
                    return;
                }
                // The connection check runs on the new (slave) device. The loading dialog stays up
                // until it reports back.
                DeviceConnectionChecker.checkDeviceConnection(getActivity() , slaveDevice , new FinishHandler() {
                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                        finishProcess();
                    }
                });
            }

            @Override
            public void onError(Context context, String errorMessage) {
                super.onError(context, errorMessage);
                dialog.dismiss();
            }
        });

    }

    private boolean validateForm() {

        // Rejects the form when `Utils.hasValue` fails for the name or the serial, or when no
        // installation type was chosen.
        if (!Utils.hasValue(nameEdit.getText().toString()) || !Utils.hasValue(serial.getText().toString()) || connectionType == -1) {

            Utils.showError(getActivity(), R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);

            return false;
        }


        // Wireless installs also need a wall thermostat to group with.
        if (connectionType == WIRELESS_SUBTYPE && linkedDevice == null) {
            Utils.showError(getActivity(), R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan, another request code or missing data leaves the serial field
        // untouched.
        if (requestCode == ScanActivity.SCAN_REQUEST_ID && resultCode == Activity.RESULT_OK && data != null) {

            String serialString = data.getStringExtra("extra.serial");

            // A null serial extra is ignored, so the field keeps what was typed.
            if (serialString != null) {
                serial.setText(serialString);
            }
        }
    }
}

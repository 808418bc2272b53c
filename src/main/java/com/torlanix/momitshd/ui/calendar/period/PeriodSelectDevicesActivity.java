/*
 * Lets the user pick thermostats of one installation for a calendar period and returns the choice
 * to the caller. onCreate reads the installation id and a dash-separated id string from the
 * intent. configure then attaches the adapter, and getThermostates loads the installation's
 * thermostats from the local database, groups them under numbered header rows and marks the
 * preselected ones. The confirm menu item calls finalizeSelection, which returns the adapter's
 * selected set as a dash-joined string under the same extra key with RESULT_OK. If nothing is
 * selected, it shows an error instead. configure must run before getThermostates because the
 * latter fills the adapter the former creates.
 */
package com.torlanix.momitshd.ui.calendar.period;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.pojo.Device;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.adapters.PeriodDevicesRecyclerAdapter;
import com.torlanix.momitshd.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class PeriodSelectDevicesActivity extends HomeBaseActivity {
	
	public static final int DEVICE_SELECTION_REQ = 2314;
	
	PeriodDevicesRecyclerAdapter adapter;
	
	@BindView(R.id.content_period_select_devices)
	RecyclerView contentPeriodSelectDevices;
	
	Long installationId;
	List<Long> deviceIds;
	List<Device> thermostates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_period_select_devices);
		
		ButterKnife.bind(this);
		
		if (getSupportActionBar() != null) 
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		deviceIds = new ArrayList<Long>();
		
		Bundle extra = getIntent().getExtras();
		
		if ( null != extra ) {
			
			// Bundle.getLong yields 0 when the key is absent; when there are no extras at all the
			// field stays null.
			installationId = extra.getLong("extra.installation.id");
			
			String devices = extra.getString("extra.devices");
			
			if ( Utils.hasValue( devices ) ) {
				
				// An input such as "[3-8]" loses its brackets and splits into "3" and "8"; each
				// piece must parse as a number or Long.valueOf throws.
				String[] deviceIds = devices.replace("[", "").replace("]", "").split("-");
				
				for ( String id : deviceIds ) 
					
					this.deviceIds.add(Long.valueOf(id));
				
			}
			
		}
		
		configure();
		
		getThermostates();

	}

	private void configure() {
		
		contentPeriodSelectDevices.setLayoutManager(new LinearLayoutManager(this));
		
		adapter = new PeriodDevicesRecyclerAdapter();
		
		contentPeriodSelectDevices.setAdapter(adapter);
		
	}
	
	private void getThermostates() {
		
		thermostates = DatabaseUtils.get().getInstallationThermostates(installationId);
		
		// Sorting by group id makes each group contiguous, so the loop below emits exactly one
		// header per group; every thermostat needs a non-null group id for compareTo.
		Collections.sort(thermostates, new Comparator<Device>() {

			@Override
			public int compare(Device lhs, Device rhs) {
				return lhs.getGroupId().compareTo(rhs.getGroupId());
			}

		});
		
		List<Device> devices = new ArrayList<>();
		List<Device> selectedDevices = new ArrayList<>();
		
		Long lastGroup = null;
		
		int nGroup = 1;
		
		// A header entry is inserted before each group of thermostats
		for ( Device dev : thermostates ) {
			
			// Example: group ids 5, 5, 7 give header 1, device, device, header 2, device. Headers
			// are bare Device objects with only a name set.
			if (null == lastGroup) {
				
				Device d = new Device();
				d.setName(getString(R.string.CALENDAR_PERIOD_GROUP, nGroup));
				devices.add(d);
				
				lastGroup = dev.getGroupId();
				
			} else if (!lastGroup.equals(dev.getGroupId())) {
				
				nGroup++;
				
				Device d = new Device();
				d.setName(getString(R.string.CALENDAR_PERIOD_GROUP, nGroup));
				devices.add(d);
				
				lastGroup = dev.getGroupId();
				
			}
			
			devices.add(dev);
			
			// Header rows are never checked here, so only real thermostats can end up preselected.
			if ( isDeviceSelected(dev, deviceIds) )
				
				selectedDevices.add(dev);
				
		}
		
		
		// With no thermostats the adapter is left untouched and the list stays empty.
		if (devices != null && devices.size() > 0) {
			
			adapter.clearData();
			adapter.setSelectedDevices(selectedDevices);
			adapter.addItems(devices);
			adapter.notifyDataSetChanged();
			
		}
	}
	
	/**
	 * Linear scan over the requested ids; returns false when either argument is null or when no id
	 * equals the device's id.
	 */
	private boolean isDeviceSelected ( Device device, List<Long> deviceIds ) {
		
		boolean selected = false;
		
		if ( null != deviceIds && null != device )
			
			for ( Long id : deviceIds )
				
				if ( device.getId().equals(id) ) {
					
					selected = true;
					
					break;
					
				}
		
		return selected;
		
	}
	
	/**
	 * Left empty because the list comes from the local database, not the server.
	 */
	@Override
	protected void getServerData() {}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.confirm_menu, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = false;
		
		switch ( item.getItemId() ) {
		
		case R.id.menu_confirm:
			
			finalizeSelection();
			
			result = true;
			
			break;
		
		default:
			
			result = super.onOptionsItemSelected(item);
			
			break;
			
		}

		return result;
		
	}

	private void finalizeSelection() {

		Set<Device> devices = adapter.getSelectedDevices();
		
		if ( null != devices && devices.size() != 0 ) {
		
			// Ids 4 and 9 build "4-9-", and the substring drops the trailing dash to give "4-9";
			// the order follows the iteration order of the adapter's set.
			String deviceString = "";
			
			for ( Device d : devices )
				
				deviceString += d.getId() + "-";
			
			Intent result = new Intent();
			result.putExtra("extra.devices", deviceString.substring(0, deviceString.length() - 1) );
			setResult(RESULT_OK, result);
			
			finish();
			
		} else {
			
			// With nothing selected the activity stays open and no result is set.
			Utils.showError(this, R.string.CALENDAR_PERIOD_THERMOSTAT_ERROR, R.string.UTIL_ACCEPT, null);
			
		}
		
	}
	
}

/*
 * Shows nearby Wi-Fi networks with three status toggles and connects to the network the user taps.
 * initMember builds the adapter, handler and receiver. initWidget hands the handler to the
 * DeviceWifiManager singleton, loads its Wi-Fi list into the adapter and sets the toggles from the
 * current state. From then on, messages to WifiStateChangeHandler and the devicelink_state_change
 * broadcast keep the toggles and list up to date. The Wi-Fi toggle and item taps drive the manager
 * in the other direction.
 */
package com.renvevel.aiproforremote.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.data.DeviceWifiState;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.widget.DeviceListAdapter;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.desaysv.mn3000.R;

import java.util.List;

public class ConnectAct extends BaseActivity implements AdapterView.OnItemClickListener, TopFunctionBarInterface {

	/**
	 * Password passed to DeviceWifiManager.Connect for every network tapped in the list.
	 */
	static final String DEVICEWIFICODE = "12344321";

	DeviceListAdapter mDeviceListAdapter;
	DeviceWifiManager mDeviceWifiManager;

	ToggleButton mTogglebtnWifiOpenState;
	ToggleButton mTogglebtnWifiLinkState;
	ToggleButton mTogglebtnDeviceLinkState;
	/**
	 * Same list object given to the adapter, so a tap's position indexes the entry shown at that
	 * row.
	 */
	List<DeviceWifiState> mDeviceWifiStateList;
	ListView mListView;
	WifiStateChangeHandler mHandler;
	BroadcastReceiver broadcastReceiver;
	TopFunctionBar topFunctionBar;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The receiver gets every action of the device-state filter but acts only on
		// devicelink_state_change.
		registerReceiver(broadcastReceiver, IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_DEVICESTATE));
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Detaches the handler first, so the manager's later messages no longer reach this
		// activity's views.
		mDeviceWifiManager.setHandler(null);
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Taps connect only while the Wi-Fi toggle is on; otherwise only a toast appears.
		if (mTogglebtnWifiOpenState.isChecked()) {
			DeviceWifiState deviceWifiState = mDeviceWifiStateList.get(position);
			// Tapping the network whose name equals the stored SSID shows an "already linked"
			// toast instead of reconnecting.
			if (deviceWifiState.mStrDeviceWifiName.equals(DeviceLinkState.getInstance().getWifiSSID())) {
				Toast.makeText(ConnectAct.this, this.getResources().getString(R.string.wifi_already_linke), Toast.LENGTH_SHORT).show();
			} else {

				// A false result is an immediate failure and gets a toast naming the network;
				// success shows nothing here.
				boolean res = mDeviceWifiManager.Connect(deviceWifiState.mStrDeviceWifiName, DEVICEWIFICODE);

				if (res == false) {
					Toast.makeText(ConnectAct.this, deviceWifiState.mStrDeviceWifiName + " Connect failed!", Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			Toast.makeText(ConnectAct.this, "设备已连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void initMember() {
		mDeviceListAdapter = new DeviceListAdapter(ConnectAct.this);
		mDeviceWifiManager = DeviceWifiManager.getInstance();
		mHandler = new WifiStateChangeHandler();
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The key_boolean extra carries the new session state; a missing extra reads as
				// false and switches the toggle off.
				if (intent.getAction().equals("devicelink_state_change")) {
					mTogglebtnDeviceLinkState.setChecked(intent.getBooleanExtra("key_boolean", false));
				}
			}
		};

	}

	@Override
	protected void findWidget() {
		mTogglebtnWifiOpenState = (ToggleButton) findViewById(R.id.act_contect_togglebtn_wifiopenstate);
		mTogglebtnWifiLinkState = (ToggleButton) findViewById(R.id.act_contect_togglebtn_wifilinkstate);
		mTogglebtnDeviceLinkState = (ToggleButton) findViewById(R.id.act_contect_togglebtn_devicelinkstate);
		mListView = (ListView) findViewById(R.id.act_contect_lv_wifilist);
		topFunctionBar = (TopFunctionBar) findViewById(R.id.act_contect_topfunctionbar);
	}

	@Override
	protected void initWidget() {
		topFunctionBar.setResponse(this);
		// The handler is registered before the list is read, so changes reported after this point
		// reach WifiStateChangeHandler.
		mDeviceWifiManager.setHandler(mHandler);
		mDeviceWifiManager.setNotifacationWifiListChange(true);
		mDeviceWifiStateList = mDeviceWifiManager.getWifiList();

		mDeviceListAdapter.setList(mDeviceWifiStateList);

		mListView.setOnItemClickListener(this);

		mTogglebtnWifiOpenState.setChecked(mDeviceWifiManager.getWifiState());
		// Only the CONNECTED detailed state counts as linked; CONNECTING or any other state leaves
		// the toggle off.
		mTogglebtnWifiLinkState.setChecked(mDeviceWifiManager.getWifiLinkState() == NetworkInfo.DetailedState.CONNECTED);
		mTogglebtnDeviceLinkState.setChecked(DeviceLinkState.getInstance().getSessionState());

		mTogglebtnWifiOpenState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// State is set only when it differs. The handler's setChecked also fires this
					// listener, and syncing the toggle to the real state must not issue a
					// redundant change.
					if (mDeviceWifiManager.getWifiState() == false) {
						mDeviceWifiManager.setWifiState(true);
					}
				} else {
					if (mDeviceWifiManager.getWifiState() == true) {
						mDeviceWifiManager.setWifiState(false);
					}
				}
			}
		});

		mListView.setAdapter(mDeviceListAdapter);
	}

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.act_contect;
	}

	/**
	 * Created in initMember, so messages are handled on that thread's looper and may update views
	 * directly.
	 */
	class WifiStateChangeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MessageName.WIFI_STATE_CHANGE:
				mTogglebtnWifiOpenState.setChecked(mDeviceWifiManager.getWifiState());
				mTogglebtnWifiLinkState.setChecked(mDeviceWifiManager.getWifiLinkState() == NetworkInfo.DetailedState.CONNECTED);

				// A DISCONNECTED Wi-Fi link forces the device toggle off; any other state leaves
				// that toggle as it is.
				if (mDeviceWifiManager.getWifiLinkState() == NetworkInfo.DetailedState.DISCONNECTED) {
					mTogglebtnDeviceLinkState.setChecked(false);
				}
				mDeviceListAdapter.notifyDataSetChanged();

				break;

			case MessageName.WIFI_LINK_STATE_CHANGE:
			// Both only need the rows redrawn from the list the adapter already holds.
			case MessageName.WIFI_LIST_CHANGE:
				mDeviceListAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClickBack() {
		finish();

	}

	@Override
	public void onClickTextBtn() {

	}

	@Override
	public void onClickFunctionBtn() {

	}

	@Override
	public void onClickMore(boolean bState) {
	}
}

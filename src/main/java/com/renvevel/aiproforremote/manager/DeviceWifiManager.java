/*
 * Finds camera Wi-Fi networks in the system scan results, keeps known devices' online state in
 * step with those scans, and drives the connection to a chosen camera network. A broadcast
 * receiver is registered in onResume and unregistered in onPause. It rebuilds the camera list when
 * scan results arrive, forwards state changes to an optional Handler and to app broadcasts, and
 * updates the shared link state held by DeviceLinkStateTrace and DeviceLinkState. Connect records
 * the target in DeviceLinkStateTrace and then runs RunnableConnect on a new thread. That thread
 * turns Wi-Fi on, waits until it is enabled, replaces any saved configuration for the SSID with a
 * WPA2 one and enables it. The singleton is built on first use of getInstance through the nested
 * holder class.
 */
package com.renvevel.aiproforremote.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.data.DeviceWifiState;
import com.renvevel.aiproforremote.function.DeviceLinkStateTrace;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.function.WifiControl;
import com.renvevel.aiproforremote.struct.DeviceContectState;

import java.util.ArrayList;
import java.util.List;

public class DeviceWifiManager {
	/**
	 * SSID substrings that mark a scan result as a camera network in getWifiList; a match on
	 * either one is enough.
	 */
	static final String DEVICEWIFI_SYSMBOL1="amba_boss";
	static final String DEVICEWIFI_SYSMBOL2="Renvevel";
	static final String TAG = "Aipro-"+DeviceWifiManager.class.getSimpleName();
	void Logd(final String s){Application.Logd(TAG,s);}
	void Loge(final String s){Application.Loge(TAG,s);}
	
	WifiManager mWifiManager;
	/**
	 * Camera networks from the latest getWifiList call. The same list object is cleared and
	 * refilled each time, so a caller holding the returned reference sees later rebuilds.
	 */
	List<DeviceWifiState> mDeviceWifiState;
	List<ScanResult> mScanResultList;
	WifiBroadcastReceiver mBroadcastReceiver;
	IntentFilter mFilter;
	/**
	 * Optional receiver of the MessageName Wi-Fi messages. Every send checks it for null, so
	 * leaving it unset only drops those messages.
	 */
	Handler mHandler;

	/**
	 * Gates WIFI_LIST_CHANGE messages on new scan results. It starts false, so scans update the
	 * list without notifying the Handler until a caller enables it.
	 */
	boolean isNotifacationWifiListChange = false;

	public static DeviceWifiManager getInstance() {return DeviceWifiManagerProduce.instance; }
	public static class DeviceWifiManagerProduce {public static DeviceWifiManager instance = new DeviceWifiManager();}
             
	public DeviceWifiManager(){
		init();
	}
	
	public void startWork(Context context){
	}
	
	/**
	 * Runs once from the constructor. The filter covers Wi-Fi state, scan results, network ids,
	 * supplicant state, network state and connectivity changes. NETWORK_IDS_CHANGED has no branch
	 * in onReceive, so it is only logged.
	 */
	void init(){
		Logd("deviceWIfiManager is init ");
		mWifiManager=(WifiManager) Application.getInstance().getSystemService(Context.WIFI_SERVICE);
		mDeviceWifiState=new ArrayList<DeviceWifiState>();
		mBroadcastReceiver=new WifiBroadcastReceiver();
		mFilter = new IntentFilter();
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);  
		mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);  
		mFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);  
		mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);  
		mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); 
	}
	
	public void setHandler(Handler handler)
	{
		mHandler = handler;
	}
	/**
	 * 注册监听
	 */
	public void registerReceiver()
	{
		// Registers with the application context, so the receiver stays active across activity
		// changes until unregisterReceiver is called.
		Application.getInstance().registerReceiver(mBroadcastReceiver,mFilter); 
	}
	
	/**
	 * 取消监听
	 */
	public void unregisterReceiver()
	{
		if(mBroadcastReceiver != null)
			Application.getInstance().unregisterReceiver(mBroadcastReceiver);  
	}
	
	public void onResume() {
		// Rebuilds the list from the cached scan results before listening, so the list is current
		// even if no new scan broadcast arrives.
		getWifiList();
		registerReceiver();
	}

	public boolean isNotifacationWifiListChange() {
		return isNotifacationWifiListChange;
	}

	public void setNotifacationWifiListChange(boolean isNotifacationWifiListChange) {
		this.isNotifacationWifiListChange = isNotifacationWifiListChange;
	}

	public void onPause() {
		unregisterReceiver();
	}
	
	/**
	 * 设置WIFI状态
	 * @param stateWifi true: enable    false: disable
	 */
	public void setWifiState(boolean stateWifi){
		mWifiManager.setWifiEnabled(stateWifi);
	}
	/**
	 * 获取WIFI状态
	 */
	public boolean getWifiState(){
		// Counts ENABLING as on, so a radio that is still starting reports true; getWifiStateValue
		// returns the raw constant when that difference matters.
		return (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ||
				mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING);
	}

	public int getWifiStateValue(){
		return mWifiManager.getWifiState();
	}

	public void initWifiState(){
		if(getWifiState())
			getWifiList();
	}
	
	public NetworkInfo.DetailedState getWifiLinkState()
	{
		// Reads the Wi-Fi network's detailed state, for example CONNECTED or OBTAINING_IPADDR. The
		// receiver uses it to clear the published SSID on DISCONNECTED and in log lines.
		ConnectivityManager manger=(ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=manger.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info.getDetailedState();
	}
	/**
	 * 打开WIFI
	 */
	public boolean openWifi()
	{
		// Makes no call when Wi-Fi is already enabled. Otherwise it returns the result of
		// setWifiEnabled, which only reports that the request was taken, not that the radio is up,
		// so RunnableConnect waits afterwards.
		boolean bRet = true;
		if (!mWifiManager.isWifiEnabled())
		{
			bRet = mWifiManager.setWifiEnabled(true);
		}
		return bRet;
	}

	public List<DeviceWifiState> getWifiList()
	{
		// Example: a scan with "amba_boss_01" and "HomeNet" yields one entry, named
		// "amba_boss_01". After the rebuild, the online state of known devices is reconciled
		// against the scan.
		mDeviceWifiState.clear();
		// 扫描结果中名称含设备标志的Wi-Fi即为摄像机Wi-Fi
		List<ScanResult> scanResultList = mWifiManager.getScanResults();
		if (scanResultList != null)
			for (ScanResult result : scanResultList) {
				if (result.SSID.contains(DEVICEWIFI_SYSMBOL1) || result.SSID.contains(DEVICEWIFI_SYSMBOL2)) {
					DeviceWifiState deviceWifiState = new DeviceWifiState();
					deviceWifiState.mStrDeviceWifiName = result.SSID;
					mDeviceWifiState.add(deviceWifiState);
				}
			}
		updateDeviceWifiState();
		return mDeviceWifiState;
	}

	public void updateDeviceWifiState(){
		updateDeviceWifiState(DeviceLinkManager.getInstance().getDeviceLinkInfoList());
	}

	/**
	 * For each known device, an ONLINE one whose saved SSID is missing from the scan becomes
	 * NOT_ONLINE, and a NOT_ONLINE one whose SSID appears becomes ONLINE. Other states are left
	 * alone. Each change sends "device_state_change", so one pass can send several. SSIDs are
	 * matched exactly here, unlike the substring filter in getWifiList.
	 */
	public void updateDeviceWifiState(ArrayList<DeviceContectState> deviceContectStateList){
		if(deviceContectStateList.size() == 0)
			return;
		// Scan results are read again here rather than passed in; a null result skips the
		// reconciliation.
		mScanResultList = mWifiManager.getScanResults();
		if (mScanResultList != null)
		{
			for(DeviceContectState carmera:deviceContectStateList) {
				if (carmera.state == DeviceContectState.STATE_ONLINE) {
					boolean isOnline = false;
					for (ScanResult result : mScanResultList) {
						if (result.SSID.equals(carmera.deviceLinkInfo.ssid)) {
							isOnline = true;
							break;
						}
					}

					if(isOnline == false) {
						carmera.state = DeviceContectState.STATE_NOT_ONLINE;
						UtilAssist.Util_SendBroadCast("device_state_change");
					}
				}else if(carmera.state == DeviceContectState.STATE_NOT_ONLINE){
					for (ScanResult result : mScanResultList) {
						if (result.SSID.equals(carmera.deviceLinkInfo.ssid)) {
							carmera.state = DeviceContectState.STATE_ONLINE;
							UtilAssist.Util_SendBroadCast("device_state_change");
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * WIFI广播
	 *
	 */
	class WifiBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logd("-----------------------wifiOnReceive----" + action);
			// The Handler gets WIFI_STATE_CHANGE for every state. DISABLED, DISABLING or UNKNOWN
			// clears the link state and broadcasts "wifi_close_state", ENABLED broadcasts
			// "wifi_open", and ENABLING only produces the Handler message.
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				if(mHandler != null)
					mHandler.sendEmptyMessage(MessageName.WIFI_STATE_CHANGE);
				if(mWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED
						|| mWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING
							|| mWifiManager.getWifiState() == WifiManager.WIFI_STATE_UNKNOWN) {
					Logd("150326 -- setLinkState(false) -- 5");
					DeviceLinkStateTrace.getInstance().setLinkState(false);
					UtilAssist.Util_SendBroadCast("wifi_close_state");
				}
				else if(mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
					UtilAssist.Util_SendBroadCast("wifi_open");
			} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				getWifiList();
				if(isNotifacationWifiListChange)
					if(mHandler != null)
						mHandler.sendEmptyMessage(MessageName.WIFI_LIST_CHANGE);
				
			} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				if(wifiInfo != null && wifiInfo.getSSID() != null)
					Logd("supplicant"+wifiInfo.getSSID()+getWifiLinkState().toString());
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				
				// When the tracer says linked but the connection has no SSID, a pending
				// bAlreadyLink flag absorbs this one drop and is cleared. RunnableConnect sets
				// that flag when leaving another network. Without the flag, the link is marked
				// lost.
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				if(DeviceLinkStateTrace.getInstance().getLinkState() && wifiInfo != null
						&& wifiInfo.getSSID() == null)
				{
					if(DeviceLinkStateTrace.getInstance().isbAlreadyLink() == true)
					{
						DeviceLinkStateTrace.getInstance().setbAlreadyLink(false);
					} else {
						Logd("150326 -- setLinkState(false) -- 6");
						DeviceLinkStateTrace.getInstance().setLinkState(false);
					}
				}
				if(wifiInfo != null && wifiInfo.getSSID() != null)
				{
					// Only events for the SSID the tracer is targeting are examined further.
					String currentSSID = UtilAssist.getWifiNameFromSSID(wifiInfo.getSSID()); //获取当前SSID
					if(currentSSID.equals(DeviceLinkStateTrace.getInstance().getStrSSID()))
					{
						Parcelable PNWInfo=intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
						if (PNWInfo != null) {
							NetworkInfo info = (NetworkInfo) PNWInfo;
							if (NetworkInfo.DetailedState.CONNECTED == info.getDetailedState()) {
								// The public count field counts CONNECTED events for the target.
								// The first makes it 1 with no effect; the second makes it 2,
								// publishes the SSID to DeviceLinkState and resets it to 0. The
								// local count in RunnableConnect is a separate variable.
								count++;
								Logd("Detail CONNECTED");
								if(2 == count){
									DeviceLinkState.getInstance().setWifiSSID(UtilAssist.getWifiNameFromSSID(wifiInfo.getSSID()));
									count = 0;
								}


							} else {
								Logd(info.getDetailedState().toString());
								// The intermediate states AUTHENTICATING and OBTAINING_IPADDR
								// become Handler messages; other states are only logged.
								if(mHandler != null){
									if (NetworkInfo.DetailedState.AUTHENTICATING == info.getDetailedState()) {
										mHandler.sendEmptyMessage(MessageName.WIFI_AUTHENTICATING);
									}else if(NetworkInfo.DetailedState.OBTAINING_IPADDR == info.getDetailedState())
									{
										mHandler.sendEmptyMessage(MessageName.WIFI_OBTAING_IPADDR);
									}
								}
							}
						}
					}
				}
				// Checked on every network-state event whatever the SSID, so any Wi-Fi disconnect
				// clears the published SSID.
				if(getWifiLinkState() == NetworkInfo.DetailedState.DISCONNECTED){
					DeviceLinkState.getInstance().setWifiSSID("");
				}
			} else if("android.net.conn.CONNECTIVITY_CHANGE".equals(action)){
				Log.d("pzf","listen mobile network");
				try {
					if(Application.getInstance().getLastActivity() != null) {
						ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getLastActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = cm.getActiveNetworkInfo();
						if (info != null) {
							if (NetworkInfo.State.CONNECTED == info.getState()) {
								Log.e("pzf", "有网络连接");
							} else {
								Log.e("pzf", "无网络连接");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//---------------本线程等待指定线程结束--------------------------
	public final int THREAD_WAIT_INTERVAL = 100;
	/**
	 * The ENABLING wait in RunnableConnect sleeps THREAD_WAIT_INTERVAL ms per poll and gives up
	 * after 60 polls, about 6 seconds.
	 */
	public final int THREAD_WAIT_MAX_TIMES = 60;
	public final int SIZE_ZERO=0;
	
	/**
	 * 连接指定WIFI
	 * @param SSID WIFI名称
	 * @param Password 密码
	 */
	public boolean Connect(String SSID,String Password){
		Logd("150326 -- Connect -- SSID = " + SSID);
		// The target SSID and password are recorded before the thread starts, so receiver events
		// during the attempt can be matched against them. The method returns true at once; the
		// outcome is reported through DeviceLinkStateTrace.setLinkState.
		DeviceLinkStateTrace.getInstance().openLinkState(SSID, Password);
		new Thread(new RunnableConnect(SSID,Password)).start();
		return true;
	}
	
	public void stopConnect(){
	}

	public int count =0;
	public class RunnableConnect implements Runnable{
		String SSID;
		String Password;
		
		public RunnableConnect(String SSID,String Password){
			this.SSID = SSID;
			this.Password = Password;
		}
		@Override
		public void run() {
			Logd("150326 -- RunnableConnect -- run = SSID:" + SSID);
			Logd("150326 -- RunnableConnect -- getConnectionInfo():" + mWifiManager.getConnectionInfo() + " getIpAddress:"+mWifiManager.getConnectionInfo().getIpAddress() +
					"getSSID:" + mWifiManager.getConnectionInfo().getSSID() + "  " + getWifiLinkState().toString());

			//如果当前已连接则检测当前是否已连接到指定WIFI
			if(mWifiManager.getConnectionInfo() != null && mWifiManager.getConnectionInfo().getIpAddress() != 0
					&& mWifiManager.getConnectionInfo().getSSID() != null)
			{
				// Already on a network with an IP address. If it is the target, the SSID is
				// published and the thread ends. Otherwise bAlreadyLink is set so the receiver
				// tolerates the coming disconnect once instead of dropping the link.
				Logd("150326 -- RunnableConnect -- run -- Linked -- SSID1 = " + mWifiManager.getConnectionInfo().getSSID() + " SSID2 = " + SSID );

				String currentSSID = UtilAssist.getWifiNameFromSSID(mWifiManager.getConnectionInfo().getSSID()); //获取当前SSID
				Logd("150326 -- currentSSID = " + currentSSID );

				if(currentSSID.equals(SSID))
				{
					DeviceLinkState.getInstance().setWifiSSID(SSID);
					return;
				}
				else
				{
					DeviceLinkStateTrace.getInstance().setbAlreadyLink(true);
				}
			}

			// The cipher type is fixed to WPA2, so CreateWifiInfo takes its WPA branch and selects
			// the RSN protocol.
			final WifiControl.WifiCipherType Type = WifiControl.WifiCipherType.WIFICIPHER_WPA2;
			int count =0;

			// Wi-Fi that cannot be turned on never reaches ENABLED, so the wait below is not entered.
			if(!openWifi()){
				Logd("150326 -- setLinkState(false) -- 7");
				DeviceLinkStateTrace.getInstance().setLinkState(false);
				return;
			}

			// 等待WIFI处于已打开状态
			while(mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
			}

			WifiConfiguration wifiConfig = CreateWifiInfo(SSID, Password, Type);

			// Polls while the radio reports ENABLING. Reaching THREAD_WAIT_MAX_TIMES marks the
			// link failed and ends the thread. An interrupt is swallowed and polling continues.
			count =0;
			while (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING){
				try {
					Thread.currentThread().sleep(THREAD_WAIT_INTERVAL);// 延时
					count++;
					if (count >= THREAD_WAIT_MAX_TIMES){
						Logd("150326 -- setLinkState(false) -- 8");
						DeviceLinkStateTrace.getInstance().setLinkState(false);
						return;
					}
				} catch (InterruptedException e) {
				}
			}

			// Any final state other than ENABLED, such as DISABLED, ends the attempt as failed.
			if(mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED){
				DeviceLinkStateTrace.getInstance().setLinkState(false);
				Logd("150326 -- setLinkState(false) -- 9");
				return;
			}
			Logd("141226 - RunnableConnect");

			DeviceLinkStateTrace.getInstance().openLinkTimer();
			if (wifiConfig == null){
				DeviceLinkStateTrace.getInstance().setLinkState(false);
				Logd("150326 -- setLinkState(false) -- 10");
			}
			
			// A saved network with the same quoted SSID is removed first, so the new password and
			// cipher settings are not shadowed by the old entry.
			WifiConfiguration tempConfig = IsExsits(SSID);
			if (tempConfig != null) {
				mWifiManager.removeNetwork(tempConfig.networkId);
			}
			
			// addNetwork returns -1 when it fails. Each of add, enable and save marks the link
			// failed when it reports failure. Passing true to enableNetwork disables the other
			// configured networks, so the device joins this one.
			int netID = mWifiManager.addNetwork(wifiConfig);
			if (netID == -1){
				DeviceLinkStateTrace.getInstance().setLinkState(false);
				Logd("150326 -- setLinkState(false) -- 11");
			}
			if(!mWifiManager.enableNetwork(netID, true)){
				DeviceLinkStateTrace.getInstance().setLinkState(false);
				Logd("150326 -- setLinkState(false) -- 14");
			}
			if(!mWifiManager.saveConfiguration()){
				DeviceLinkStateTrace.getInstance().setLinkState(false);
				Logd("150326 -- setLinkState(false) -- 13");
			}

			return;
		}
	}
	
	/**
	 * SSID and key are wrapped in double quotes as WifiConfiguration expects for text values, so
	 * cam1 is stored as "cam1". Only WPA and WPA2 produce a configuration; any other type fills in
	 * its settings and then returns null.
	 */
	private WifiConfiguration CreateWifiInfo(String SSID, String Password,
			WifiControl.WifiCipherType Type) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		config.SSID = "\"" + SSID + "\"";

		WifiConfiguration tempConfig = IsExsits(SSID);
		if (tempConfig != null) {
			mWifiManager.removeNetwork(tempConfig.networkId);
		}

		if (Type == WifiControl.WifiCipherType.WIFICIPHER_NOPASS) {
			config.wepKeys[0] = "";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		}
		if (Type == WifiControl.WifiCipherType.WIFICIPHER_WEP) {
			config.preSharedKey = "\"" + Password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		}
		if (Type == WifiControl.WifiCipherType.WIFICIPHER_WPA
				|| Type == WifiControl.WifiCipherType.WIFICIPHER_WPA2) {
			config.preSharedKey = "\"" + Password + "\"";
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			// RSN is the WPA2 protocol; plain WPA uses the WPA protocol.
			config.allowedProtocols
					.set(Type == WifiControl.WifiCipherType.WIFICIPHER_WPA2 ? WifiConfiguration.Protocol.RSN
							: WifiConfiguration.Protocol.WPA);
		} else {
			// 仅支持WPA/WPA2加密
			config = null;
		}
		return config;
	}
	
	
	/**
	 * Searches the saved networks in order for an exact match on the quoted SSID and returns the
	 * first match. It returns null when nothing matches or getConfiguredNetworks returns null.
	 */
	public WifiConfiguration IsExsits(String SSID) {
		List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
		if(existingConfigs != null)
			for (WifiConfiguration existingConfig:existingConfigs) {
				if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
					return existingConfig;
				}
			}
		return null;
	}
}

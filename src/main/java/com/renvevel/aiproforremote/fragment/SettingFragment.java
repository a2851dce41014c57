/*
 * Builds the settings screen: a list whose row positions choose between opening another screen,
 * syncing or formatting the recorder, checking for an app update, and pushing a firmware or e-dog
 * package to the recorder. The app-update path may first drop the recorder's Wi-Fi and turn on
 * mobile data, wait, then pick a check method from the connection type. The push paths send a
 * local file through AmbaDeviceCommand.putFile and show a horizontal progress dialog. That dialog
 * is then driven through the ICallbackUpdateComplete methods this fragment registers with MainAct.
 * The progressDialog field is shared by every long operation, the handler and the broadcast
 * receiver. initMember must run before initWidget, because it builds the adapter that initWidget
 * attaches.
 */
package com.renvevel.aiproforremote.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renvevel.aiproforremote.activity.AboutAct;
import com.renvevel.aiproforremote.activity.CommonSetAct;
import com.renvevel.aiproforremote.activity.DeviceSettingAct;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.activity.ManualActivity;
import com.renvevel.aiproforremote.activity.SetCamera;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.ICallbackUpdateComplete;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.SharedPreferencesDealRemote;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.util.WifiUtils;
import com.renvevel.aiproforremote.widget.SoftwareSettingAdapter;
import com.desaysv.mn3000.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Lifecycle hooks come from MainFragment; findWidget needs mView to be inflated from
 * getLayoutViewId before it looks up the list.
 */
public class SettingFragment extends MainFragment implements ICallbackUpdateComplete {
	ListView mListViewSettingItem;
	SoftwareSettingAdapter mSoftwareSettingAdapter;
	/**
	 * Row labels in display order; a row's index in this list is the position compared against the
	 * constants below.
	 */
	public ArrayList<String> mStrList;

	/**
	 * Negative action ids, kept apart from the non-negative row positions that follow.
	 */
	public static final int WIFI_SETTING = -1;
	public static final int ADJUST_TIME_SETTING = -2;
	public static final int FORMAT_SETTING = -3;

	/**
	 * Row positions; 0 to 4 line up with the five labels added in initMember.
	 */
	public static final int GENERAL_SETTING = 0;
	public static final int GENERAL_SETTING2 = 1;
	public static final int HELP_SETTING = 2;
	public static final int ABOUT_SETTING = 3;
	public static final int VER_DOWNLOAD = 4;
	public static final int VER_UPDATES = 5;
	public static final int DOG_DOWNLOAD = 6;
	public static final int DOG_UPDATES = 7;

	/**
	 * The one progress dialog in use. It is set by time sync, format, firmware push and e-dog
	 * push, and updated by SetMaxValue and SetProgress. It is dismissed by callback and by the
	 * handler, and is null when none has been made.
	 */
	private ProgressDialog progressDialog;

	private BroadcastReceiverSetting receiver = null;
	/**
	 * Message codes for the handler; each marks which finished operation's dialog should be
	 * closed.
	 */
	public static final int ADJUST_TIME_FLAG = 272;
	public static final int FORMAT_FLAG = 288;
	/**
	 * Traffic warning built once in initWidget and shown when the only live connection is mobile
	 * data.
	 */
	private AlertDialog mDialog;

	/**
	 * Bound to the looper of the thread that constructs the fragment. Both cases close the dialog
	 * and restart the preview in the fragment tagged "1", which must be a RemoteFragment.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADJUST_TIME_FLAG:
				// Needs progressDialog to still be set; it is nulled right after so the same
				// dialog is not dismissed twice.
				progressDialog.dismiss();
				progressDialog = null;
				((RemoteFragment) getActivity().getSupportFragmentManager().findFragmentByTag("1")).playVideo();
				break;
			case FORMAT_FLAG:
				progressDialog.dismiss();
				progressDialog = null;
				((RemoteFragment) getActivity().getSupportFragmentManager().findFragmentByTag("1")).playVideo();
				break;
			}
		}
	};

	/**
	 * Takes its title from the localized string resource, so Application must already be set up.
	 */
	public SettingFragment() {
		super(Application.getAppString(R.string.aipro_title_setting));
	}

	public SettingFragment(String fragmentTitle) {
		super(fragmentTitle);
	}

	@Override
	public void findWidget() {
		mListViewSettingItem = (ListView) mView.findViewById(R.id.fragment_softwaresetting_lv_settingitem);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onBack() {
		return false;
	}

	@Override
	public void initMember() {
		// Insertion order fixes the row positions, so reordering here changes what each constant
		// opens.
		mStrList = new ArrayList<String>();
		mStrList.add("摄像机设置");
		mStrList.add("通用设置");
		mStrList.add("帮助");
		mStrList.add("关于");
		mStrList.add("版本检测与升级");

		// Built here but attached to the list only in initWidget.
		mSoftwareSettingAdapter = new SoftwareSettingAdapter(getActivity(), mStrList);
		((MainAct) getActivity()).iCallbackUpdateComplete = this;
		listenerUMUpdate();
	}

	public void listenerUMUpdate() {
		// The result callback uses getActivity() for its dialogs and toasts, so it assumes the
		// fragment is still attached when the check finishes. Any status code not listed falls
		// through silently.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(getActivity(), "超时，请检查网络状态，并重新尝试！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void showFragment() {
		super.showFragment();
	}

	@Override
	public void hideFragment() {
		super.hideFragment();
	}

	@Override
	public void initWidget() {

		// Confirming forces an update check despite mobile data; cancelling only closes the
		// dialog.
		mDialog = new AlertDialog.Builder(getActivity()).setTitle("更新提醒").setMessage("当前网络将产生流量，请确定是否进行检测？")
				.setIcon(R.drawable.ic_launcher).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UmengUpdateAgent.forceUpdate(getActivity());
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		mListViewSettingItem.setAdapter(mSoftwareSettingAdapter);
		// Each click compares the position with the constants in turn; a position that matches
		// none does nothing.
		mListViewSettingItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The recorder session must be up before its settings screen is opened; otherwise
				// only a toast is shown.
				if (position == WIFI_SETTING) {
					if (!DeviceLinkState.getInstance().getSessionState()) {
						Application.showToast("请先连接设备wifi");
					} else {
						Intent int_callDeviceSetting = new Intent(getActivity(), DeviceSettingAct.class);
						getActivity().startActivity(int_callDeviceSetting);
					}
				} else if (position == GENERAL_SETTING) {
					Intent intend = new Intent(getActivity(), SetCamera.class);
					getActivity().startActivity(intend);
				} else if (position == GENERAL_SETTING2) {
					Intent intend = new Intent(getActivity(), CommonSetAct.class);
					getActivity().startActivity(intend);
				} else if (position == HELP_SETTING) {
					Intent intend = new Intent(getActivity(), ManualActivity.class);
					getActivity().startActivity(intend);
				} else if (position == ABOUT_SETTING) {
					Intent intend = new Intent(getActivity(), AboutAct.class);
					getActivity().startActivity(intend);
				} else if (position == ADJUST_TIME_SETTING) {
					if (DeviceLinkState.getInstance().getSessionState() == false) {
						Application.showToast("请先连接设备wifi");
					} else {
						// The spinner cannot be cancelled by the user, so it stays until the
						// handler dismisses it after a result broadcast.
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setTitle("DVR同步手机时间");
						progressDialog.setIcon(R.drawable.ic_launcher);
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setMessage("校准中...");
						progressDialog.show();
						// The phone's current time is sent as text in the fixed pattern yyyy-MM-dd
						// HH:mm:ss; the CHINA locale keeps the digits in that form whatever the
						// device locale.
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
						String date = dateFormat.format(new Date());
						((RemoteFragment) getActivity().getSupportFragmentManager().findFragmentByTag("1")).mVideoPlayer
								.stop();
						AmbaDeviceCommand.stopRecord();
						AmbaDeviceCommand.StopViewFinder();
						AmbaDeviceCommand.setCameraClock(date);
						try {
							// Blocks the UI thread until CommandControl releases a permit, so
							// recording restarts only after the clock command has been answered.
							// If interrupted, the code goes on to restart recording anyway.
							CommandControl.getInstance().semaphore.acquire();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						AmbaDeviceCommand.startRecord();
					}
				} else if (position == FORMAT_SETTING) {
					if (DeviceLinkState.getInstance().getSessionState() == false) {
						Application.showToast("请先连接设备wifi");
					} else {
						// Formatting asks for confirmation first and cannot be dismissed except
						// through its two buttons.
						AlertDialog dialog = new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_launcher)
								.setTitle("格式化").setMessage("确定格式化").setCancelable(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Same stop sequence as time sync. startRecord follows
										// Format at once, with no wait on the semaphore.
										progressDialog = new ProgressDialog(getActivity());
										progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										progressDialog.setTitle("格式化");
										progressDialog.setIcon(R.drawable.ic_launcher);
										progressDialog.setCancelable(false);
										progressDialog.setCanceledOnTouchOutside(false);
										progressDialog.setMessage("格式化中...");
										progressDialog.show();
										((RemoteFragment) getActivity().getSupportFragmentManager().findFragmentByTag("1")).mVideoPlayer
												.stop();
										AmbaDeviceCommand.stopRecord();
										AmbaDeviceCommand.StopViewFinder();
										AmbaDeviceCommand.Format();
										AmbaDeviceCommand.startRecord();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
						dialog.show();
					}
				}
				// 软件更新
				else if (VER_DOWNLOAD == position) {
					// Reads the current Wi-Fi name to tell whether the phone sits on the
					// recorder's hotspot.
					WifiManager mWifiManager;
					mWifiManager = (WifiManager) Application.getInstance().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
					String wifiSSID = wifiInfo.getSSID();

					// contains matches anywhere in the name, so a quoted SSID as returned by
					// WifiInfo still matches.
					if (wifiSSID.contains("Renvevel") || wifiSSID.contains("SV-") || wifiSSID.contains("SV_")) {
						AlertDialog.Builder bulider = new AlertDialog.Builder(getActivity());
						String strTitle = "检查更新";
						AlertDialog dialog = bulider.setTitle(strTitle).setMessage("是否要断开DVR连接获取服务器版本?")
								.setIcon(R.drawable.ic_launcher).setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// leave the DVR hotspot and fall back to mobile data
										WifiUtils.getInstance(getActivity()).closeWifi();
										setMobileData(getActivity(), true);
										dialog.dismiss();
										try {
											// Sleeps 1.5 s on the UI thread to give the switch
											// from Wi-Fi to mobile data time before the network is
											// checked.
											Thread.sleep(1500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										// Null means no connection and only a toast; "mobile" asks
										// first through mDialog; "wifi" checks for an update right
										// away.
										if (checkInternet() == null) {
											Toast.makeText(getActivity(), "请检查网络是否可用，然后再重试", Toast.LENGTH_SHORT)
													.show();
										} else if (checkInternet().equals("mobile")) {
											mDialog.show();
										} else {
											UmengUpdateAgent.forceUpdate(getActivity());
										}
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();

						dialog.show();
					} else {
						// Not on the recorder hotspot, so the same three-way choice is made
						// without dropping Wi-Fi.
						if (checkInternet() == null) {
							Toast.makeText(getActivity(), "请检查网络是否可用，然后再重试", Toast.LENGTH_SHORT).show();
						} else if (checkInternet().equals("mobile")) {
							mDialog.show();
						} else {
							UmengUpdateAgent.forceUpdate(getActivity());
						}
					}
				}
				// 固件更新
				else if (VER_UPDATES == position) {
					// Firmware push uses the package already downloaded to the update directory.
					pushFwVerToDvr();
				}
				else if (DOG_DOWNLOAD == position) {
					updateFromServer("dog");
				}
				//电子狗更新
				else if(DOG_UPDATES == position){
					pushEdogToDvr();
				}
			}

			// Asks Application for the server version of the given target once a network is up;
			// "dog" selects the e-dog package.
			private void updateFromServer(String target) {
				WifiManager mWifiManager;
				mWifiManager = (WifiManager) Application.getInstance().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				String wifiSSID = wifiInfo.getSSID();

				// A null SSID is handled like the DVR hotspot. Unlike VER_DOWNLOAD, no confirmation
				// is asked; as there, the switch is given 1.5 s before the network is checked.
				if(null == wifiSSID ||wifiSSID.contains("Renvevel") || wifiSSID.contains("SV-") || wifiSSID.contains("SV_")){
					WifiUtils.getInstance(getActivity()).closeWifi();
					setMobileData(getActivity(), true);
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Uses the last activity's context rather than this fragment's, and reads the
				// active network after the wait.
				ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getLastActivity()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// With no active network, nothing happens and nothing is logged; only a network
				// reported as CONNECTED starts the version request.
				if (info != null) {
					if (NetworkInfo.State.CONNECTED == info.getState()) {
						Log.e("pzf2", "有网络连接");
						Application.getInstance().getDvrVersion(true, target);
					} else {
						Log.e("pzf2", "无网络连接");
					}
				}
			}
		});
	}

	@Override
	public int getLayoutViewId() {
		return R.layout.fragment_setting;
	}

	@Override
	public void initOther() {

	}

	/**
	 * Reuses a dialog already registered under "promptDialog", so only one such fragment is kept
	 * under that tag.
	 */
	public void showPromptDialog() {
		PromptDialogFragment dialog;
		if (getFragmentManager().findFragmentByTag("promptDialog") != null) {
			dialog = (PromptDialogFragment) getFragmentManager().findFragmentByTag("promptDialog");
		} else {
			dialog = new PromptDialogFragment();
		}
		dialog.show(getFragmentManager(), "promptDialog");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Pushes only when three things hold: the running firmware string contains "591B.", a newest
	 * version is stored, and a file named by that version exists in the update directory.
	 */
	public void pushFwVerToDvr() {
		try {
			//最新版本号
			String newest_ver = SharedPreferencesDealRemote.getInstance(). getKeyValue("newest_ver", "");			
			Logd("newest_ver:"+newest_ver);
			if(Application.FwVer.contains("591B.") && !newest_ver.equals("") &&
					FileUtils.getInstance().isFilePathExist(FileSystemManager.getInstance().getFileUpdateDirectory()
							+newest_ver))
			{
				//版本测试					
				String CurVersion = Application.FwVer.substring(Application.FwVer.lastIndexOf(".")+1,
						Application.FwVer.length());	
				
				if(CurVersion.equals(newest_ver))
				{
					Application.showToast(
							"当前固件版本已是最新，无需更新");
				}else
				{
					new AlertDialog.Builder(getActivity())
					.setTitle("检查到本地有新版本")
					.setMessage("是否确认推送")
					.setIcon(R.drawable.ic_launcher)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// A null future or a closed channel means no command connection, and
							// the push stops before any dialog or command.
							if (CommandSocket.getInstance().future == null || !CommandSocket.getInstance().future.getChannel().isConnected()) {
								Application.showToast("请连接DVR！");
								return;
							} else {
								
								// The horizontal style shows transfer progress; its maximum and
								// steps arrive through SetMaxValue and SetProgress.
								progressDialog = new ProgressDialog(getActivity());
								progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progressDialog.setTitle("更新固件");
								progressDialog.setIcon(R.drawable.ic_launcher);
								progressDialog.setCancelable(false);
								progressDialog.setCanceledOnTouchOutside(false);
								progressDialog.setMessage("更新包推送到DVR中，请稍候...");
								progressDialog.show();
							}
							String fileName = FileSystemManager.getInstance().getFileUpdateDirectory()
									+newest_ver; /* 本地文件路径 */
							// The recorder is told an update is coming, then recording and preview
							// are stopped before the file transfer starts.
							AmbaDeviceCommand.notifyUpdate();

							AmbaDeviceCommand.stopRecord();
							AmbaDeviceCommand.StopViewFinder();
							try {
								
									// Sends the MD5 of the local file, the fixed destination path
									// on the recorder and the file size. A missing file is only
									// printed, leaving the progress dialog open.
									AmbaDeviceCommand.putFile(FileSocket.getInstance().getMd5ByFile(new File(fileName)), "/tmp/fuse_d/firmware1.bin",
											FileUtils.getInstance().getFileSize(fileName));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
					}
				}else
				{
					Application.showToast(
							"没有找到更新程序");
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * E-dog variant of pushFwVerToDvr. It reads the newest_dog key, compares the whole EdogVersion
	 * string, sends notifyUpdateDog and writes to a different destination file.
	 */
	public void pushEdogToDvr() {
		try {
			//最新版本号
			String newest_ver = SharedPreferencesDealRemote.getInstance(). getKeyValue("newest_dog", "");			
			Logd("newest_ver:"+newest_ver);
			if(Application.FwVer.contains("591B.") && !newest_ver.equals("") &&
					FileUtils.getInstance().isFilePathExist(FileSystemManager.getInstance().getFileUpdateDirectory()
							+newest_ver))
			{
				//版本测试					
				String CurVersion = Application.EdogVersion;	
				// Unlike the firmware check, no part is cut out; the full stored version must
				// equal EdogVersion to count as current.
				if(CurVersion.equals(newest_ver))
				{
					Application.showToast(
							"当前电子狗版本已是最新，无需更新");
				}else
				{
					new AlertDialog.Builder(getActivity())
					.setTitle("检查到本地有新的电子狗版本")
					.setMessage("是否确认推送")
					.setIcon(R.drawable.ic_launcher)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							if (CommandSocket.getInstance().future == null || !CommandSocket.getInstance().future.getChannel().isConnected()) {
								Application.showToast("请连接DVR！");
								return;
							} else {
								
								progressDialog = new ProgressDialog(getActivity());
								progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progressDialog.setTitle("更新电子狗");
								progressDialog.setIcon(R.drawable.ic_launcher);
								progressDialog.setCancelable(false);
								progressDialog.setCanceledOnTouchOutside(false);
								progressDialog.setMessage("更新包推送到DVR中，请稍候...");
								progressDialog.show();
							}
							String fileName = FileSystemManager.getInstance().getFileUpdateDirectory()
									+newest_ver; /* 本地文件路径 */
							AmbaDeviceCommand.notifyUpdateDog();

							AmbaDeviceCommand.stopRecord();
							AmbaDeviceCommand.StopViewFinder();
							try {
								
									AmbaDeviceCommand.putFile(FileSocket.getInstance().getMd5ByFile(new File(fileName)), "/tmp/fuse_d/EdogData.bin",
											FileUtils.getInstance().getFileSize(fileName));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
					}
				}else
				{
					Application.showToast(
							"没有找到更新程序");
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the four result actions to a message on the dialog and a close one second later, so the
	 * result text stays readable. Each branch needs progressDialog to be set.
	 */
	class BroadcastReceiverSetting extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("adjust_setting_success")) {
				progressDialog.setMessage("设置成功");
				handler.sendEmptyMessageDelayed(ADJUST_TIME_FLAG, 1000);
			}

			else if (intent.getAction().equals("adjust_setting_failure")) {
				progressDialog.setMessage("设置失败");
				handler.sendEmptyMessageDelayed(ADJUST_TIME_FLAG, 1000);
			}

			else if (intent.getAction().equals("format_success")) {
				progressDialog.setMessage("格式化成功");
				handler.sendEmptyMessageDelayed(FORMAT_FLAG, 1000);
			}

			else if (intent.getAction().equals("format_failure")) {
				progressDialog.setMessage("格式失败");
				handler.sendEmptyMessageDelayed(FORMAT_FLAG, 1000);
			}

		}
	}

	/**
	 * Any failure, such as the method being absent or not permitted, is printed and swallowed, so
	 * callers cannot tell whether mobile data really changed.
	 */
	public static void setMobileData(Context pContext, boolean pBoolean) {

		try {
			// hidden API, reached through reflection
			ConnectivityManager mConnectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			Class ownerClass = mConnectivityManager.getClass();
			Class[] argsClass = new Class[1];
			argsClass[0] = boolean.class;
			// Looks up a public method with a single boolean parameter on the runtime
			// ConnectivityManager class.
			Method method = ownerClass.getMethod("setMobileDataEnabled", argsClass);
			method.invoke(mConnectivityManager, pBoolean);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("移动数据设置错误: " + e.toString());
		}
	}

	/**
	 * 检测3G是否开启.
	 * 
	 * @param pContext
	 * @param args
	 * @return boolean
	 */
	public static boolean getMobileDataState(Context pContext, Object[] args) {
		boolean result = false;
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) pContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			Class ownerClass = mConnectivityManager.getClass();
			Class[] argsClass = null;
			// With null args, the no-argument getter is looked up. Otherwise the parameter type is
			// the array's own class, for example Object[] for an Object[] argument.
			if (args != null) {
				argsClass = new Class[1];
				argsClass[0] = args.getClass();
			}
			Method method = ownerClass.getMethod("getMobileDataEnabled", argsClass);
			Boolean isOpen = (Boolean) method.invoke(mConnectivityManager, args);
			result = isOpen.booleanValue();
		} catch (Exception e) {
			System.out.println("得到移动数据状态出错");
		}
		return result;
	}

	/**
	 * Mobile wins over Wi-Fi: with both connected the result is "mobile". With neither connected
	 * the result is null, and callers test for null before calling equals.
	 */
	private String checkInternet() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifiState = null;
		NetworkInfo.State mobileState = null;
		// Assumes the device reports a Wi-Fi network info; the mobile one is checked for null
		// because phones without a modem may lack it.
		wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}
		if ((mobileState != null) && (mobileState == NetworkInfo.State.CONNECTED)) {
			return "mobile";
		} else if ((wifiState != null) && (wifiState == NetworkInfo.State.CONNECTED)) {
			return "wifi";
		} else {
			return null;
		}
	}

	@Override
	public void callback() {
		if (progressDialog != null) {
			FileSocket.getInstance().startPush = false;
			progressDialog.dismiss();
		}
	}

	@Override
	public void SetMaxValue(int value) {
		if (progressDialog != null) {
			progressDialog.setMax(value);
		}
	}

	@Override
	public void SetProgress(int value) {
		if (progressDialog != null) {
			// Each call adds a step instead of setting an absolute value; with progress 4096 and
			// value 1024 the bar moves to 5120, capped by the maximum from SetMaxValue.
			int num = progressDialog.getProgress() + value;
			progressDialog.setProgress(num);
		}

	}

}

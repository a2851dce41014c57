/*
 * Settings screen for a connected DVR: it sets the camera clock from the phone, opens device
 * settings when a Wi-Fi session exists, downloads update packages and pushes firmware or e-dog
 * files to the device. Both broadcast receivers are registered from initMember and unregistered in
 * onDestroy, so that order must hold. A push starts from a confirmation dialog that creates
 * progressDialog and sends the file. "push_max_value" and "push_loading" broadcasts then drive the
 * dialog in kilobytes. "update_device" or "update_dog_complete" closes it and, two seconds later,
 * tells the device the update is done.
 */
package com.renvevel.aiproforremote.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.ICallbackUpdateComplete;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.SharedPreferencesDealRemote;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.desaysv.mn3000.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SetCamera extends BaseActivity implements
		TopFunctionBarInterface,ICallbackUpdateComplete {

	TopFunctionBar topFunctionBar;
	RelativeLayout rl_rejusttime, rl_wifi;
	BroadcastReceiverForUpdateDVR broadcastReceiverForUpdateDVR;
	BroadcastReceiverSettingInfo receiver;
	/**
	 * Null until the user confirms a push while the command channel is connected. callback,
	 * SetMaxValue and SetProgress all check for null so they can run before any push. After
	 * dismissal it is not cleared, so later progress broadcasts still reach the old dialog.
	 */
	private ProgressDialog progressDialog;

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.set_camera;
	}

	@Override
	protected void initMember() {
		initBroadCast();
	}

	@Override
	protected void initWidget() {

		rl_rejusttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Formats the phone's current time as "yyyy-MM-dd HH:mm:ss". Recording and the
				// viewfinder are stopped before the clock command is sent; onDestroy starts
				// recording again.
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String date = sDateFormat.format(new Date());
				AmbaDeviceCommand.stopRecord();
				AmbaDeviceCommand.StopViewFinder();
				AmbaDeviceCommand.setCameraClock(date);
			}
		});
		rl_wifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Device settings only open while a device session is active; otherwise a toast
				// asks the user to connect to the device Wi-Fi first.
				if (!DeviceLinkState.getInstance().getSessionState()) {
					Application.getInstance().showToast("请先连接设备wifi");
				} else {
					Intent int_callDeviceSetting = new Intent(SetCamera.this,
							DeviceSettingAct.class);
					startActivity(int_callDeviceSetting);
				}

			}
		});

	}

	/**
	 * The first receiver handles setting and format results. The second handles update completion
	 * and push progress, and it must be registered before a push so the "push_max_value" broadcast
	 * sent by the push code sets the dialog maximum.
	 */
	public void initBroadCast() {

		receiver = new BroadcastReceiverSettingInfo();

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("get_all_setting");
		mFilter.addAction("adjust_setting_failure");
		mFilter.addAction("adjust_setting_success");

		mFilter.addAction("format_failure");
		mFilter.addAction("format_success");
		mFilter.addAction("starting_video_record");

		registerReceiver(receiver, mFilter);

		broadcastReceiverForUpdateDVR = new BroadcastReceiverForUpdateDVR();

		IntentFilter filter = new IntentFilter();
		filter.addAction("update_device");
		filter.addAction("update_dog_complete");
		filter.addAction("push_loading");
		filter.addAction("push_max_value");
		registerReceiver(broadcastReceiverForUpdateDVR, filter);
	}

	@Override
	protected void onDestroy() {
		// Restarts the recording that the clock and push paths stopped. Both unregister calls
		// assume initBroadCast ran, or they throw for an unregistered receiver.
		AmbaDeviceCommand.startRecord();
		unregisterReceiver(receiver);
		unregisterReceiver(broadcastReceiverForUpdateDVR);
		super.onDestroy();

	}

	public void downloadBox(View v) {
		updateFromServer("591B");
	}

	public void downloadDog(View v) {
		updateFromServer("dog");
	}

	public void pushBox(View v) {
		pushFwVerToDvr();
	}

	public void pushDog(View v) {
		pushEdogToDvr();
	}

	/**
	 * Switches to the mobile network, then blocks the calling thread for two seconds before asking
	 * Application for the version matching the given tag ("591B" or "dog").
	 */
	private void updateFromServer(String path) {
		UtilAssist.useMobileNet(this);
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Application.getInstance().getDvrVersion(true, path);
	}

	/**
	 * The stored file name under "newest_ver" doubles as the version string. The push is offered
	 * only when FwVer contains "591B.", that name is non-empty and the file exists in the update
	 * directory. Any exception, such as a null FwVer, is caught and only printed.
	 */
	public void pushFwVerToDvr() {
		try {

			final String newest_ver = SharedPreferencesDealRemote
					.getInstance().getKeyValue("newest_ver", "");
			Logd("newest_ver:" + newest_ver);

			if (Application.FwVer.contains("591B.")
					&& !newest_ver.equals("")
					&& FileUtils.getInstance().isFilePathExist(
							FileSystemManager.getInstance()
									.getFileUpdateDirectory() + newest_ver)) {

				// The current version is the text after the last '.' in FwVer; for "abc.591B.120"
				// it is "120", which is then compared with the stored file name.
				String CurVersion = Application.FwVer
						.substring(
								Application.FwVer
										.lastIndexOf(".") + 1,
								Application.FwVer.length());
				if (CurVersion.equals(newest_ver)) {
					Application.showToast("当前固件版本已是最新，无需更新");
				} else {
					new AlertDialog.Builder(this)
							.setTitle("检查到本地有新版本")
							.setMessage("是否确认推送")
							.setIcon(R.drawable.ic_launcher)
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The progress dialog is created only when the command
											// channel is connected. The notify, stop and putFile
											// steps below run either way.
											if (CommandSocket.getInstance().future != null
													&& CommandSocket
															.getInstance().future
															.getChannel()
															.isConnected()) {

												progressDialog = new ProgressDialog(
														SetCamera.this);
												progressDialog
														.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
												progressDialog
														.setTitle("更新固件");
												progressDialog
														.setProgressNumberFormat("%1d KB/%2d KB");
												progressDialog
														.setIcon(R.drawable.ic_launcher);
												progressDialog
														.setCancelable(false);
												progressDialog
														.setCanceledOnTouchOutside(false);
												progressDialog
														.setMessage("更新包推送到DVR中，请稍候...");
												progressDialog.show();
											} else {
												Application
														.showToast("请连接DVR！");
											}

											final String fileName = FileSystemManager.getInstance()
													.getFileUpdateDirectory() + newest_ver;
											// The device is told an update is coming and recording
											// and the viewfinder are stopped before the file is
											// announced. putFile receives the file's MD5, the
											// target path on the device and its size in bytes.
											AmbaDeviceCommand
													.notifyUpdate();
											AmbaDeviceCommand.stopRecord();
											AmbaDeviceCommand.StopViewFinder();
											try {
												int fileSize = (int) FileUtils
														.getInstance()
														.getFileSize(fileName);
												AmbaDeviceCommand.putFile(
														FileSocket
																.getInstance()
																.getMd5ByFile(
																		new File(
																				fileName)),
														"/tmp/fuse_d/firmware1.bin",
														fileSize);
												// Sends the byte size as a broadcast; the DVR
												// receiver divides it by 1024 and sets it as the
												// dialog maximum.
												UtilAssist
														.Util_SendBroadCast(
																"push_max_value",
																fileSize);
											} catch (FileNotFoundException e) {
												e.printStackTrace();
											}
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}

			} else {
				Application.showToast("没有找到更新程序");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same flow as pushFwVerToDvr, but the file name comes from "newest_dog" and is compared with
	 * the whole EdogVersion instead of a suffix. It uses the e-dog notify command and device path,
	 * and it is still gated on FwVer containing "591B.".
	 */
	public void pushEdogToDvr() {
		try {

			final String newest_ver = SharedPreferencesDealRemote
					.getInstance().getKeyValue("newest_dog", "");
			Logd("newest_ver:" + newest_ver);

			if (Application.FwVer.contains("591B.")
					&& !newest_ver.equals("")
					&& FileUtils.getInstance().isFilePathExist(
							FileSystemManager.getInstance()
									.getFileUpdateDirectory() + newest_ver)) {
				String CurVersion = Application.EdogVersion;

				if (CurVersion.equals(newest_ver)) {
					Application.showToast("当前电子狗版本已是最新，无需更新");
				} else {
					new AlertDialog.Builder(this)
							.setTitle("检查到本地有新的电子狗版本")
							.setMessage("是否确认推送")
							.setIcon(R.drawable.ic_launcher)
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (CommandSocket.getInstance().future != null
													&& CommandSocket
															.getInstance().future
															.getChannel()
															.isConnected()) {

												progressDialog = new ProgressDialog(
														SetCamera.this);
												progressDialog
														.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
												progressDialog
														.setTitle("更新电子狗");
												progressDialog
														.setProgressNumberFormat("%1d KB/%2d KB");
												progressDialog
														.setIcon(R.drawable.ic_launcher);
												progressDialog
														.setCancelable(false);
												progressDialog
														.setCanceledOnTouchOutside(false);
												progressDialog
														.setMessage("更新包推送到DVR中，请稍候...");
												progressDialog.show();
											} else {
												Application
														.showToast("请连接DVR！");
											}
											final String fileName = FileSystemManager.getInstance()
													.getFileUpdateDirectory() + newest_ver;
											AmbaDeviceCommand
													.notifyUpdateDog();
											AmbaDeviceCommand.stopRecord();
											AmbaDeviceCommand.StopViewFinder();
											try {
												int fileSize = (int) FileUtils
														.getInstance()
														.getFileSize(fileName);
												AmbaDeviceCommand.putFile(
														FileSocket
																.getInstance()
																.getMd5ByFile(
																		new File(
																				fileName)),
														"/tmp/fuse_g/EdogData.bin",
														fileSize);
												UtilAssist
														.Util_SendBroadCast(
																"push_max_value",
																fileSize);
											} catch (FileNotFoundException e) {
												e.printStackTrace();
											}
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}

			} else {
				Application.showToast("没有找到更新程序");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void findWidget() {

		topFunctionBar = (TopFunctionBar) findViewById(R.id.act_main_topfunctionbar);
		topFunctionBar.setResponse(this);

		rl_rejusttime = (RelativeLayout) findViewById(R.id.rl_rejusttime);
		rl_wifi = (RelativeLayout) findViewById(R.id.rl_wifi);

	}

	/************************ call back ********************/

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
	public void onClickMore(boolean bOnOrOff) {
	}

	/**
	 * Runs when a push finishes: it clears FileSocket's startPush flag and closes the dialog. With
	 * no dialog yet, the flag is left as it was.
	 */
	@Override
	public void callback() {
		if(progressDialog != null){
			FileSocket.getInstance().startPush = false;
			progressDialog.dismiss();
		}
	}

	@Override
	public void SetMaxValue(int num) {
		if(progressDialog != null){
			progressDialog.setMax(num);
		}
	}

	@Override
	public void SetProgress(int value) {
		if(progressDialog != null){
			progressDialog.setProgress(progressDialog.getProgress() + value);
		}
	}

	/**
	 * Turns device-side events into dialog updates. On either completion action it closes the
	 * dialog first, then sends the matching completion command on a new Timer thread after 2000
	 * ms.
	 */
	public class BroadcastReceiverForUpdateDVR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("update_device")) {
				callback();
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						AmbaDeviceCommand.notifyCompleteUpdateVersion();
					}
				}, 2000);
			} else if (intent.getAction().equals("update_dog_complete")) {
				callback();
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						AmbaDeviceCommand.notifyCompleteUpdateDog();
					}
				}, 2000);
			} else if (intent.getAction().equals("push_loading")) {
				int value = intent.getIntExtra("key_int", 0);
				// Integer division per chunk: a 1500-byte chunk adds 1 KB and a chunk under 1024
				// bytes adds nothing.
				int size = value / 1024;
				SetProgress(size);
			} else if (intent.getAction().equals("push_max_value")) {
				int num = intent.getIntExtra("key_int", 0);
				int size = num / 1024;
				SetMaxValue(size);
			}
		}
	}

	/**
	 * Shows a toast for setting and format results. A format result, success or failure, also
	 * closes this screen.
	 */
	class BroadcastReceiverSettingInfo extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("adjust_setting_success")) {
				Application.showToast("设置成功！");
			} else if (intent.getAction().equals("adjust_setting_failure")) {
				Application.showToast("设置失败！");
			} else if (intent.getAction().equals("format_success")) {
				Application.showToast("设置成功！");
				SetCamera.this.finish();
			} else if (intent.getAction().equals("format_failure")) {
				Application.showToast("设置失败！");
				SetCamera.this.finish();
			}
		}
	}

}

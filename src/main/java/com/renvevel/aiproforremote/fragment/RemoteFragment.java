/*
 * Shows the camera's live RTSP stream while a device session exists, and otherwise a
 * pull-to-refresh placeholder list. RefreshVideo chooses between the two from DeviceLinkState:
 * with a session it sends a start-record command and rebuilds the player through playVideo and
 * initVideo, and without one it can reconnect the command and file sockets. A receiver registered
 * in initMember turns link, wifi and photo-result broadcasts into view switches or replays. Taking
 * a photo shows a lock dialog that a 5 second Timer releases unless a photo-result broadcast
 * cancels it first. RefreshVideo posts to myHandler, which initOther creates, so initOther must
 * run before the first RefreshVideo.
 */
package com.renvevel.aiproforremote.fragment;

import com.renvevel.aiproforremote.app.GlobalConstant;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.activity.DeviceSettingAct;
import com.renvevel.aiproforremote.activity.Preview;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.appinterface.DeviceFunctionBarInterface;
import com.renvevel.aiproforremote.appinterface.StateListener;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.factory.VideoPlayerFactory;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.MoboplayerVideoPlayer;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.remotestate.RemoteStateManager;
import com.renvevel.aiproforremote.remotestate.StateObject;
import com.renvevel.aiproforremote.struct.DeviceContectState;
import com.renvevel.aiproforremote.widget.BottomNavigationBar;
import com.renvevel.aiproforremote.widget.DeviceFunctionBar;
import com.renvevel.aiproforremote.widget.DeviceWifiBar;
import com.renvevel.aiproforremote.widget.ItemListDialog;
import com.renvevel.aiproforremote.widget.LockDialog;
import com.renvevel.aiproforremote.widget.MultiImageTextTipView;
import com.renvevel.aiproforremote.widget.RelativeLayoutListenerMeasure;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.renvevel.aiproforremote.widget.homeVideoAdapter;
import com.desaysv.mn3000.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RemoteFragment extends MainFragment implements StateListener,MultiImageTextTipView.MultiImageTextResponse,DeviceFunctionBarInterface{
	/**
	 * Cleared when a photo is requested; set again by onResume, by any photo-result broadcast and
	 * by the lock timer.
	 */
	boolean allowTakePhoto=true;
	/**
	 * The same URL feeds the embedded player and the full-screen activity.
	 */
	final static String LIVE_URL = "rtsp://" + GlobalConstant.CAMERA_HOST + "/live";
	
	MoboplayerVideoPlayer mVideoPlayer;
	RemoteStateManager remoteStateManager;
	BroadcastReceiverForRemoteFragment broadcastReceiverForRemoteFragment;
	MultiImageTextTipView multiImageTextTipView;
	DeviceFunctionBar deviceFunctionBar;
	BottomNavigationBar bottomNavigationBar;
	TopFunctionBar topFunctionBar;
	DeviceWifiBar deviceWifiBar;
	RelativeLayout rl_black;
	RelativeLayoutListenerMeasure rl_video;
	RelativeLayout mainLayout;
	ProgressDialog pictureSaveProgressDialog;
	private MyHandler myHandler;
	ProgressBar pb;
	Timer LockTimer;
	LockDialog lDialog;
	WifiManager mWifiManager;
	/**
	 * True after this fragment told the device to stop recording; onClickPauseOrPlay uses it to
	 * choose the next command, and RefreshVideo resets it.
	 */
	private boolean mStopRecord=false;
	
	TextView fragment_remote_tv_nodevice;
	PullToRefreshListView myPullRefreshListView;
	boolean bPlayState;//是否在播放视频

	public RemoteFragment() {
		super("摄像机");
	}
	
	@Override
	public void onResume() {
		// Passing false means resuming never reconnects the sockets; only pull-to-refresh does
		// that.
		allowTakePhoto=true;
		FileUtils.getInstance().getSdAvailabel();
		RefreshVideo(false);
		super.onResume();
	}
	
	@Override
	public void Logd(String msg) {
		Application.Logd(this.getClass().getCanonicalName(), msg);
	}
	@Override
	public void initMember() {
		// This first player is also the one handed to StateObject in initOther; each later
		// playVideo replaces mVideoPlayer with a fresh instance.
		mVideoPlayer = VideoPlayerFactory.getVideoPlayerInterface();
		mVideoPlayer.init(getActivity());
		remoteStateManager = RemoteStateManager.getInstance();
		broadcastReceiverForRemoteFragment = new BroadcastReceiverForRemoteFragment();
		initReceiver();
		lDialog = new LockDialog(getActivity());
	}

	@Override
	public int getLayoutViewId() {
		return R.layout.fragment_remote;
	}

	@Override
	public void showFragment() {
		// remoteStateManager is null until initMember has run.
		if (remoteStateManager != null) {
			updateState();
		}
		super.showFragment();
	}
	
	@Override
	public void onPause() {
		BaseApplication.Logd("yzy", "-------remoteFragment----onPause");
		// The player is dropped here, so later code that uses mVideoPlayer must check for null, as
		// afterChanged does.
		if (mVideoPlayer !=null) {
			mVideoPlayer.stop();
			mVideoPlayer = null;
		}
		super.onPause();
	}
	@Override
	public void hideFragment() {
		super.hideFragment();
	}

	public void initReceiver() {
		if (getActivity()!= null) {
			// The second factory call adds the link-trace actions into the same filter, so one
			// receiver gets both groups plus the actions added below.
			IntentFilter intentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_WIFISTATE);
			IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LINKTRACE,intentFilter);
			intentFilter.addAction("TAKE_PHOTO_OVER");
			intentFilter.addAction("take_photo_failed");
			intentFilter.addAction("take_photo_failed_20");
			intentFilter.addAction("devicelink_state_change");
			intentFilter.addAction("resumeBuffer");
			intentFilter.addAction("localmedia_addnewmedia");
			getActivity().registerReceiver(broadcastReceiverForRemoteFragment,intentFilter);

		}
	}

	@Override
	public void findWidget() {
		rl_black = (RelativeLayout) mView.findViewById(R.id.rl_black);
		rl_video = (RelativeLayoutListenerMeasure) mView.findViewById(R.id.fragment_remote_rl_video);
		multiImageTextTipView = (MultiImageTextTipView) mView.findViewById(R.id.fragment_remote_multiimagetexttipview);
		deviceFunctionBar = (DeviceFunctionBar) mView.findViewById(R.id.fragement_remote_devicefunctionbar);
		// The bars below live in the hosting activity's layout, so that layout must contain
		// act_main.
		mainLayout = (RelativeLayout) getActivity().findViewById(R.id.act_main);
		
		bottomNavigationBar = (BottomNavigationBar) mainLayout.findViewById(R.id.act_main_bottomnavigationbar);
		topFunctionBar = (TopFunctionBar) mainLayout.findViewById(R.id.act_main_topfunctionbar);
		deviceWifiBar = (DeviceWifiBar) mView.findViewById(R.id.fragment_remote_devicewifibar);
		fragment_remote_tv_nodevice = (TextView) mView.findViewById(R.id.fragment_remote_tv_nodevice);
		myPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_emergency_list);
		
		// The adapter gets a list with a single entry, so the placeholder list always shows
		// exactly one row.
		ArrayList<String> noDeviceList = new ArrayList<>();
		noDeviceList.add("1");
		homeVideoAdapter adapter = new homeVideoAdapter(getActivity(), noDeviceList);
		myPullRefreshListView.setAdapter(adapter);
		myPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// True lets a manual pull also try to reconnect the sockets.
				RefreshVideo(true);
			}
		});
		
	}

	/**
	 * Called with true only from pull-to-refresh and with false from onResume and the
	 * devicelink_state_change broadcast.
	 */
	public void RefreshVideo(boolean isSendMsg){
		mWifiManager = (WifiManager) Application.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		if (DeviceLinkState.getInstance().getSessionState()) {
			// A failing record command is only printed, so live playback still starts.
			try {
				AmbaDeviceCommand.startRecord();
				mStopRecord = false;
				deviceFunctionBar.SetImageIsPause(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			playVideo();
			deviceFunctionBar.setWifiName(UtilAssist.getWifiNameFromSSID(wifiInfo.getSSID()));
			deviceFunctionBar.setVisibility(View.VISIBLE);
			rl_video.setVisibility(View.VISIBLE);
			myPullRefreshListView.setVisibility(View.GONE);
		}else {
			if (isSendMsg) {
				// The view switches at once; the reconnect result only arrives later through
				// broadcasts.
				CommandSocket.getInstance().connect();
				FileSocket.getInstance().Connect();
			}
			rl_video.setVisibility(View.GONE);
			deviceFunctionBar.setVisibility(View.GONE);
			myPullRefreshListView.setVisibility(View.VISIBLE);
		}
		// After 5 seconds message 1 ends the pull-to-refresh animation; it is posted on every
		// call, even when no refresh is running.
		myHandler.sendEmptyMessageDelayed(1, 5000);
	}
	@Override
	public void initWidget() {
		multiImageTextTipView.setMultiImageTextResponse(this);
	}

	@Override
	public void initOther() {
		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		// Integer math gives a 16:9 height: width 1080 gives 1080 / 16 = 67, then 67 * 9 = 603
		// pixels instead of 607.5.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dm.widthPixels, dm.widthPixels / WIDTH * HEIGHT);
		rl_video.setLayoutParams(layoutParams);

		// The StateObject holds the player that exists now; players created later by initVideo are
		// not passed to it here.
		remoteStateManager.setStateObject(new StateObject(multiImageTextTipView,deviceFunctionBar,mVideoPlayer,deviceWifiBar));
		deviceFunctionBar.setDeviceFunctionBarInterface(this);
		myHandler = new MyHandler();
	}

	static final int WIDTH = 16;
	static final int HEIGHT = 9;
	/**
	 * Each call builds a new player, so playVideo always restarts the stream from scratch.
	 */
	public void initVideo() {
		// The old player is stopped before being replaced so its stream does not keep running
		// unreferenced.
		if (mVideoPlayer != null) {
			mVideoPlayer.stop();
		}
		mVideoPlayer = VideoPlayerFactory.getVideoPlayerInterface();
		mVideoPlayer.init(getActivity());
		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dm.widthPixels,
				dm.widthPixels / WIDTH * HEIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mVideoPlayer.setUrl(LIVE_URL);

		// A 100 by 100 pixel spinner centred in the video area, shown until afterChanged hides it.
		pb = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleSmall);
		pb.setIndeterminate(false);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(100, 100);
		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pb.setLayoutParams(lp1);
		// Clears the previous player view and any black layer added by backToLiveScreen before the
		// new view is attached.
		rl_video.removeAllViews(); 

		mVideoPlayer.setView(rl_video, layoutParams, pb);
		// Registers this fragment so afterChanged, playFailed and onPlayFinished receive this
		// player's events.
		mVideoPlayer.setStateListener(this);
		mVideoPlayer.isLive(true);
	}

	public void playVideo() {
		// initVideo creates pb, so pb is never null by the next line.
		initVideo();
		pb.setVisibility(View.VISIBLE);
		Logd("-----------playVideo------------");
		remoteStateManager.setbPlay(true);
	}

	@Override
	public void onDestroy() {
		// Stop errors are ignored so the receiver is still unregistered, pairing the registration
		// done in initReceiver.
		try {
			if (mVideoPlayer != null) {
				mVideoPlayer.stop();
				mVideoPlayer = null;
			}
		} catch (Exception e) {
		}
		getActivity().unregisterReceiver(broadcastReceiverForRemoteFragment);
		super.onDestroy();
	}
	/**
	 * Actions it compares against but does not add itself in initReceiver reach it only if the
	 * factory filters include them.
	 */
	class BroadcastReceiverForRemoteFragment extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logd("---------BroadcastReceiverForRemoteFragment--------arg1.getAction():" + intent.getAction());
			if (intent.getAction().equals("device_state_change")) {
				// nothing to do
			} else if (intent.getAction().equals("localmedia_addnewmedia")) {
				playVideo();
			} else if (intent.getAction().equals("devicelink_state_change")) {
				RefreshVideo(false);
			} else if (intent.getAction().equals("resumeBuffer")) {
				playVideo();
			} else if (intent.getAction().equals("aiproforremote_link_device_failue")) {
				Logd("15032 --- MessageName.BROADCAST_LINK_DEVICE_FAILUE");
			} else if (intent.getAction().equals("start_link_device")) {
				// nothing to do
			} else if (intent.getAction().equals("link_device_success")) {
				if (DeviceLinkState.getInstance().getSessionState()) {
					Logd("----broadcast   playVideo-");
					fragment_remote_tv_nodevice.setVisibility(View.GONE);
					deviceFunctionBar.setVisibility(View.VISIBLE);
					rl_video.setVisibility(View.VISIBLE);
				}
			} else if (intent.getAction().equals("device_link_state_change")) {
				updateState();
			} else if (intent.getAction().equals("wifi_close_state")) {
				updateState();

				// When wifi closes and no session is left, playback stops and the placeholder list
				// replaces the video area.
				if (DeviceLinkState.getInstance().getSessionState() == false) {
					// 关闭视频
					onClickStop();
					myPullRefreshListView.setVisibility(View.VISIBLE);
					deviceFunctionBar.setVisibility(View.GONE);
					rl_video.setVisibility(View.GONE);
				}
			} else if (intent.getAction().equals("wifi_open")) {
				updateState();
			} else if (intent.getAction().equals("wifirestart_end")) {
				updateState();
			} else if (intent.getAction().equals("TAKE_PHOTO_OVER")) {
				Logd("---------------TAKE_PHOTO_OVER--- ");
				lDialog.dismiss();
				allowTakePhoto = true;
				CancelTimer();
				backToLiveScreen();
			}else if (intent.getAction().equals("take_photo_failed")) {
				// Failure releases the lock and explains it, but leaves the live view as it is.
				lDialog.dismiss();
				allowTakePhoto = true;
				Toast.makeText(getActivity(), "拍照失败！请确认当前DVR处于拍照模式，不是拍照模式无法拍照,请到DVR设置里进行设置", Toast.LENGTH_LONG).show();
				CancelTimer();
			}
			else if (intent.getAction().equals("take_photo_failed_20")) {
				lDialog.dismiss();
				allowTakePhoto = true;
				Toast.makeText(getActivity(), "此分辨率下不支持边录边拍照功能，请停止录像后再拍照", Toast.LENGTH_LONG).show();
				CancelTimer();
			}

		}

	}

	@Override
	public void afterChanged(String value) {
		BaseApplication.Logd("yzy", "vedio---------afterChanged:" + value);
		if (value != null && mVideoPlayer != null) {
			mVideoPlayer.play();
			pb.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeChange(String value) {

	}

	@Override
	public void playFailed(String url, int errorCode) {
		// Both a failure and a normal end mark the state manager as not playing.
		remoteStateManager.setbPlay(false);

	}

	@Override
	public void onPlayFinished(String url) {
		remoteStateManager.setbPlay(false);
	}

	/**
	 * Empty, so every call from showFragment and the receiver has no effect.
	 */
	public void updateState() {
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1, posted by RefreshVideo, does anything.
			switch (msg.what) {
			case 1:
				myPullRefreshListView.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Safe to call repeatedly: the field is nulled after cancelling, so later calls skip.
	 */
	public void CancelTimer() {
		if (LockTimer != null) {
			LockTimer.cancel();
			LockTimer = null;
		}
	}
    
	@Override
	public void clickImage(int index) {
		Logd("------------remote clickImage-------index:--" + index);
		switch (index) {
		case MULTIIMAGETIP_WIFI_CLOSED:
			DeviceWifiManager.getInstance().openWifi();
			break;
		case MULTIIMAGETIP_NO_DEVICE:
			Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(wifiSettingsIntent);
			break;

		case MULTIIMAGETIP_DEVICE_RESTART:
			Application.showToast(R.string.tip_wifi_password_restart);
			break;

		case MULTIIMAGETIP_DEVICE_LINK:
			playVideo();
			break;
		default:
			break;
		}
	}

	/**
	 * Tip view indexes used by clickImage.
	 */
	static final int MULTIIMAGETIP_NO_DEVICE = 0;// 没有设备
	static final int MULTIIMAGETIP_DEVICE_NOTONLINE = 1;// 有设备，但不在线
	static final int MULTIIMAGETIP_HAVE_DEVICE_ONLINE = 2; // 有设备在线 和未连接一样的文字

	static final int MULTIIMAGETIP_DEVICE_LINK = 3;// 连接上了有图像

	static final int MULTIIMAGETIP_WIFI_CLOSED = 4;// Wifi关闭了
	static final int MULTIIMAGETIP_DEVICE_RESTART = 5;// 设备重启中


	@Override
	public void onClickPreview() {
		Logd("-----------onClickPreview-----");
		Intent intent = new Intent(getActivity(), Preview.class);
		startActivity(intent);
		
	}


	@Override
	public void onClickPhotograph() {		
		// The lock timer is created before the command is sent, so the dialog is released even if
		// no result broadcast ever comes.
		allowTakePhoto = false;
		
		lDialog.setDisplay("锁定中...");
		// release the lock and reconnect if no photo result arrives within 5 seconds
		LockTimer = new Timer();
		LockTimer. schedule(new TimerTask() {
			
			@Override
			public void run() {
				if (lDialog !=null) {
					lDialog.dismiss();
				}
				allowTakePhoto = true;
				CommandSocket.getInstance().connect();
				FileSocket.getInstance().Connect();
			}
		}, 5000);
		// The user cannot close the dialog, so only a result broadcast or the timer releases it.
		lDialog.setCancelable(false);
		lDialog.setCanceledOnTouchOutside(false);
		AmbaDeviceCommand.TakePhotoByUser();
						
	}
		

	public void backToLiveScreen() {
		// Runs only when the preference is true, or unset (default true). The stream stops and a
		// black layer with the spinner fills the video area until the next playVideo clears it.
		// Exceptions, e.g. from a player already nulled by onPause, are printed and the remaining
		// steps skipped.
		if (SharedPreferencesDeal.getInstance().getKeyValue("download_by_takePhoto", true)) {
			try {
				mVideoPlayer.stop();
				rl_video.removeAllViews();
				pb.setVisibility(View.VISIBLE);
				rl_black.setVisibility(View.VISIBLE);
				rl_video.addView(rl_black);
				rl_video.addView(pb);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onClickChangeDevice() {
		deviceSelectDialog();
	}

	@Override
	public void onClickFullScreen() {
		// Local playback stops first so only the full-screen activity holds the stream; recording
		// is started again before leaving.
		onClickStop();
		AmbaDeviceCommand.startRecord();
		Intent int_CallRtmpPlayer = new Intent(getActivity(), CloudLivePayerAct.class);
		int_CallRtmpPlayer.putExtra("intent-extra_playurl", LIVE_URL);
		int_CallRtmpPlayer.putExtra("intent-extra_playfilename", Application.getAppString(R.string.aipro_title_view));
		int_CallRtmpPlayer.putExtra("intent-extra_islive", true);
		startActivity(int_CallRtmpPlayer);
	}

	@Override
	public void onClickDelete() {
		// Only local playback and the views change; no command is sent to the device.
		onClickStop();
		rl_video.setVisibility(View.GONE);
		deviceFunctionBar.setVisibility(View.GONE);
		myPullRefreshListView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClickPauseOrPlay() {
		// Each tap toggles between stop and start record, and the bar icon follows the command
		// just sent.
		if (!mStopRecord) {
			deviceFunctionBar.SetImageIsPause(true);
			AmbaDeviceCommand.stopRecord();
			mStopRecord = true;
		}else {
			deviceFunctionBar.SetImageIsPause(false);
			AmbaDeviceCommand.startRecord();
			mStopRecord=false;
		}
	}

	@Override
	public void onClickStop() {
		try {
			if (mVideoPlayer != null) {
				// The player is dropped and the UI reset only when stop() reports success;
				// otherwise the reference stays and a later stop can retry. Exceptions are
				// ignored.
				if (mVideoPlayer.stop()) {
					mVideoPlayer = null;
					pb.setVisibility(View.GONE);
					deviceFunctionBar.SetImageIsPause(false);
					remoteStateManager.setbPlay(false);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClickSetting() {
		Intent int_callDeviceSetting = new Intent(getActivity(), DeviceSettingAct.class);
		getActivity().startActivity(int_callDeviceSetting);
	}

	void deviceSelectDialog() {
		// Rows keep the order of getDeviceLinkInfoList, so a clicked position indexes the same
		// device there.
		ArrayList<String> strDeviceList = new ArrayList<String>();
		for (DeviceContectState devStateItem : DeviceLinkManager.getInstance().getDeviceLinkInfoList()) {
			// Each row is the SSID followed by its state text. A null SSID shows as "null".
			strDeviceList.add(devStateItem.deviceLinkInfo.ssid + devStateItem.getStateDescript());
		}
		ItemListDialog itemListDialog = new ItemListDialog(getActivity(), strDeviceList,
				Application.getAppString(R.string.tip_change_device));
		itemListDialog.setTitle(Application.getAppString(R.string.tip_change_device))
				.setItemListDialogListener(new ItemListDialog.ItemListDialogListener() {

					@Override
					public void onItemListClick(int position, boolean isButtom) {
						// The position picks the current device; the isButtom flag is ignored.
						DeviceLinkManager.getInstance().setCurrentDeviceLinkInfo(position);
			}
		}).show();
	}

}

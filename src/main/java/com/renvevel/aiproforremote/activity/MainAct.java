/*
 * Hosts the main screen: a top bar, a bottom navigation bar and a fragment container whose remote,
 * file and setting fragments are switched through MainFragmentManager. initMember builds that
 * manager and registers the update and home-key receivers. initWidget needs the manager to bind
 * the container and show the remote fragment, and initOther registers the local-file receiver;
 * onDestroy unregisters all three receivers. Firmware update broadcasts are forwarded to
 * iCallbackUpdateComplete. Leaving by the back key or the home key sends commands to the device
 * before the screen or the process ends.
 */
package com.renvevel.aiproforremote.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommandString;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.BottomNavigationBarInterface;
import com.renvevel.aiproforremote.appinterface.ICallbackUpdateComplete;
import com.renvevel.aiproforremote.appinterface.MainFragmentManagerInterface;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.factory.MainFragmentFactory;
import com.renvevel.aiproforremote.fragment.FileResFragment;
import com.renvevel.aiproforremote.fragment.RemoteFragment;
import com.renvevel.aiproforremote.fragment.SettingFragment;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.MainFragmentManager;
import com.renvevel.aiproforremote.manager.TransferFileManager;
import com.renvevel.aiproforremote.transferobject.TransferObject;
import com.renvevel.aiproforremote.widget.BottomNavigationBar;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.desaysv.mn3000.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @purpose Application Home page
 */
public class MainAct extends BaseActivity implements
		TopFunctionBarInterface,
		BottomNavigationBarInterface, 
		MainFragmentManagerInterface 
		{
	BroadcastReceiverForMainAct broadcastReciverForMainAct;
	BroadcastReceiverForUpdateDVR broadcastReceiverForUpdateDVR;
	/**
	 * Never assigned in this class, so other code must set it before an update broadcast arrives,
	 * since each update branch of BroadcastReceiverForUpdateDVR calls it.
	 */
	public ICallbackUpdateComplete iCallbackUpdateComplete;
	public MainFragmentManager mainFragmentManager;
	TopFunctionBar topFunctionBar;
	BottomNavigationBar bottomNavigationBar;
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logd("onCreate");
		super.onCreate(savedInstanceState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReciverForMainAct);
		unregisterReceiver(broadcastReceiverForUpdateDVR);
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logd("onSaveInstanceState--------");
		super.onSaveInstanceState(outState);
	}

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.act_main;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initMember() {
		broadcastReciverForMainAct = new BroadcastReceiverForMainAct();
		mainFragmentManager = new MainFragmentManager(this);
		// Pops every back stack entry at once, so the fragment stack starts empty for this screen.
		getSupportFragmentManager().popBackStackImmediate(null,getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);

		//update version of device
		broadcastReceiverForUpdateDVR = new BroadcastReceiverForUpdateDVR();
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_device");
		filter.addAction("update_dog_complete");
		filter.addAction("push_loading");
		filter.addAction("push_max_value");
		// Registered here and unregistered in onDestroy; the four actions are told apart in
		// BroadcastReceiverForUpdateDVR.onReceive.
		registerReceiver(broadcastReceiverForUpdateDVR, filter);
		
		//listen HOME key
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		super.initMember();
	}

	@Override
	protected void findWidget() {
		topFunctionBar =  (TopFunctionBar)findViewById(R.id.act_main_topfunctionbar);
		bottomNavigationBar = (BottomNavigationBar)findViewById(R.id.act_main_bottomnavigationbar);
	}

	@Override
	protected void initWidget() {
		topFunctionBar.setResponse(this);
		topFunctionBar.hideBackBtn(); // just for this page
		bottomNavigationBar.setResponse(this);
		// Binds the manager created in initMember to the container, so initMember must have run
		// before this.
		mainFragmentManager.SetFragmentManager(getSupportFragmentManager(), R.id.act_main_fragment_container);
		//hide fragments left over from a previous instance
		if (getSupportFragmentManager().findFragmentByTag("0") != null) {
			getSupportFragmentManager().beginTransaction().hide(
					(FileResFragment) getSupportFragmentManager()
							.findFragmentByTag("0"))
					.commit();
			((FileResFragment)getSupportFragmentManager()
			.findFragmentByTag("0")).toHideFragment();
		}
		if (getSupportFragmentManager().findFragmentByTag("2") != null) {
			getSupportFragmentManager().beginTransaction().hide(
					(SettingFragment) getSupportFragmentManager()
							.findFragmentByTag("2"))
					.commit();
			((SettingFragment)getSupportFragmentManager()
	         .findFragmentByTag("2")).toHideFragment();
		}
		// The remote fragment is the one shown first, matching the bottom button that initOther
		// marks.
		mainFragmentManager.addFragment(MainFragmentFactory.REMOTE_FRAGEMENT);
	}

	@Override
	protected void initOther() {
		IntentFilter filter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILE_CHANGE);
		// Registered here rather than in initMember, but still unregistered with the others in
		// onDestroy.
		registerReceiver(broadcastReciverForMainAct, filter);
		bottomNavigationBar.setInitBtn(R.id.fragment_item_remote);
		super.initOther();
	}
	
	@Override
	public void onClickBack() {
		// Queues command 258 with the stop-session JSON through CommandControl before closing the
		// screen.
		CommandControl.getInstance().addCommand(258,AmbaJsonCommandString.getStopSessionJson());
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the back key is handled: it starts recording, queues the stop-session command and
		// finishes. Every other key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AmbaDeviceCommand.startRecord();
			CommandControl.getInstance().addCommand(258,AmbaJsonCommandString.getStopSessionJson());
			finish();
			result = true;
		}
		return result;
	}

	@Override
	public void onClickTextBtn() {

	}

	@Override
	public void onClickFunctionBtn() {
		// Opens ConnectAct on top of this screen without finishing it.
		Intent int_CallConnectAct = new Intent(MainAct.this, ConnectAct.class);
		startActivity(int_CallConnectAct);
	}

	@Override
	public void onClickMore(boolean bState) {
	}

	@Override
	public void setTitle(String title) {
		topFunctionBar.SetTitle(title);
	}

	@Override
	public void onClickNavigationBtn(int navigationId) {
		switch (navigationId) {
		case R.id.fragment_item_file://file
			mainFragmentManager.addFragment(MainFragmentFactory.FILE_FRAGEMENT);
			break;
		case R.id.fragment_item_remote://remote
			mainFragmentManager.addFragment(MainFragmentFactory.REMOTE_FRAGEMENT);
			break;
		case R.id.fragment_item_setting://setting
			mainFragmentManager.addFragment(MainFragmentFactory.SETTING_FRAGEMENT);
			break;
		case R.id.fragment_item_brower://preview
			// Preview opens only while the device session is up; otherwise only a toast is shown.
			if (DeviceLinkState.getInstance().getSessionState() == true) {

				// record view
				Intent intent = new Intent(MainAct.this, Preview.class);
				startActivity(intent);

				// get the RemoteFragment instance and call its onClickStop method
				try {
					// If the current fragment is not a RemoteFragment the cast throws and the
					// catch just prints the trace; Preview has already been started either way.
					RemoteFragment rf = (RemoteFragment) mainFragmentManager.mCurrentFragment;
					rf.onClickStop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Application.getInstance().showToast("请先连接设备wifi!");
			}
			break;

		default:
			break;
		}
	}

	public void parseRecordFile2(String filePath) {
		Logd("150208 -- parseRecordFile -- filePath = " + filePath);
		// The flag is cleared before reading, so it is reset even when the file cannot be read and
		// nothing is shown.
		DeviceAllInfo.getInstance().setbGetRecordFile(false);
		String recordContext = UtilAssist.ReadTxtFile(filePath);
		if (recordContext != null) {
			// String.split drops trailing empty entries: "a;b;" gives 2 entries, while an empty
			// file gives one empty entry, so a blank file is told by its text.
			final String[] fileContentArray = recordContext.split(";");
			Logd("150208 -- parseRecordFile -- fileContentArray = "
					+ fileContentArray);
			if (fileContentArray.length > 0 && recordContext.trim().length() > 0) {
				// The message is the head string, the entry count, then the tail string; for
				// example, text "a;b;c" gives 3 entries, so 3 sits between them.
				AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(Application.getAppString(R.string.dialog_title_tip))
						.setMessage(Application.getAppString(R.string.dialog_record_head) + fileContentArray.length + Application.getAppString(R.string.dialog_record_tail))
						.setPositiveButton(Application.getAppString(R.string.dialog_ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Only the OK button hands the whole array of entries to
										// DeviceAllInfo as transfer tasks; cancel just closes the
										// dialog.
										DeviceAllInfo.getInstance().addTransferTask(fileContentArray);
									}
								})
						.setNegativeButton(Application.getAppString(R.string.dialog_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				
				dialog.create().show();
			}
		}
	}

	public class BroadcastReceiverForMainAct extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logd("---------" + BroadcastReceiverForMainAct.class.getSimpleName() + "---" + intent.getAction());
			// Each action is only logged above; none of these branches does anything more.
			if (intent.getAction().equals("search_completely")) {
				
			} else if (intent.getAction().equals("localmedia_addnewmedia")) {
				
			} else if (intent.getAction().equals("thumbnail_completely")) {

			} else {

			}
		}

	}

	public class BroadcastReceiverForUpdateDVR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("update_device")) {
				// The callback runs at once on the thread that delivers the broadcast, before the
				// delayed device notice.
				iCallbackUpdateComplete.callback();
				final Timer timer = new Timer();
				// The device is notified 2000 ms after the callback, on the Timer's own thread
				// rather than the main thread; each broadcast creates a new Timer, ended after
				// its one task.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						AmbaDeviceCommand.notifyCompleteUpdateVersion();
						timer.cancel();
					}
				}, 2000);
			} else if (intent.getAction().equals("update_dog_complete")) {
				// Same flow as update_device, but the delayed notice tells the device the dog
				// update is complete.
				iCallbackUpdateComplete.callback();
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						AmbaDeviceCommand.notifyCompleteUpdateDog();
						timer.cancel();
					}
				}, 2000);
			}else if(intent.getAction().equals("push_loading")){
				// A missing key_int extra yields 0, which is passed on as the progress value.
				int left_value = intent.getIntExtra("key_int", 0);
				iCallbackUpdateComplete.SetProgress(left_value);
			}else if(intent.getAction().equals("push_max_value")){
				// Sets the progress maximum, again 0 when the extra is absent.
				int max_value = intent.getIntExtra("key_int", 0);
				iCallbackUpdateComplete.SetMaxValue(max_value);
			}
		}
	}

	
	/**
	 * Watches ACTION_CLOSE_SYSTEM_DIALOGS, whose reason extra names what closed the dialogs; only
	 * "homekey" triggers work, and "recentapps" is matched but ignored.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver(){
    	String SYSTEM_REASON = "reason";
    	String SYSTEM_HOME_KEY = "homekey";
    	String SYSTEM_HOME_KEY_LONG = "recentapps";
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
    			String reason = intent.getStringExtra(SYSTEM_REASON);
    			if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
    				AmbaDeviceCommand.startRecord();
    				AmbaDeviceCommand.startSession();
    				// Removes the file at the current transfer's download path, when both the
    				// transfer and its path exist, before the process ends.
    				TransferObject transferObject = TransferFileManager.getInstance().currentTransferObject;
    				if (transferObject != null) {
    					String path = transferObject.getDownPath();
    					if (path != null) {
    						File file = new File(path);
    						if (file.exists()) {
    							file.delete();
    						}
    					}
    				}
    				// Ends the whole process instead of finishing the activity, so onDestroy and
    				// its unregistering are not reached through the activity lifecycle.
    				System.exit(0);
    			} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
    				
    			}
    		}

    	}};
}

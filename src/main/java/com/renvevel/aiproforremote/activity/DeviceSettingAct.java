/*
 * Lets the user rename the linked device's Wi-Fi and change its password, either one field at a
 * time or both together through confirm. Text watchers filter the input and enable buttons only
 * for valid lengths. Pressing a button sends an AmbaDeviceCommand, and enterWifiSetting then locks
 * the fields and buttons. Progress arrives as broadcasts to BroadcastReceiverForDeviceSettingAct,
 * which either cancels the six-second failure timer or calls leaveWifiSetting to unlock the
 * controls. settingType and bChangeWifiInfo carry the lock state between enterWifiSetting,
 * leaveWifiSetting and setBtnEnable.
 */
package com.renvevel.aiproforremote.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.fragment.PromptDialogFragment;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.SettingWifiSSIDOrPasswordTrace;
import com.renvevel.aiproforremote.widget.AutoHideTip;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.desaysv.mn3000.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceSettingAct extends BaseActivity implements TopFunctionBarInterface {
	EditText et_New_Ssid;
	EditText et_New_Password;

	Button btn_New_Ssid;
	Button btn_New_Password;
	Button btn_confirm;
	AutoHideTip autoHideTip;
	TopFunctionBar topFunctionBar;
	BroadcastReceiverForDeviceSettingAct broadcastReceiverForDeviceSettingAct;

	/**
	 * Values of settingType, telling leaveWifiSetting which buttons to re-enable; ALL_ENABLE
	 * means both.
	 */
	public static final int ALL_ENABLE = 3;
	public static final int SETTING_SSID = 0;
	public static final int SETTING_PASSWORD = 1;
	int settingType;
	/**
	 * True between enterWifiSetting and leaveWifiSetting; while it is set, setBtnEnable does
	 * nothing.
	 */
	boolean bChangeWifiInfo;
	/**
	 * Non-null only while a failure timer started by timerStart is pending.
	 */
	Timer timerToLinkTimer;
	String currentSsid;
	String currentPassword;
	/**
	 * Set by showPromptDialog and null until then, which the receiver's try block and the
	 * handler's null check allow for.
	 */
	PromptDialogFragment mDialog = null;
	/**
	 * Message that dismisses the prompt dialog, sent one second after the devicelink_state_change
	 * broadcast.
	 */
	public static final int MESSAGE_WHAT_MODIFY_WIFI_SUCCESSFUL = 0x1110;

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending timer so it cannot post a failure tip after the activity is gone.
		deleteCommandLinkTimer();
		unregisterReceiver(broadcastReceiverForDeviceSettingAct);
		super.onDestroy();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.act_device_setting;
	}

	@Override
	protected void initMember() {
		broadcastReceiverForDeviceSettingAct = new BroadcastReceiverForDeviceSettingAct();
		// The name field shows the linked Wi-Fi's name without the prefix the buttons add.
		currentSsid = DeviceLinkState.getInstance().getWifiSSID();
		// With no '-', indexOf gives -1, the start index is 0 and the whole name is kept;
		// "SV-CAM01" becomes "CAM01".
		currentSsid = currentSsid.substring(currentSsid.indexOf('-') + 1);

		super.initMember();
	}

	@Override
	protected void findWidget() {
		et_New_Ssid = (EditText) this.findViewById(R.id.act_devicesetting_et_newwifissid);
		et_New_Password = (EditText) this.findViewById(R.id.act_devicesetting_et_newwifipassword);
		btn_New_Ssid = (Button) this.findViewById(R.id.act_devicesetting_btn_newwifissid);
		btn_New_Password = (Button) this.findViewById(R.id.act_devicesetting_btn_newwifipassword);
		topFunctionBar = (TopFunctionBar) findViewById(R.id.act_devicesetting_topfunctionbar);
		autoHideTip = (AutoHideTip) this.findViewById(R.id.act_devicesetting_autohidetip);
		btn_confirm = (Button) this.findViewById(R.id.act_devicesetting_btn_confirm);

		super.findWidget();
	}

	@Override
	protected void initWidget() {
		btn_New_Ssid.setEnabled(false);
		btn_New_Password.setEnabled(false);

		et_New_Ssid.setText(currentSsid);
		et_New_Ssid.addTextChangedListener(new TextWatcher() {

			private String inputAfterText;
			private int cursorPos;
			private boolean resetText;

			@Override
			public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
				Logd("---------cursorPos:" + cursorPos + ",count:" + lengthAfter);
				// Characters above 0xFF are stripped. setText then fires this watcher again with
				// the cleaned text, which passes checkString unchanged.
				String newStr = checkString(text.toString());
				if (!(newStr.equals(text.toString()))) {
					et_New_Ssid.setText(newStr);
				}

				String pwd = et_New_Password.getText().toString();
				// The name button is enabled for 1 to 12 characters: 12 enables it, while 13 or an
				// empty field disables it.
				if (!newStr.equals("") && newStr.length() < 13) {
					btn_New_Ssid.setEnabled(true);
				} else {
					btn_New_Ssid.setEnabled(false);
				}

				// Confirm also needs a password of 8 to 12 characters. It goes through
				// setBtnEnable, so edits made during a change cannot re-enable it.
				if (!newStr.equals("") && newStr.length() < 13 && pwd.length() >= 8 && pwd.length() < 13) {
					setBtnEnable(btn_confirm);
				} else {
					btn_confirm.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!resetText) {
					cursorPos = et_New_Ssid.getSelectionEnd();
					inputAfterText = s.toString();
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		et_New_Password.addTextChangedListener(new TextWatcher() {

			private String inputAfterText;
			private int cursorPos;
			private boolean resetText;

			@Override
			public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
				String newStr = checkString(text.toString());
				if (!(newStr.equals(text.toString()))) {
					et_New_Password.setText(newStr);
				}
				String pwd = newStr;
				String ssid = et_New_Ssid.getText().toString();

				// The password button needs 8 to 12 characters: "abcd1234" enables it, and 7 or 13
				// characters disable it.
				if (pwd.length() >= 8 && pwd.length() < 13) {
					btn_New_Password.setEnabled(true);
				} else {
					btn_New_Password.setEnabled(false);
				}
				if (!ssid.equals("") && ssid.length() < 13 && pwd.length() >= 8 && pwd.length() < 13) {
					setBtnEnable(btn_confirm);
				} else {
					btn_confirm.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!resetText) {
					cursorPos = et_New_Password.getSelectionEnd();
					inputAfterText = s.toString();
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		topFunctionBar.setResponse(this);
		btn_New_Ssid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!DeviceLinkState.getInstance().getSessionState()) {
					autoHideTip.showTip(R.string.tip_device_not_link);
				} else {
					// The name is sent with the SV- prefix that initMember strips for display.
					AmbaDeviceCommand.SetWifiName("SV-" + et_New_Ssid.getText().toString());
					autoHideTip.showTipNoHide(R.string.tip_wifi_ssid_changeinig);
					// Locks the inputs until a result broadcast leads to leaveWifiSetting.
					enterWifiSetting(SETTING_SSID);
				}
			}
		});
		btn_New_Password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!DeviceLinkState.getInstance().getSessionState()) {
					autoHideTip.showTip(R.string.tip_device_not_link);
				} else {
					AmbaDeviceCommand.SetWifiPWD(et_New_Password.getText().toString());
					autoHideTip.showTipNoHide(R.string.tip_wifi_password_changeinig);
					enterWifiSetting(SETTING_PASSWORD);
				}

			}
		});

		super.initWidget();
	}

	/**
	 * Returns true at the first char that isEmojiCharacter rejects, so a surrogate pair, as most
	 * emoji are stored, gives true; an empty string gives false.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否是Emoji
	 * 
	 * @param codePoint
	 *            比较的单个字符
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// True for NUL, tab, newline, carriage return and the ranges 0x20–0xD7FF and
		// 0xE000–0xFFFD; surrogate halves and 0xFFFE/0xFFFF give false.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	/**
	 * Clears the session state before stopping recording and the viewfinder. It then hands the old
	 * and new credentials to SettingWifiSSIDOrPasswordTrace, with the SV- prefix added to the new
	 * name; the old password is whatever initOther stored.
	 */
	public void confirm(View v) {
		if (!DeviceLinkState.getInstance().getSessionState()) {
			autoHideTip.showTip(R.string.tip_device_not_link);
		} else {
			DeviceLinkState.getInstance().setSessionState(false);

			AmbaDeviceCommand.stopRecord();
			AmbaDeviceCommand.StopViewFinder();

			SettingWifiSSIDOrPasswordTrace.getInstance().startTrace(currentSsid, currentPassword, "SV-" + et_New_Ssid.getText().toString(), et_New_Password.getText().toString());
			showPromptDialog();
			// With SETTING_PASSWORD, the name button is also locked and ALL_ENABLE recorded
			// whenever it was enabled.
			enterWifiSetting(SETTING_PASSWORD);
			// If no broadcast cancels the timer within six seconds, a failure tip is shown.
			timerStart();

		}
	}

	public void timerStart() {
		timerToLinkTimer = new Timer();
		// The task runs on the Timer's own thread, so it only posts message 1 to handler instead
		// of touching views.
		timerToLinkTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 6 * 1000);

	}

	public void deleteCommandLinkTimer() {

		// Cancelling and nulling the timer makes a second call a no-op.
		if (timerToLinkTimer == null) {

		} else {
			timerToLinkTimer.cancel();
			timerToLinkTimer = null;
		}

	}

	/**
	 * Created with the activity, so messages run on its thread; what 1 is the timer's failure
	 * signal.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				autoHideTip.showTip(R.string.tip_wifi_change_failue);

			}
			if(MESSAGE_WHAT_MODIFY_WIFI_SUCCESSFUL==msg.what){
				if(null!=mDialog){
					mDialog.dismiss();
				}
				
			}
		}
	};

	public void setBtnEnable(Button btn) {
		// While a change is in progress the button is left as it is, so text edits cannot unlock
		// it.
		if (!bChangeWifiInfo) {
			btn.setEnabled(true);

		}

	}

	public void enterWifiSetting(int SSIDOrPassword) {
		// 进入wifi设置过程
		bChangeWifiInfo = true;
		settingType = SSIDOrPassword;
		
		et_New_Ssid.setEnabled(false);
		et_New_Password.setEnabled(false);
		btn_confirm.setEnabled(false);
		
		// If the other button was also enabled, ALL_ENABLE is recorded and it is turned off too,
		// so leaving restores both.
		switch (SSIDOrPassword) {
		case SETTING_SSID:
			btn_New_Ssid.setEnabled(false);
			if (btn_New_Password.isEnabled()) {
				settingType = ALL_ENABLE;
				btn_New_Password.setEnabled(false);
			}

			break;

		case SETTING_PASSWORD:
			btn_New_Password.setEnabled(false);
			if (btn_New_Ssid.isEnabled()) {
				settingType = ALL_ENABLE;
				btn_New_Ssid.setEnabled(false);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Cancels the timer, unlocks the fields and clears bChangeWifiInfo before the length check.
	 * Confirm comes back only for a valid pair, such as name "CAM01" with a 9-character password.
	 */
	public void leaveWifiSetting() {
		// 离开wifi设置过程
		deleteCommandLinkTimer();

		et_New_Ssid.setEnabled(true);
		et_New_Password.setEnabled(true);
		bChangeWifiInfo = false;
		String ssid = et_New_Ssid.getText().toString();
		String pwd = et_New_Password.getText().toString();
		if (!ssid.equals("") && ssid.length() < 13 && pwd.length() >= 8 && pwd.length() < 13) {
			btn_confirm.setEnabled(true);
		}

		// Restores just the buttons recorded in settingType, without rechecking their own length
		// rules.
		switch (settingType) {
		case SETTING_SSID:
			btn_New_Ssid.setEnabled(true);
			break;
		case SETTING_PASSWORD:
			btn_New_Password.setEnabled(true);
			break;
		case ALL_ENABLE:
			btn_New_Ssid.setEnabled(true);
			btn_New_Password.setEnabled(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initOther() {
		// Overwrites the stripped name from initMember with the full SSID, which confirm passes as
		// the old name. currentPassword starts empty because no stored password is read here.
		currentSsid = DeviceLinkState.getInstance().getWifiSSID();
		currentPassword = "";
		// One receiver listens to the actions of the Wi-Fi change and link trace filters plus
		// devicelink_state_change. It is unregistered in onDestroy.
		IntentFilter intentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_WIFICHANGETRACE);
		IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LINKTRACE, intentFilter);
		intentFilter.addAction("devicelink_state_change");
		
		registerReceiver(broadcastReceiverForDeviceSettingAct, intentFilter);

		super.initOther();
	}

	public class BroadcastReceiverForDeviceSettingAct extends BroadcastReceiver {

		public BroadcastReceiverForDeviceSettingAct() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Success and link-progress actions only cancel the failure timer and leave the
			// controls locked; the failure and timeout actions unlock them through
			// leaveWifiSetting and show a tip.
			if (intent.getAction().equals("changewifiinfo_success")) {
				deleteCommandLinkTimer();
			} else if (intent.getAction().equals("changewifiinfo_failue")) {
				leaveWifiSetting();
				autoHideTip.showTip(R.string.tip_wifi_change_failue);
			} else if (intent.getAction().equals("wifirestart_outtime")) {
				leaveWifiSetting();
				autoHideTip.showTip(R.string.tip_wifi_restart_outtime);
			} else if (intent.getAction().equals("wifirestart_success_link")) {
				deleteCommandLinkTimer();
				autoHideTip.showTipNoHide(R.string.tip_wifi_restart_success_link);
			} else if (intent.getAction().equals("aiproforremote_link_device_failue")) {
				leaveWifiSetting();
				autoHideTip.showTip(R.string.tip_link_device_fail);
			} else if (intent.getAction().equals("start_link_device")) {
				deleteCommandLinkTimer();
				autoHideTip.showTipNoHide(R.string.tip_wifi_linked_link_device);
			} else if (intent.getAction().equals("link_device_success")) {
				// nothing to do on link success
			} else if (intent.getAction().equals("devicelink_state_change")) {
				BaseApplication.Logd(getClass().getCanonicalName(), "devicelink_state_change");
				leaveWifiSetting();
				// mDialog is null when the change came from a single button rather than confirm,
				// so the NullPointerException is logged and skipped.
				try {
					mDialog.changeDialogMessage("修改成功");
				} catch (NullPointerException e) {
					Logd(e.toString());
				}
				// The one-second delay keeps the success text visible before the dialog is
				// dismissed.
				handler.sendEmptyMessageDelayed(MESSAGE_WHAT_MODIFY_WIFI_SUCCESSFUL, 1000);
				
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
	public void onClickMore(boolean bState) {
	}

	private String checkString(String str) {
		String newStr;
		// Matches any run of characters above U+00FF; "ab中c" becomes "abc" and a toast is shown.
		String pattern = "[^\0-\u00ff]+";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);
		if (m.find()) {
			Toast.makeText(this, "包含有特殊符号，自动清除！", Toast.LENGTH_SHORT).show();
			newStr = str.replaceAll("[^\0-\u00ff]", "");
		} else {
			newStr = str;
		}
		return newStr;
	}

	public void showPromptDialog() {
		// Reuses a dialog already attached under the promptDialog tag instead of creating a second
		// one.
		if (getSupportFragmentManager().findFragmentByTag("promptDialog") != null)
			mDialog = (PromptDialogFragment) getSupportFragmentManager().findFragmentByTag("promptDialog");
		else {
			mDialog = PromptDialogFragment.newInstance("修改wifi", "修改中...");
		}
		mDialog.show(getSupportFragmentManager().beginTransaction(), "promptDialog");

	}

	@Override
	public void onClickFunctionBtn() {

	}
}

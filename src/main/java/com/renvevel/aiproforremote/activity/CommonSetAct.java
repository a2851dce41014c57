/*
 * A settings screen for a camera device that is driven through AmbaDeviceCommand. On creation it
 * registers a receiver, asks the device for its full settings, and pauses recording and the
 * viewfinder. The "get_all_setting" reply fills in every checkbox and radio group, then sets
 * firstGetSetting. After that, each control change sends one device command. Before the reply
 * arrives, listeners only show or hide sub-panels. The photo-download switch is kept in local
 * shared preferences instead of being sent to the device. onDestroy restarts recording and
 * unregisters the receiver.
 */
package com.renvevel.aiproforremote.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevel.aiproforremote.ambajson.AmbaJsonObject;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.desaysv.mn3000.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonSetAct extends Activity implements TopFunctionBarInterface{
	RadioGroup rg_sound;
	RadioGroup rg_sens;
	RadioGroup rg_recordTime;
	RadioGroup rg_dvrPx;
	RadioGroup rg_gsensor;
	TopFunctionBar topFunctionBar;
	CheckBox cb_moveCheck;
	CheckBox cb_sound;
	CheckBox cb_stopCar;
	CheckBox cb_download;
	CheckBox cb_record;
	CheckBox cb_adas;
	CheckBox cb_dog;
	CheckBox cb_powerOnSound;
	/**
	 * Starts false and is set true only in the receiver, after the reply has been applied (or has
	 * failed). This class never resets it. Every listener that sends a command checks this flag
	 * first.
	 */
	boolean firstGetSetting = false; //收到设备设置后置为真，之前界面的变动不向设备发送命令
	RelativeLayout rl_recarroad;
	RelativeLayout rl_reset;
	RelativeLayout rl_wifi;
	RelativeLayout rl_soundValue;//声音模式
	RelativeLayout rl_sensitivity;//停车监控灵敏度
	RelativeLayout rl_format;//格式化
	RelativeLayout rl_rejusttime;//校正时间
	/**
	 * Created and registered in initBroadCast and unregistered in onDestroy, so it listens for the
	 * whole life of the activity.
	 */
	BroadcastReceiverSettingInfo receiver;
	TextView tv_Sn;
	TextView tv_FwVer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_common_set);
		// The receiver is registered before getCurrentSetting is sent, so the "get_all_setting"
		// reply cannot arrive while nothing is listening.
		this.initBroadCast();
		//发送获取配置文件的json
		AmbaDeviceCommand.getCurrentSetting();
		// Recording and the viewfinder stay paused while this screen is open. onDestroy resumes
		// recording, and the "starting_video_record" broadcast makes the receiver pause them
		// again.
		AmbaDeviceCommand.stopRecord();
		AmbaDeviceCommand.StopViewFinder();
		this.topFunctionBar = (TopFunctionBar)this.findViewById(R.id.act_main_topfunctionbar);
		this.topFunctionBar.setResponse(this);
		//获取当前的序列号和版本号
		tv_Sn = (TextView)findViewById(R.id.tv_Sn);
		tv_FwVer = (TextView)findViewById(R.id.tv_FwVer);
		// append adds the value after the text the view already holds. When the value is null, the
		// view keeps only its layout text.
		if(Application.CUR_SN!=null){
			tv_Sn.append(Application.CUR_SN);
		}
		if(Application.FwVer!=null){
			tv_FwVer.append(Application.FwVer);
		}
		
		rl_sensitivity = (RelativeLayout)findViewById(R.id.rl_sensitivity);
		rl_soundValue = (RelativeLayout)findViewById(R.id.rl_soundValue);
		cb_download = (CheckBox)findViewById(R.id.cb_download);
		//获取拍照成功开关
		if(SharedPreferencesDeal.getInstance().getKeyValue("download_by_takePhoto",true)){
			cb_download.setChecked(true);
		}
		cb_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferencesDeal.getInstance().setKeyValue("download_by_takePhoto",true);
				} else {
					SharedPreferencesDeal.getInstance().setKeyValue("download_by_takePhoto",false);
				}
			}
		});
		cb_stopCar = (CheckBox)findViewById(R.id.cb_stopCar);
		// Unchecking hides the sensitivity row and sends "off" to the device. Checking only
		// reveals the row; the parking level is sent when a button in rg_sens is picked.
		cb_stopCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rl_sensitivity.setVisibility(View.VISIBLE);
				}else{
					rl_sensitivity.setVisibility(View.GONE);
					if(firstGetSetting){
						AmbaDeviceCommand.setParkingMode("off");
					}
				}
			}
		});
		rg_sound = (RadioGroup)findViewById(R.id.rg_sound);
		rg_sound.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The id is read back from the group. If nothing is checked (-1), no case matches
				// and no command is sent. The other radio-group listeners work the same way.
				switch(rg_sound.getCheckedRadioButtonId()){
				case R.id.rb_sound1:
					if(firstGetSetting){
						AmbaDeviceCommand.setSound("low");
					}
					break;
				case R.id.rb_sound2:
					if(firstGetSetting){
						AmbaDeviceCommand.setSound("mid");
					}
					break;
				case R.id.rb_sound3:
					if(firstGetSetting){
						AmbaDeviceCommand.setSound("high");
					}
					break;
				}
			}
		});
		rg_sens = (RadioGroup)findViewById(R.id.rg_sens);
		rg_sens.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(rg_sens.getCheckedRadioButtonId()){
				case R.id.rb_sens1:
					if(firstGetSetting){
						AmbaDeviceCommand.setParkingMode("low");
					}
					break;
				case R.id.rb_sens2:
					if(firstGetSetting){
						AmbaDeviceCommand.setParkingMode("mid");
					}
					break;
				case R.id.rb_sens3:
					if(firstGetSetting){
						AmbaDeviceCommand.setParkingMode("high");
					}
					break;
				}
			}
		});
		// Each button maps to a fixed length string, for example rb2 sends "2min". The receiver
		// maps the same three strings back to these buttons.
		rg_recordTime = (RadioGroup)findViewById(R.id.rg_recordTime);
		rg_recordTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(rg_recordTime.getCheckedRadioButtonId()){
				case R.id.rb1:
					if(firstGetSetting){
						AmbaDeviceCommand.setMovieLength("1min");
					}
					break;
				case R.id.rb2:
					if(firstGetSetting){
						AmbaDeviceCommand.setMovieLength("2min");
					}
					break;
				case R.id.rb3:
					if(firstGetSetting){
						AmbaDeviceCommand.setMovieLength("3min");
					}
					break;
				}
			}
		});
		rg_dvrPx = (RadioGroup)findViewById(R.id.rg_dvrPx);
		rg_dvrPx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only two resolutions can be chosen here. The receiver selects rb_px2 for any
				// reply value other than "1080P30".
				switch(rg_dvrPx.getCheckedRadioButtonId()){
				case R.id.rb_px1:
					if(firstGetSetting){
						AmbaDeviceCommand.setVideoPx("1080P30");
					}
					break;
				case R.id.rb_px2:
					if(firstGetSetting){
						AmbaDeviceCommand.setVideoPx("1296P30");
					}
					break;
				}
			}
			
		});
		rg_gsensor = (RadioGroup)findViewById(R.id.rg_gsensor);
		rg_gsensor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(rg_gsensor.getCheckedRadioButtonId()){
				case R.id.rb_gsensor1:
					if(firstGetSetting){
						AmbaDeviceCommand.setGsensor("low");
					}
					break;
				case R.id.rb_gsensor2:
					if(firstGetSetting){
						AmbaDeviceCommand.setGsensor("mid");
					}
					break;
				case R.id.rb_gsensor3:
					if(firstGetSetting){
						AmbaDeviceCommand.setGsensor("high");
					}
					break;
				}
			}
		});
		cb_moveCheck = (CheckBox)findViewById(R.id.cb_moveCheck);
		// This and the following on/off checkboxes each send "on" or "off" for one device feature,
		// and only once firstGetSetting is true.
		cb_moveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked == true){
					if(firstGetSetting){
						AmbaDeviceCommand.setMoveDetect("on");
					}
				}else{
					if(firstGetSetting){
						AmbaDeviceCommand.setMoveDetect("off");
					}
				}
			}
		});
		cb_sound = (CheckBox)findViewById(R.id.cb_sound);
		cb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Same pattern as cb_stopCar: turning the box off sends "off", while turning it on
				// only shows the level row and waits for a choice in rg_sound.
				if(isChecked == true){
					rl_soundValue.setVisibility(View.VISIBLE);
				}else{
					rl_soundValue.setVisibility(View.GONE);
					if(firstGetSetting){
						AmbaDeviceCommand.setSound("off");
					}
				}
			}
		});
		cb_record = (CheckBox)findViewById(R.id.cb_record);
		cb_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked == true){
					if(firstGetSetting){
						AmbaDeviceCommand.setMic("on");
					}
				}else{
					if(firstGetSetting){
						AmbaDeviceCommand.setMic("off");
					}
				}
			}
		});
		cb_adas = (CheckBox)findViewById(R.id.cb_adas);
		cb_adas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked == true){
					if(firstGetSetting){
						AmbaDeviceCommand.setADAS("on");
					}
				}else{
					if(firstGetSetting){
						AmbaDeviceCommand.setADAS("off");
					}
				}
			}
		});
		cb_dog = (CheckBox)findViewById(R.id.cb_dog);
		cb_dog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked == true){
					if(firstGetSetting){
						AmbaDeviceCommand.setEdog("on");
					}
				}else{
					if(firstGetSetting){
						AmbaDeviceCommand.setEdog("off");
					}
				}
			}
		});
		cb_powerOnSound = (CheckBox)findViewById(R.id.cb_powerOnSound);
		cb_powerOnSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked == true){
					if(firstGetSetting){
						AmbaDeviceCommand.setPowerOnBeep("on");
					}
				}else{
					if(firstGetSetting){
						AmbaDeviceCommand.setPowerOnBeep("off");
					}
				}
			}
		});
		rl_recarroad = (RelativeLayout)findViewById(R.id.rl_recarroad);
		// Sent on every click with no confirmation and without the firstGetSetting check.
		rl_recarroad.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AmbaDeviceCommand.ReCarRoad();
			}
		});
		rl_reset = (RelativeLayout)findViewById(R.id.rl_reset);
		rl_reset.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// RestoreDefault is sent only from the positive button. Cancel just closes the
				// dialog.
				AlertDialog dialog = new AlertDialog.Builder(CommonSetAct.this)
						.setTitle("恢复出厂设置")
						.setMessage("设置选项会被还原成出厂设置，是否确定操作？")
						.setIcon(R.drawable.ic_launcher)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								AmbaDeviceCommand.RestoreDefault();
								dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();					//创建对话框
				dialog.show();
			}
			
		});
		rl_wifi = (RelativeLayout)findViewById(R.id.rl_wifi);
		rl_wifi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The device-settings screen opens only while the session state reports a
				// connection; otherwise the user is asked to join the device's wifi first.
				if(!DeviceLinkState.getInstance().getSessionState()){
					Application.getInstance().showToast("请先连接设备wifi");
				}else{
					Intent int_callDeviceSetting = new Intent(CommonSetAct.this,DeviceSettingAct.class);
					startActivity(int_callDeviceSetting);
				}
			}
		});
		rl_format = (RelativeLayout)findViewById(R.id.rl_format);
		rl_format.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Format is sent only after confirmation. The receiver then closes this screen on
				// either "format_success" or "format_failure".
				AlertDialog dialog = new AlertDialog.Builder(CommonSetAct.this)
				.setTitle("格式化SD卡")
				.setMessage("SD卡数据会全部清空，是否确定进行格式化？")
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AmbaDeviceCommand.Format();//格式化
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();                                       //创建对话框
				dialog.show();
			}
		});
		rl_rejusttime = (RelativeLayout)findViewById(R.id.rl_rejusttime);
		rl_rejusttime.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The phone's current time is formatted as, for example, "yyyy-MM-dd 21:05:03" for
				// 9:05:03 pm. A fixed locale keeps the output independent of the phone's language
				// settings.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String date = dateFormat.format(new Date());
				AmbaDeviceCommand.setCameraClock(date);
			}
			
		});
	}

	/**
	 * Each action listed here is handled by a branch in BroadcastReceiverSettingInfo. A broadcast
	 * with any other action never reaches it.
	 */
	public void initBroadCast() {
		receiver = new BroadcastReceiverSettingInfo();
		IntentFilter filter = new IntentFilter();
		filter.addAction("get_all_setting");
		filter.addAction("adjust_setting_failure");
		filter.addAction("adjust_setting_success");
		filter.addAction("format_failure");
		filter.addAction("format_success");
		filter.addAction("starting_video_record");
		registerReceiver(receiver,filter);
	}

	@Override
	protected void onDestroy() {
		// Resumes the recording that onCreate paused. This runs before the receiver is removed and
		// before the superclass call.
		AmbaDeviceCommand.startRecord();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClickBack() {
		// Closing the screen leads to onDestroy, which restarts recording.
		this.finish();
	}

	@Override
	public void onClickMore(boolean bState) {
		
	}
	
	@Override
	public void onClickTextBtn() {
		
	}
	
	/**
	 * Runs on the main thread and handles both device results and the settings reply. Only the
	 * format results close the screen; setting results just show a toast.
	 */
	class BroadcastReceiverSettingInfo extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("adjust_setting_success")) {
				Application.showToast("设置成功！");
			}  else if(intent.getAction().equals("adjust_setting_failure")){
				Application.showToast("设置失败！");
			}  else if(intent.getAction().equals("format_success")){
				// Format results finish the activity whether or not they succeed, unlike the
				// adjust results above.
				Application.showToast("设置成功！");
				finish();
			} else if(intent.getAction().equals("format_failure")){
				Application.showToast("设置失败！");
				finish();
			} else if(intent.getAction().equals("starting_video_record")){
				//设备开始录像时重新停止录像和取景
				AmbaDeviceCommand.stopRecord();
				AmbaDeviceCommand.StopViewFinder();
			} else if (intent.getAction().equals("get_all_setting")) {
				try {
					// 获取到设备的全部设置
					AmbaJsonObject.AmbaSetValue SetValue = (AmbaJsonObject.AmbaSetValue)intent.getExtras().getSerializable("get_all_setting");
					if(SetValue.mEdog.equals("on")){
						cb_dog.setChecked(true);
					}else{
						cb_dog.setChecked(false);
					}
					if(SetValue.mADAS.equals("on")){
						cb_adas.setChecked(true);
					}else{
						cb_adas.setChecked(false);
					}

					if(SetValue.mMic.equals("on")){
						cb_record.setChecked(true);
					}else{
						cb_record.setChecked(false);
					}
					
					if(SetValue.mMovedetect.equals("on")){
						cb_moveCheck.setChecked(true);
					}else{
						cb_moveCheck.setChecked(false);
					}
					
					// A value other than "off" checks the box. A level that is not low, mid or
					// high leaves rg_sound unchanged while the box stays checked. Because
					// firstGetSetting is still false on the first reply, the listener only toggles
					// the row's visibility.
					if(SetValue.mSound.equals("off")){
						cb_sound.setChecked(false);
					}else{
						cb_sound.setChecked(true);
						if(SetValue.mSound.equals("low")){
							rg_sound.check(R.id.rb_sound1);
						}else if(SetValue.mSound.equals("mid")){
							rg_sound.check(R.id.rb_sound2);
						}else if(SetValue.mSound.equals("high")){
							rg_sound.check(R.id.rb_sound3);
						}
					}
					// Same scheme as sound. For example, "mid" checks cb_stopCar, which reveals
					// rl_sensitivity, then selects rb_sens2 without sending setParkingMode.
					if(SetValue.mParking.equals("off")){
						cb_stopCar.setChecked(false);
					}else{
						cb_stopCar.setChecked(true);
						if(SetValue.mParking.equals("low")){
							rg_sens.check(R.id.rb_sens1);
						}else if(SetValue.mParking.equals("mid")){
							rg_sens.check(R.id.rb_sens2);
						}else if(SetValue.mParking.equals("high")){
							rg_sens.check(R.id.rb_sens3);
						}
					}
					if(SetValue.mMovieLength.equals("1min")){
						rg_recordTime.check(R.id.rb1);
					}else if(SetValue.mMovieLength.equals("2min")){
						rg_recordTime.check(R.id.rb2);
					}else if(SetValue.mMovieLength.equals("3min")){
						rg_recordTime.check(R.id.rb3);
					}
					// Any value except "1080P30" falls into the else branch, for example "1296P30"
					// selects rb_px2.
					if(SetValue.mVideoPx.equals("1080P30")){
						rg_dvrPx.check(R.id.rb_px1);
					}else {
						rg_dvrPx.check(R.id.rb_px2);
					}
					// Only "off" unchecks the box; every other value counts as on.
					if(SetValue.mPowerOnBeep.equals("off")){
						cb_powerOnSound.setChecked(false);
					}else{
						cb_powerOnSound.setChecked(true);
					}
					// An unrecognised value leaves the current G-sensor selection as it is.
					if(SetValue.mGsenser.equals("low")){
						rg_gsensor.check(R.id.rb_gsensor1);
					}else if(SetValue.mGsenser.equals("mid")){
						rg_gsensor.check(R.id.rb_gsensor2);
					}else if(SetValue.mGsenser.equals("high")){
						rg_gsensor.check(R.id.rb_gsensor3);
					}
					// This is set last so that every setChecked and check call above reaches
					// listeners that cannot send anything yet. For example, mParking "off" hides
					// rl_sensitivity but sends no "off" back. On any later reply the flag is
					// already true, so applying that reply will send commands.
					firstGetSetting = true;
				} catch (Exception e) {
					// A reply that cannot be applied in full still lets later user changes through.
					firstGetSetting = true;
				}
			}
		}

	}

	/**
	 * Left empty; this screen does not use the top bar's function button.
	 */
	@Override
	public void onClickFunctionBtn() {
		
	}
}

/*
 * Binds the camera page's function bar to a layout through CustomGroupWidget's hooks: they create
 * one shared click listener, look up the Wi-Fi label and eight buttons, set the record icon to
 * "on" and attach the listener to each button. A click is routed by view id to one
 * DeviceFunctionBarInterface callback, which the host supplies through
 * setDeviceFunctionBarInterface; until the host does, clicks are only logged. The host pushes
 * state in the other direction: setMode enables or disables seven camera buttons, setChangeMode
 * shows or hides the change-device button, and SetImageIsPause and setWifiName update the icon and
 * label.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvevel.aiproforremote.appinterface.DeviceFunctionBarInterface;
import com.renvevel.aiproforremote.remotestate.State;
import com.desaysv.mn3000.R;

/**
 * Camera page controls: eight buttons reported to DeviceFunctionBarInterface, the Wi-Fi name of
 * the camera and the record state on the record button.
 */
public class DeviceFunctionBar extends CustomGroupWidget {
	TextView mTvWifiName;
	Button mBtnPreview;
	Button mBtnPhotograph;
	Button mBtnPauseOrPlay;
	Button mBtnFullScreen;
	Button mBtnChangeDevice;
	Button mBtnStop;
	Button mBtnDelete;
	Button mBtnSetting;
	/**
	 * Stays null until the host sets it, and onClick checks for null on each click, so the host
	 * may set it late or replace it.
	 */
	DeviceFunctionBarInterface mDeviceFunctionBarInterface;
	/**
	 * One instance serves all eight buttons and tells them apart only by view id.
	 */
	DeviceFunctionBarBtnListener mDeviceFunctionBarBtnListener;

	public DeviceFunctionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected int getViewsId() {
		// Every id that findWidget looks up must be in this layout; a missing one makes
		// findViewById return null, and setBtnOnListener then throws a NullPointerException on
		// that button.
		return R.layout.widget_device_function_bar;
	}

	@Override
	protected void initMember() {
		// setBtnOnListener attaches this listener, so it is made first.
		mDeviceFunctionBarBtnListener = new DeviceFunctionBarBtnListener();
	}

	@Override
	protected void findWidget() {
		// Each cast assumes the id names a TextView or Button in the layout; any other view type
		// throws ClassCastException here.
		mTvWifiName = (TextView) findViewById(R.id.devicefunctionbar_tv_wifiname);
		mBtnPreview = (Button) findViewById(R.id.devicefunctionbar_btn_preview);
		mBtnPhotograph = (Button) findViewById(R.id.devicefunctionbar_btn_photograph);
		mBtnPauseOrPlay = (Button) findViewById(R.id.devicefunctionbar_btn_pauseorplay);
		mBtnFullScreen = (Button) findViewById(R.id.devicefunctionbar_btn_fullscreen);
		mBtnChangeDevice = (Button) findViewById(R.id.devicefunctionbar_btn_changedevice);
		mBtnStop = (Button) findViewById(R.id.devicefunctionbar_btn_stop);
		mBtnDelete = (Button) findViewById(R.id.devicefunctionbar_btn_delete);
		mBtnSetting = (Button) findViewById(R.id.devicefunctionbar_btn_setting);
	}

	@Override
	protected void initWidget() {
		// This touches mBtnPauseOrPlay, so findWidget must already have filled the fields. Passing
		// false starts the button on the record-on icon.
		SetImageIsPause(false);
	}

	@Override
	protected void setBtnOnListener() {
		// All eight buttons share the same listener object, so it must already exist when this
		// runs.
		mBtnPreview.setOnClickListener(mDeviceFunctionBarBtnListener);
		mBtnPhotograph.setOnClickListener(mDeviceFunctionBarBtnListener);
		mBtnPauseOrPlay.setOnClickListener(mDeviceFunctionBarBtnListener);
		mBtnFullScreen.setOnClickListener(mDeviceFunctionBarBtnListener);
		mBtnChangeDevice.setOnClickListener(mDeviceFunctionBarBtnListener);
		mBtnStop.setOnClickListener(mDeviceFunctionBarBtnListener);
		mBtnDelete.setOnClickListener(mDeviceFunctionBarBtnListener);
		mBtnSetting.setOnClickListener(mDeviceFunctionBarBtnListener);
	}

	public void setDeviceFunctionBarInterface(DeviceFunctionBarInterface deviceFunctionBarInterface) {
		mDeviceFunctionBarInterface = deviceFunctionBarInterface;
	}

	public void setWifiName(String wifiName) {
		mTvWifiName.setText(wifiName);
	}

	/**
	 * true: recording is paused, the record button shows the off icon.
	 */
	public void SetImageIsPause(boolean isPause) {
		// For example, SetImageIsPause(true) shows record_off, and false restores record_on; the
		// method changes only the background.
		if (isPause) {
			mBtnPauseOrPlay.setBackgroundResource(R.drawable.remotecontrolbar_record_off);
		} else {
			mBtnPauseOrPlay.setBackgroundResource(R.drawable.remotecontrolbar_record_on);
		}
	}

	/**
	 * Mode is a State value from 0 (no device) to 3 (linked), or 4 while the live view plays (the
	 * Wi-Fi off and restart states pass 1 and 2). The camera buttons work only from linked on;
	 * changing the device is always allowed.
	 */
	public void setMode(int mode) {
		// Modes 3 (linked) and 4 (live view) give true, and modes 0 to 2 give false. For example,
		// mode 2 disables all seven buttons, and mode 4 enables them. The change-device button is
		// left as it is.
		boolean bLinked = mode >= State.STATE_DEVICE_LINKED;
		mBtnPreview.setEnabled(bLinked);
		mBtnPhotograph.setEnabled(bLinked);
		mBtnPauseOrPlay.setEnabled(bLinked);
		mBtnFullScreen.setEnabled(bLinked);
		mBtnStop.setEnabled(bLinked);
		mBtnDelete.setEnabled(bLinked);
		mBtnSetting.setEnabled(bLinked);
	}

	/**
	 * The change-device button is shown only when there is more than one camera.
	 */
	public void setChangeMode(boolean bCanChange) {
		// GONE removes the button from the layout, so the buttons next to it close the gap.
		// setMode never touches this button, so its visibility depends only on this call.
		mBtnChangeDevice.setVisibility(bCanChange ? View.VISIBLE : View.GONE);
	}

	/**
	 * As an inner class it reads the outer mDeviceFunctionBarInterface at click time, so setting
	 * the interface later takes effect without attaching the listener again.
	 */
	class DeviceFunctionBarBtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mDeviceFunctionBarInterface == null) {
				Loge("DeviceFunctionBar not set response interface");
				return;
			}
			// Ids that match no case fall to the default branch and are ignored.
			switch (v.getId()) {
			case R.id.devicefunctionbar_btn_preview:
				mDeviceFunctionBarInterface.onClickPreview();
				break;
			case R.id.devicefunctionbar_btn_photograph:
				mDeviceFunctionBarInterface.onClickPhotograph();
				break;
			case R.id.devicefunctionbar_btn_pauseorplay:
				mDeviceFunctionBarInterface.onClickPauseOrPlay();
				break;
			case R.id.devicefunctionbar_btn_fullscreen:
				mDeviceFunctionBarInterface.onClickFullScreen();
				break;
			case R.id.devicefunctionbar_btn_changedevice:
				mDeviceFunctionBarInterface.onClickChangeDevice();
				break;
			case R.id.devicefunctionbar_btn_stop:
				mDeviceFunctionBarInterface.onClickStop();
				break;
			case R.id.devicefunctionbar_btn_delete:
				mDeviceFunctionBarInterface.onClickDelete();
				break;
			case R.id.devicefunctionbar_btn_setting:
				mDeviceFunctionBarInterface.onClickSetting();
				break;
			default:
				break;
			}
		}
	}
}

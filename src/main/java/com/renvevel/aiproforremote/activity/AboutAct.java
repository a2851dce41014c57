/*
 * Shows the app name and version, the stored serial number, the firmware version and a player
 * version on an about screen with a top title bar. All values are read once in onCreate from
 * static fields on Application, and the title bar's back button closes the screen.
 */
package com.renvevel.aiproforremote.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.desaysv.mn3000.R;

/**
 * 
 * 功能 关于 保留界面 <br>
 * 输入 null <br>
 * 输出 null <br>
 */

public class AboutAct extends Activity implements TopFunctionBarInterface {

	// 上方标题栏的UI
	TopFunctionBar topFunctionBar;
	TextView tv_version;
	TextView tv_Sn;
	TextView tv_playerVersion;
	TextView tv_FwVer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);

		topFunctionBar = (TopFunctionBar) findViewById(R.id.act_main_topfunctionbar);
		topFunctionBar.setResponse(this);

		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_Sn = (TextView) findViewById(R.id.tv_Sn);
		tv_FwVer = (TextView) findViewById(R.id.tv_FwVer);
		
		// append adds the value after whatever text the layout already gives the view, so a null
		// serial or firmware version leaves only that text.
		if(Application.CUR_SN != null){
			tv_Sn.append(Application.CUR_SN);
		}
		if(Application.FwVer != null){
			tv_FwVer.append(Application.FwVer);
		}
		tv_version.setText(getResources().getString(R.string.app_name) + "  "
				+ UtilAssist.getVersion());
		tv_playerVersion = (TextView) findViewById(R.id.tv_playerVersion);
		// 播放器的版本显示
		try {
			// For an example player version of "v 2-1-0 build", substring(2, 7) gives "2-1-0",
			// which becomes "2.1.0" after the fixed prefix. A null value or one with no space
			// throws, and the empty catch leaves the view unchanged.
			tv_playerVersion.append("V 16.01.15."
					+ Application.moboplayerVersion.substring(2,
							Application.moboplayerVersion.lastIndexOf(" "))
							.replace("-", "."));
		} catch (Exception e) {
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

	@Override
	public void onClickFunctionBtn() {

	}	

}

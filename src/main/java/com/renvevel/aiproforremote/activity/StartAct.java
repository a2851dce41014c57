/*
 * Launch screen that shows act_start and gives BaseStartAct MainAct as the activity to open next.
 */
package com.renvevel.aiproforremote.activity;

import com.renvevel.aiproforremote.app.BaseStartAct;
import com.desaysv.mn3000.R;

public class StartAct extends BaseStartAct {

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	public Class<?> getStartNextActivity() {
		return MainAct.class;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.act_start;
	}

}

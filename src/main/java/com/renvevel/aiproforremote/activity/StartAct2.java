/*
 * Second launch screen: it shows the act_start layout and names MainAct as the next activity for
 * BaseStartAct.
 */
package com.renvevel.aiproforremote.activity;

import com.renvevel.aiproforremote.app.BaseStartAct;
import com.desaysv.mn3000.R;

public class StartAct2 extends BaseStartAct {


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

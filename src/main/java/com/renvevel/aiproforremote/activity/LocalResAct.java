package com.renvevel.aiproforremote.activity;

import android.view.View;

import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.MainFragmentManagerInterface;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.factory.MainFragmentFactory;
import com.renvevel.aiproforremote.fragment.LocalVedioFragment;
import com.renvevel.aiproforremote.manager.MainFragmentManager;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.desaysv.mn3000.R;

/**
 * Local files screen: the "type" extra picks the local pictures (1) or the local videos (2, whose
 * fragment reads "videoType" itself), shown under a top bar that takes the fragment's title. On the
 * video screens the bar's text button (选择) shows or hides the check boxes and the select/delete
 * bar, as the favourites screen's does.
 */
public class LocalResAct extends BaseActivity implements TopFunctionBarInterface, MainFragmentManagerInterface {
	static final int TYPE_PICTURE = 1;

	TopFunctionBar topFunctionBar;
	MainFragmentManager mainFragmentManager;
	int type;

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.widget_localres_act;
	}

	@Override
	protected void initMember() {
		type = getIntent().getIntExtra("type", TYPE_PICTURE);
		mainFragmentManager = new MainFragmentManager(this);
	}

	@Override
	protected void findWidget() {
		topFunctionBar = (TopFunctionBar) findViewById(R.id.localres_topfunctionbar);
	}

	@Override
	protected void initWidget() {
		topFunctionBar.setResponse(this);
		mainFragmentManager.SetFragmentManager(getSupportFragmentManager(), R.id.localres_fragment_container);
		if (type == TYPE_PICTURE) {
			topFunctionBar.hideBtnText();
			mainFragmentManager.addFragment(MainFragmentFactory.PIC_FRAGEMENT);
		} else {
			mainFragmentManager.addFragment(MainFragmentFactory.RES_Video_Fragment);
		}
	}

	@Override
	public void setTitle(String title) {
		topFunctionBar.SetTitle(title);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickTextBtn() {
		LocalVedioFragment videos = (LocalVedioFragment) mainFragmentManager.getMainFragment();
		videos.rl_functionBar.setVisibility(
				videos.rl_functionBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		videos.adapter.showCheckBox = !videos.adapter.showCheckBox;
		videos.adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onClickFunctionBtn() {
	}

	@Override
	public void onClickMore(boolean bState) {
	}
}

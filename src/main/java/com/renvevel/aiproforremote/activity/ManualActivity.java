/*
 * Shows the bundled help3.pdf asset in a PDFView under a top bar whose back button finishes the
 * activity. initWidget loads the document once at pageNumber, and onPageChanged stores each newly
 * shown page back into that field.
 */
package com.renvevel.aiproforremote.activity;

import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.desaysv.mn3000.R;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

public class ManualActivity extends BaseActivity implements TopFunctionBarInterface,OnPageChangeListener{
	private PDFView mPDfView;
	private TopFunctionBar mTopFunctionBar;
	/**
	 * Starting page handed to defaultPage; onPageChanged keeps it current, but the document is
	 * loaded only in initWidget, so later values do not reload it.
	 */
	int pageNumber = 1;
	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_manual;
	}

	@Override
	protected void initMember() {
		super.initMember();
	}

	@Override
	public void initImmerse() {
		super.initImmerse();
	}

	@Override
	protected void findWidget() {
		mPDfView = (PDFView) findViewById(R.id.pdfView_manual);
		mTopFunctionBar = (TopFunctionBar) findViewById(R.id.act_main_topfunctionbar);
	}

	@Override
	protected void initWidget() {
		mTopFunctionBar.setResponse(this);
		//first screen
		mPDfView.fromAsset("help3.pdf").defaultPage(pageNumber).showMinimap(false)
		.onPageChange(this).load();
	}

	@Override
	protected void initOther() {
		super.initOther();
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

	@Override
	public void onPageChanged(int page, int pageCount) {
		Logd("----------onPageChanged--");
		pageNumber = page;
	}

}

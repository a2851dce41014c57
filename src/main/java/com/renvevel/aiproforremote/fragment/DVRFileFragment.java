/*
 * Hosts the device-file browser as a ViewPager of preview fragments kept in step with action bar
 * tabs. onCreateView creates the three preview fragments and builds the tabs. It then puts the
 * video and picture fragments in the pager at positions 0 and 1, matching the tab order. Picking a
 * page selects the matching tab and swaps tab icons. Picking a tab moves the pager and, when that
 * tab's fragment has no files yet, asks DeviceAllInfo to switch to the matching path so files get
 * collected.
 */
package com.renvevel.aiproforremote.fragment;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.widget.FragmentAdapter;
import com.desaysv.mn3000.R;

import java.util.ArrayList;
import java.util.List;

public class DVRFileFragment extends MainFragment implements ActionBar.TabListener {
	private ViewPager viewPager;
	private List<Fragment> list;
	private FragmentAdapter adapter;
	private ActionBar actionBar;
	private ActionBar.Tab pictureTab;
	private ActionBar.Tab videoTab;
	private ActionBar.Tab emergTab;
	PreviewPictureTitle previewPicture;
	PreviewVideoTitle previewVideo;
	PreviewEmergencyTitle previewEmergency;
	/**
	 * Position of the page last selected, so onPageSelected knows which tab icon to switch back to
	 * its plain form.
	 */
	private int currIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.preview, container, false);
		// 视图切换
		viewPager = (ViewPager) view.findViewById(R.id.preview_container);

		// 将要分页显示的View装入数组中
		list = new ArrayList<Fragment>();
		// Created before setUpActionBar because onTabSelected reads previewVideo and
		// previewPicture, and adding the first tab to the bar selects it.
		previewPicture = new PreviewPictureTitle();
		previewVideo = new PreviewVideoTitle();
		previewEmergency = new PreviewEmergencyTitle();

		BaseApplication.Logd("yzy"," ------Preview onCreate-----previewPicture="+previewPicture);
		setUpActionBar();
		// This order must match the tab order in setUpActionBar: position 0 is video, 1 is
		// picture.
		list.add(previewVideo);
		list.add(previewPicture);

		// 数据适配器
		adapter = new FragmentAdapter(getFragmentManager(), list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		currIndex = 0;

		// 页面变化时的监听器
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

				// Keeps the action bar tab in step when the page is swiped.
				actionBar.setSelectedNavigationItem(arg0);
				// First the tab of the old page (currIndex) gets its plain icon, then the tab of
				// the new page gets its selected icon; for example, moving from 0 to 1 sets video
				// to record_off and picture to photo_sel.
				if (currIndex == 0) {
					videoTab.setIcon(R.drawable.remotecontrolbar_record_off);

					switch (arg0) {
					case 1:
						pictureTab
								.setIcon(R.drawable.remotecontrolbar_photo_sel);
						break;
					case 2:
						emergTab
								.setIcon(R.drawable.bottomnavbar_localfile_sel);
						break;
					default:
						break;
					}
				} else if (currIndex == 1) {
					pictureTab.setIcon(R.drawable.remotecontrolbar_photo);

					switch (arg0) {
					case 0:
						videoTab
								.setIcon(R.drawable.remotecontrolbar_record_on);
						break;
					case 2:
						emergTab
								.setIcon(R.drawable.bottomnavbar_localfile_sel);
						break;
					default:
						break;
					}
				} else if (currIndex == 2) {
					emergTab.setIcon(R.drawable.bottomnavbar_localfile);

					switch (arg0) {
					case 0:
						videoTab
								.setIcon(R.drawable.remotecontrolbar_record_on);
						break;
					case 1:
						pictureTab
								.setIcon(R.drawable.remotecontrolbar_photo_sel);
						break;
					default:
						break;
					}
				}
				// Stored last, so the next call knows which icon to reset.
				currIndex = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		return view;
	}

	

	public void onBackPressed() {

	}

	private void setUpActionBar() {

		// getActionBar returns null when the host activity has no action bar, so this needs a
		// theme that provides one.
		actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		videoTab = actionBar.newTab();
		pictureTab = actionBar.newTab();
		// emergTab is built and given this listener but is not added, so the bar shows only the
		// video and picture tabs.
		emergTab = actionBar.newTab();

		videoTab.setIcon(R.drawable.remotecontrolbar_record_on);
		pictureTab.setIcon(R.drawable.remotecontrolbar_photo);
		emergTab.setIcon(R.drawable.bottomnavbar_localfile);

		videoTab.setTabListener(this);
		pictureTab.setTabListener(this);
		emergTab.setTabListener(this);

		actionBar.addTab(videoTab);
		actionBar.addTab(pictureTab);

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		BaseApplication.Logd("yzy"," tab position="+tab.getPosition());
	
		switch(tab.getPosition()){
		case 0:
			
			// Only a missing or empty video list triggers pathTransform, so returning to a tab
			// that already has files reuses what is loaded.
			if((previewVideo.adapter == null)||(previewVideo.adapter.getCount() == 0))//说明上次没有收集文件
			    DeviceAllInfo.getInstance().pathTransform("normal.txt");//切换路径采集文件		
			break;
		case 1:
			
			if((previewPicture.adapter == null)||(previewPicture.adapter.getCount() == 0))
		        DeviceAllInfo.getInstance().pathTransform("photo.txt");//切换路径采集文件
			
			break;
			
			
		}
		
		// Runs for every position, so a tab click and a swipe both end with the pager and the tab
		// on the same index.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * Jumps the pager to the index fixed at construction.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}

	}

	@Override
	public int getLayoutViewId() {
		// Returns 0; the layout is inflated directly in onCreateView instead.
		return 0;
	}

	@Override
	public void findWidget() {

	}

	@Override
	public void initWidget() {

	}

	@Override
	public void initOther() {

	}

	@Override
	public void initMember() {

	}

}

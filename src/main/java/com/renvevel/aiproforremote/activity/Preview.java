/*
 * Shows the media on a connected recorder in a ViewPager of four list fragments (pictures, shared
 * video, emergency, normal video) and keeps four action-bar buttons styled to match the page
 * shown. Record files named through DeviceAllInfo are parsed into the shared FileList lists, and a
 * broadcast then tells the fragments to refresh. Selection mode, select-all and multi-delete all
 * act on the adapter of the current page. Deleting sends one device command per file, animates the
 * rows and drops them after a delay. Three receivers, registered in onCreate and unregistered in
 * onDestroy, close or advance the download and delete progress dialogs.
 */
package com.renvevel.aiproforremote.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.fragment.PreviewEmergencyTitle;
import com.renvevel.aiproforremote.fragment.PreviewNormalVideoTitle;
import com.renvevel.aiproforremote.fragment.PreviewPictureTitle;
import com.renvevel.aiproforremote.fragment.PreviewVideoTitle;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.struct.SerializableMap;
import com.renvevel.aiproforremote.widget.FragmentAdapter;
import com.renvevel.aiproforremote.widget.LockDialog;
import com.renvevel.aiproforremote.widget.PreviewAdapter;
import com.desaysv.mn3000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Preview extends FragmentActivity implements
				ActionBar.TabListener, View.OnClickListener {
	/**
	 * Key for the fragment-tag map that onSaveInstanceState stores and onCreate reads back to find
	 * recreated fragments.
	 */
	private static final String BUNDLE_TAG = "bundle_tag";
	/**
	 * The page indexes double as ViewPager positions, switch cases and keys of the saved tag map,
	 * so they must match the order in which onCreate adds fragments to the list.
	 */
	public static final int PICTURE_INDEX = 0;
	public static final int VIDEO_INDEX = 1;
	public static final int EMERGENCY_INDEX = 2;
	public static final int NORMAL_VIDEO_INDEX = 3;
	/**
	 * The tab buttons live in the custom action-bar view and are assigned only by
	 * setActionBarLayout, which onCreate calls before any page change can restyle them.
	 */
	Button iv_video;
	Button iv_picture;
	Button iv_urgentVideo;
	Button iv_normalButton;
	public Button selectAllBtn;
	public Button deleteBtn;
	/**
	 * Function bar holding the select-all and delete buttons; chooseItem toggles it and every page
	 * change hides it.
	 */
	public RelativeLayout relativeLayout;
	/**
	 * All three receivers are created with the activity, registered together in mRegisterReceiver
	 * and unregistered together in onDestroy.
	 */
	BroadcastReceiverForFileToPreview receiver = new BroadcastReceiverForFileToPreview();
	BroadcastReceiverForFileToPreviewDownloadProgress receiverDownloading = new BroadcastReceiverForFileToPreviewDownloadProgress();
	BroadcastReceiverForFileToPreviewDownloadSize receiverDoanloadSize = new BroadcastReceiverForFileToPreviewDownloadSize();
	PreviewPictureTitle previewPicture;
	PreviewVideoTitle previewVideo;
	PreviewEmergencyTitle previewEmergency;
	PreviewNormalVideoTitle previewNormalVideo;
	/**
	 * Page that was selected last. onPageSelected updates it only at its end, so during that
	 * callback it still names the page being left. The dialog helpers use it to pick which
	 * adapter's dialog to touch.
	 */
	private int currIndex;
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	
	/**
	 * Lock dialog dismissed by dialogDismiss, which also sets allowCollect back to true.
	 */
	public LockDialog lDialog;
	public boolean allowCollect = true;
	/**
	 * Most recent delete-progress timer, kept so onDestroy can cancel it. Each confirmed delete
	 * that shows a progress dialog overwrites it.
	 */
	Timer deleteTimer;
	/**
	 * Called once from onCreate. The first receiver gets the factory filter plus the
	 * transfer-failure and record-file actions, and each progress receiver listens for a single
	 * action.
	 */
	public void mRegisterReceiver() {
    	IntentFilter filter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);
    	filter.addAction("File_Transfer_Fail");
    	filter.addAction("get_recordfile_success");
        registerReceiver(receiver, filter);
    	IntentFilter filterDownloading = new IntentFilter();
    	filterDownloading.addAction("file_downloading");
        registerReceiver(receiverDownloading, filterDownloading);
    	IntentFilter filterDownloadSize = new IntentFilter();
    	filterDownloadSize.addAction("file_download_size");
        registerReceiver(receiverDoanloadSize, filterDownloadSize);
    }
	
	/**
	 * When the device reports a fetched record file and the session is up, the local copy is
	 * re-parsed. This refills FileList and fires the refresh broadcast before the activity
	 * resumes.
	 */
	@Override
	protected void onResume() {
		if(DeviceAllInfo.getInstance().isbGetRecordFile() &&
				DeviceLinkState.getInstance().getSessionState()){
			parseRecordFile(DeviceAllInfo.getInstance().getLocalRecordFilePath());
		}
		
		// take picture后更新preview对话框
		if(currIndex == PICTURE_INDEX 
				&& previewPicture != null
				&& previewPicture.adapter != null) {
			previewPicture.adapter.searchLocalFile();
			previewPicture.adapter.notifyDataSetChanged();
		}
    	
		super.onResume();
	}

	/**
	 * Builds the four fragments, the pager, the action bar and the listeners, then registers the
	 * receivers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		FragmentManager fm = getSupportFragmentManager();
		// 恢复之前保存的Fragment
		Map<Integer, String> saveFragmentsMap = null;
		// After a restart the FragmentManager has already re-added the old fragments. Looking each
		// one up by its saved tag reuses it rather than creating a second copy, and a new fragment
		// is made only when the lookup finds nothing.
		if (savedInstanceState != null) {
			saveFragmentsMap = ((SerializableMap) savedInstanceState
					.getSerializable(BUNDLE_TAG)).getMap();
			previewPicture = (PreviewPictureTitle) fm
					.findFragmentByTag(saveFragmentsMap.get(PICTURE_INDEX));
			if (previewPicture == null)
				previewPicture = new PreviewPictureTitle();
			previewVideo = (PreviewVideoTitle) fm
					.findFragmentByTag(saveFragmentsMap.get(VIDEO_INDEX));
			if (previewVideo == null)
				previewVideo = new PreviewVideoTitle();
			previewEmergency = (PreviewEmergencyTitle) fm
					.findFragmentByTag(saveFragmentsMap.get(EMERGENCY_INDEX));
			if (previewEmergency == null)
				previewEmergency = new PreviewEmergencyTitle();
			previewNormalVideo = (PreviewNormalVideoTitle) fm
					.findFragmentByTag(saveFragmentsMap.get(NORMAL_VIDEO_INDEX));
			if (previewNormalVideo == null)
				previewNormalVideo = new PreviewNormalVideoTitle();
		} else {
			previewPicture = new PreviewPictureTitle();
			previewVideo = new PreviewVideoTitle();
			previewEmergency = new PreviewEmergencyTitle();
			previewNormalVideo = new PreviewNormalVideoTitle();
		}
		// Registers with the application under the canonical class name. onDestroy removes it with
		// the same key.
		Application.getInstance().addActivity(this, getClass().getCanonicalName()); 
		
		// 下载时锁屏
		lDialog = new LockDialog(Preview.this);
	        
        viewPager = (ViewPager) findViewById(R.id.preview_container);
		List<Fragment> list = new ArrayList<Fragment>();
		BaseApplication.Logd("yzy", " ------Preview onCreate-----previewPicture="+previewPicture);
		// Must run before the page listener can fire, because setSelectStyle writes to the buttons
		// this call assigns.
		setActionBarLayout(R.layout.actionbar_preview);
		// The add order fixes each fragment's pager position: picture 0, video 1, emergency 2,
		// normal video 3.
		list.add(previewPicture);
		list.add(previewVideo);
		list.add(previewEmergency);
		list.add(previewNormalVideo);

		selectAllBtn = (Button) findViewById(R.id.select_all_btn);
		selectAllBtn.setOnClickListener(this);
		
		// 一键删除
		deleteBtn = (Button) findViewById(R.id.iv_checkboxDel);
		deleteBtn.setOnClickListener(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.preview_functionBar);
		
		adapter = new FragmentAdapter(fm, list);
		viewPager.setAdapter(adapter);
		// The page listener is attached after this call, so page 0 gets no onPageSelected. The
		// picture record file is therefore requested directly below.
		viewPager.setCurrentItem(0);

		// On a fresh start the adapter gets an empty map. onSaveInstanceState later reads the same
		// map back through adapter.getMap.
		if(saveFragmentsMap == null) 
			saveFragmentsMap = new HashMap<Integer, String>();
		adapter.setMap(saveFragmentsMap);
		currIndex = 0;
		DeviceAllInfo.getInstance().pathTransform("photo.txt");
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			// Restyles the tabs, hides the function bar and requests the record file for the new
			// page. Pictures and emergency are requested only when their adapter is missing or
			// empty, while video and normal video are requested on every visit. It then clears
			// selection on the old page and finally stores the new position.
			@SuppressLint("ResourceAsColor")
			@Override
			public void onPageSelected(int position) {

				BaseApplication.Logd("yzy", "----------onPageSelected----------"+position);
				setSelectStyle(position);
				relativeLayout.setVisibility(View.GONE);
				// 预览时读取文件列表记录
				switch(position) {
				case PICTURE_INDEX:
					if((previewPicture.adapter == null) || 
							(previewPicture.adapter.getCount() == 0))
						DeviceAllInfo.getInstance().pathTransform("photo.txt");
					resetSelectedStatus();
					break;
				case VIDEO_INDEX:
					DeviceAllInfo.getInstance().pathTransform("share.txt");
					resetSelectedStatus();
					break;
				case EMERGENCY_INDEX:
					if((previewEmergency.adapter == null) || 
							(previewEmergency.adapter.getCount() == 0))
						DeviceAllInfo.getInstance().pathTransform("event.txt");
					resetSelectedStatus();
					break;
				case NORMAL_VIDEO_INDEX:
					DeviceAllInfo.getInstance().pathTransform("normal.txt");
					resetSelectedStatus();
					break;
				default:
					break;
				}
				

				
				currIndex = position;
			}
			// Reads currIndex before onPageSelected overwrites it, so the cleared selection,
			// select-all flag and checkbox mode belong to the page just left. An adapter that has
			// not been created yet is skipped.
			private void resetSelectedStatus() {
				switch (currIndex){
					case PICTURE_INDEX:
						if(previewPicture.adapter != null){
							previewPicture.adapter.SelectItem.clear();
							previewPicture.adapter.selectAllBoolean = false;
							previewPicture.adapter.showCheckBox = false;
							previewPicture.adapter.notifyDataSetChanged();
						}
						
						break;
					case VIDEO_INDEX:
						if(previewVideo.adapter != null){
							previewVideo.adapter.SelectItem.clear();
							previewVideo.adapter.selectAllBoolean = false;
							previewVideo.adapter.showCheckBox = false;
							previewVideo.adapter.notifyDataSetChanged();
						}
						
						break;
					case EMERGENCY_INDEX:
						if(previewEmergency.adapter != null){
							previewEmergency.adapter.SelectItem.clear();
							previewEmergency.adapter.selectAllBoolean = false;
							previewEmergency.adapter.showCheckBox = false;
							previewEmergency.adapter.notifyDataSetChanged();
						}
						
						break;
					case NORMAL_VIDEO_INDEX:
						if(previewNormalVideo.adapter != null){
							previewNormalVideo.adapter.SelectItem.clear();
							previewNormalVideo.adapter.selectAllBoolean = false;
							previewNormalVideo.adapter.showCheckBox = false;
							previewNormalVideo.adapter.notifyDataSetChanged();
						}
						
						break;
					default:
						break;
				}
			}
		});
		mRegisterReceiver(); // 注册receiver
	}
	/**
	 * Gives exactly one button the selected background and white text, and the other three the
	 * plain background and blue text. Picture uses the left-edge drawables, normal video the
	 * right-edge ones, and the two middle buttons the center ones.
	 */
	@SuppressLint("ResourceAsColor")
	public void setSelectStyle(int position){
		switch (position) {
		case PICTURE_INDEX:
			this.iv_video.setBackgroundResource(R.drawable.bg_text_center);
			this.iv_picture.setBackgroundResource(R.drawable.bg_text_left_sel);
			this.iv_urgentVideo.setBackgroundResource(R.drawable.bg_text_center);
			this.iv_normalButton.setBackgroundResource(R.drawable.bg_text_right);
			this.iv_video.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			this.iv_picture.setTextColor(getResources().getColorStateList(R.color.white));
			this.iv_urgentVideo.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			this.iv_normalButton.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			break;

			
		case VIDEO_INDEX:
			this.iv_video.setBackgroundResource(R.drawable.bg_text_center_sel);
			this.iv_picture.setBackgroundResource(R.drawable.bg_text_left);
			this.iv_urgentVideo.setBackgroundResource(R.drawable.bg_text_center);
			this.iv_normalButton.setBackgroundResource(R.drawable.bg_text_right);
			this.iv_video.setTextColor(getResources().getColorStateList(R.color.white));
			this.iv_picture.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			this.iv_urgentVideo.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			this.iv_normalButton.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			break;

		case EMERGENCY_INDEX:
			this.iv_video.setBackgroundResource(R.drawable.bg_text_center);
			this.iv_picture.setBackgroundResource(R.drawable.bg_text_left);
			this.iv_urgentVideo.setBackgroundResource(R.drawable.bg_text_center_sel);
			this.iv_normalButton.setBackgroundResource(R.drawable.bg_text_right);
			this.iv_video.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			this.iv_picture.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			this.iv_urgentVideo.setTextColor(getResources().getColorStateList(R.color.white));
			this.iv_normalButton.setTextColor(getResources().getColorStateList(R.color.blue_desai));

			break;
		case NORMAL_VIDEO_INDEX:
			this.iv_video.setBackgroundResource(R.drawable.bg_text_center);
			this.iv_picture.setBackgroundResource(R.drawable.bg_text_left);
			this.iv_urgentVideo.setBackgroundResource(R.drawable.bg_text_center);
			this.iv_normalButton.setBackgroundResource(R.drawable.bg_text_right_sel);
			this.iv_video.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			this.iv_picture.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			this.iv_urgentVideo.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			this.iv_normalButton.setTextColor(getResources().getColorStateList(R.color.white));

			break;
			
		default:
			break;
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Replaces the whole action bar with the inflated custom layout and captures the four tab
	 * buttons from it. If getActionBar returns null, nothing is set up and the button fields stay
	 * null.
	 */
	public void setActionBarLayout(int layoutId) {
		ActionBar actionBar = getActionBar();
		//获取到ActionBar

		if (null != actionBar) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);// 显示程序图标(该为false不显示)
			// Setting the options to DISPLAY_SHOW_CUSTOM alone clears title, home and logo display
			// in one call; the calls before it have the same effect.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			// actionbar必须设置这个模式才能使用自定义布局
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// 使用LayoutInflater来加载上面的布局文件
			@SuppressLint("InflateParams")
			View v = inflater.inflate(layoutId, null);


			iv_picture = (Button) v.findViewById(R.id.iv_picture);
			iv_video = (Button) v.findViewById(R.id.iv_video);
			
			iv_urgentVideo = (Button) v.findViewById(R.id.iv_urgentVideo);
			iv_normalButton = (Button) v.findViewById(R.id.iv_normalVideo);
			
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
							ActionBar.LayoutParams.FILL_PARENT,
							ActionBar.LayoutParams.FILL_PARENT);

			// 自定义的布局文件作为ActionBar的显示区域
			actionBar.setCustomView(v, layout);
		}
	}

	/**
	 * Same record-file rule as the pager listener, but all four pages are requested only when
	 * their adapter is missing or empty. The pager is then moved to the tab's position.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		BaseApplication.Logd("yzy", " tab position="+tab.getPosition());
		switch (tab.getPosition()) {
		case PICTURE_INDEX:
			if((previewPicture.adapter == null) || 
					(previewPicture.adapter.getCount() == 0))
				DeviceAllInfo.getInstance().pathTransform("photo.txt");
			break;
		case VIDEO_INDEX:
			if((previewVideo.adapter == null) || 
					(previewVideo.adapter.getCount() == 0))
				DeviceAllInfo.getInstance().pathTransform("share.txt");
			break;
		case EMERGENCY_INDEX:
			if((previewEmergency.adapter == null) || 
					(previewEmergency.adapter.getCount() == 0))
				DeviceAllInfo.getInstance().pathTransform("event.txt");
			break;
		case NORMAL_VIDEO_INDEX:
			if((previewNormalVideo.adapter == null) || 
					(previewNormalVideo.adapter.getCount() == 0))
				DeviceAllInfo.getInstance().pathTransform("normal.txt");
			break;
		default:
			break;
		}
		viewPager.setCurrentItem(tab.getPosition());// 使ViewPager跟随变化
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * Click listener that moves the pager to a fixed page index given at construction.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);// 使ViewPager跟随变化
		}

	}

	/**
	 * Tab clicks move the pager, and the resulting onPageSelected does the restyling. Choose,
	 * select-all and delete pass viewPager.getCurrentItem rather than the field currIndex.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_video:
				viewPager.setCurrentItem(VIDEO_INDEX);
				break;
			case R.id.iv_picture:
				viewPager.setCurrentItem(PICTURE_INDEX);
				break;
			case R.id.tv_choose:
				chooseItem(viewPager.getCurrentItem());
				break;
			case R.id.preview_back_btn:
				finish();
				break;
			case R.id.iv_urgentVideo:
				viewPager.setCurrentItem(EMERGENCY_INDEX);
				break;
			case R.id.iv_normalVideo:
				viewPager.setCurrentItem(NORMAL_VIDEO_INDEX);
				break;
			case R.id.select_all_btn:
				selectAll(viewPager.getCurrentItem());
				break;
			case R.id.iv_checkboxDel:
				deleteMul(viewPager.getCurrentItem());
				break;
			default:
				break;
		}
	}

	/**
	 * The parameter hides the field of the same name. Toggles select-all on the page's adapter.
	 * When turning it on, every row's fileName missing from SelectItem is added. For example, with
	 * 5 rows and 2 already selected, 3 are added for a total of 5. When turning it off, the whole
	 * selection is cleared.
	 */
	public void selectAll(int currIndex){
		PreviewAdapter previewAdapter = null;
		switch (currIndex){
			case PICTURE_INDEX:
				previewAdapter = previewPicture.adapter;
				break;
			case VIDEO_INDEX:
				previewAdapter = previewVideo.adapter;
				break;
			case EMERGENCY_INDEX:
				previewAdapter = previewEmergency.adapter;
				break;
			case NORMAL_VIDEO_INDEX:
				previewAdapter = previewNormalVideo.adapter;
				break;
			default:
				break;
		}
		previewAdapter.selectAllBoolean = !previewAdapter.selectAllBoolean;
		if (previewAdapter.selectAllBoolean) {
			int count = previewAdapter.getCount();
			for (int i = 0; i < count; i++) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) previewAdapter.getItem(i);
				if(!previewAdapter.SelectItem.contains(map.get("fileName").toString())){
					previewAdapter.SelectItem.add(map.get("fileName").toString());
				}
			}
			previewAdapter.notifyDataSetChanged();
			
		} else {
			previewAdapter.SelectItem.clear();
			previewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Deletion goes ahead only when the page is in checkbox mode with at least one file selected;
	 * otherwise a toast is shown. Each page passes its device directory, and picture and normal
	 * video pass the same one.
	 */
	public void deleteMul(int currIndex) {
		switch (currIndex){
			case PICTURE_INDEX:
				if(previewPicture.adapter.showCheckBox && previewPicture.adapter.SelectItem.size()>=1){
					IsSureDel(previewPicture.adapter.SelectItem, "/tmp/fuse_d/NORMAL/media001", PICTURE_INDEX);
				}else{
					Application.showToast("请选择要删除的文件");
				}
				break;
			case VIDEO_INDEX:
				if(previewVideo.adapter.showCheckBox && previewVideo.adapter.SelectItem.size()>=1){
					IsSureDel(previewVideo.adapter.SelectItem, "/tmp/fuse_d/SHARE", VIDEO_INDEX);
				}else{
					Application.showToast("请选择要删除的文件");
				}
				break;
			case EMERGENCY_INDEX:
				if(previewEmergency.adapter.showCheckBox && previewEmergency.adapter.SelectItem.size()>=1){
					IsSureDel(previewEmergency.adapter.SelectItem, "/tmp/fuse_d/EVENT", EMERGENCY_INDEX);
				}else{
					Application.showToast("请选择要删除的文件");
				}
				break;
			case NORMAL_VIDEO_INDEX:
				if(previewNormalVideo.adapter.showCheckBox && previewNormalVideo.adapter.SelectItem.size()>=1){
					IsSureDel(previewNormalVideo.adapter.SelectItem, "/tmp/fuse_d/NORMAL/media001", NORMAL_VIDEO_INDEX);
				}else{
					Application.showToast("请选择要删除的文件");
				}
				break;
			default:
				break;
		}
		
	}

	/**
	 * Shows a confirm dialog. On confirm it resolves the list, adapter and list view of the page
	 * named by type, then for each selected name sends a delete command for dvrDir plus '/' plus
	 * the name and starts the row's delete animation.
	 */
	public void IsSureDel(ArrayList<String> fileNames, final String dvrDir, final int type) {
			new AlertDialog.Builder(this)
					.setTitle("确定删除？")
					.setMessage("您确定删除 ?")
					.setIcon(R.drawable.ic_launcher)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									List<Map<String, Object>> list = null;
									PreviewAdapter adapter = null;
									PullToRefreshListView myPullRefreshListView = null;
									switch (type) {
									case PICTURE_INDEX:
										list = previewPicture.list;
										adapter = previewPicture.adapter;
										myPullRefreshListView = previewPicture.myPullRefreshListView;
										break;
									case VIDEO_INDEX:
										list = previewVideo.list;
										adapter = previewVideo.adapter;
										myPullRefreshListView = previewVideo.myPullRefreshListView;
										break;
									case EMERGENCY_INDEX:
										list = previewEmergency.list;
										adapter = previewEmergency.adapter;
										myPullRefreshListView = previewEmergency.myPullRefreshListView;
										break;
									case NORMAL_VIDEO_INDEX:
										list = previewNormalVideo.list;
										adapter = previewNormalVideo.adapter;
										myPullRefreshListView = previewNormalVideo.myPullRefreshListView;
										break;
									default:
										break;
									}
									int delayAnimation = 0;
									List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
									for(String fileName : fileNames){
										BaseApplication.Logd("yzy", "--------delete fileName:"+fileName);
										// delete file
										AmbaDeviceCommand.deleteFile(dvrDir+'/'+fileName);
										// delete animation
										ListView listView = myPullRefreshListView.getRefreshableView();
										int visbleIndex = listView.getFirstVisiblePosition();
										int realIndex;
										Map<String, Object> map = new HashMap<String, Object>();  
									    map.put("fileName", fileName);
									    mapList.add(map);
									    // The probe map holds only fileName, and HashMap equality
									    // compares all entries. So indexOf finds only rows whose
									    // map has exactly that single key and value, and it
									    // returns -1 otherwise.
									    realIndex = adapter.dataList.indexOf(map);
										BaseApplication.Logd("yzy", "realIndex:"+realIndex+",visbleIndex:"+visbleIndex);
										
										// The child index is shifted by one and made relative to
										// the first visible position, the same shift the download
										// receiver uses. For example, realIndex 3 with first
										// visible 2 gives child 2. Rows scrolled off screen give
										// an index that getChildAt answers with null.
										View childView = listView.getChildAt(realIndex+1-visbleIndex);	
										adapter.mulDeleteAnimation(childView);
										BaseApplication.Logd("yzy", "del is succed");
										delayAnimation += 50;
									}// end for
									// 延时从列表中移除已删除的项
									class MyHandler extends Handler{  
								        private PreviewAdapter adapter;  
								        private List<Map<String, Object>> mapList; 
								         
								        public MyHandler(PreviewAdapter adapter, List<Map<String, Object>> list){  
								            this.adapter = adapter; 
								            this.mapList = list;
								        }  
								         
								        @Override  
								        public void handleMessage(Message msg) {  
								            adapter.dataList.removeAll(mapList);
								            adapter.SelectItem.clear();
											adapter.notifyDataSetChanged();
								        }  
								    }
									Handler handler = new MyHandler(adapter, mapList);
									handler.sendEmptyMessageDelayed(0, 500);
									// delete progress dialog
									final int progressCount = CommandControl.getInstance().commandList.size();
									BaseApplication.Logd("yzy", "--------progressCount："+progressCount);
									if(progressCount > 10){
										adapter.dialogHint = new ProgressDialog(Preview.this);
										adapter.dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
										adapter.dialogHint.setCancelable(true);
										adapter.dialogHint.setCanceledOnTouchOutside(false);
										adapter.dialogHint.setIcon(R.drawable.ic_launcher);
										adapter.dialogHint.setTitle("删除");
										adapter.dialogHint.setMessage("删除多个文件中...");
										adapter.dialogHint.setMax(progressCount);
										adapter.dialogHint.show();
										final Timer timer = new Timer();  
										deleteTimer = timer;
										// Polls from a Timer thread every 1000 ms starting at
										// once. Progress is initial minus remaining, so 15 pending
										// with 6 left shows 9. When the queue is empty it calls
										// dialogDismiss and stops itself. Both helpers act on the
										// adapter named by currIndex.
										timer.schedule(new TimerTask() {
											@Override
											public void run() {
												int currCount = CommandControl.getInstance().commandList.size();
												BaseApplication.Logd("yzy", "----------del run---------");
												if(currCount > 0){
													dialogUpdate(progressCount-currCount);
												}else{
													dialogDismiss();
													timer.cancel();
												}
											}
										}, 0, 1000);
									}	
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,	int which) {
							dialog.dismiss();
						}
					}).create().show();
	}

	/**
	 * Toggles the function bar and the current page's checkbox mode separately. They stay in step
	 * because each page change both hides the bar and clears checkbox mode on the page left.
	 * notifyDataSetInvalidated forces every row to rebind with the new mode.
	 */
	public void chooseItem(int currIndex) {
		// viewPager.getCurrentItem(): 0:pic, 1:video
		boolean flag = false;
		BaseApplication.Logd("yzy", "----------chooseItem------");
		if(relativeLayout.getVisibility() == View.GONE){
			relativeLayout.setVisibility(View.VISIBLE);
		}else if(relativeLayout.getVisibility() == View.VISIBLE){
			relativeLayout.setVisibility(View.GONE);
		}
		// ListView checkbox展示
			switch (currIndex){
				case PICTURE_INDEX:
					BaseApplication.Logd("ddddddddddddddddddd",previewPicture.adapter.toString());
					flag = previewPicture.adapter.showCheckBox;
					previewPicture.adapter.showCheckBox = !flag ? true:false;
					previewPicture.adapter.notifyDataSetInvalidated();
					break;
				case VIDEO_INDEX:
					flag = previewVideo.adapter.showCheckBox;
					previewVideo.adapter.showCheckBox = !flag ? true:false;
					previewVideo.adapter.notifyDataSetInvalidated();
					break;
				case EMERGENCY_INDEX:
					flag = previewEmergency.adapter.showCheckBox;
					previewEmergency.adapter.showCheckBox = !flag ? true:false;
					previewEmergency.adapter.notifyDataSetInvalidated();
					break;
				case NORMAL_VIDEO_INDEX:
					flag = previewNormalVideo.adapter.showCheckBox;
					previewNormalVideo.adapter.showCheckBox = !flag ? true:false;
					previewNormalVideo.adapter.notifyDataSetInvalidated();
					break;
				default:
					break;
			}
	}

	public void showCheckbox() {
	}

	/**
	 * Wraps the adapter's fragment-tag map so it can be stored under BUNDLE_TAG; onCreate reads it
	 * back to find the recreated fragments.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("yzy", "----------onSaveInstanceState----");
		SerializableMap myMap = new SerializableMap();
		myMap.setMap(adapter.getMap());
		outState.putSerializable(BUNDLE_TAG, myMap);
		
		super.onSaveInstanceState(outState);
	}
	/**
	 * Empties the shared image, video and emergency lists; normal-video records are also stored in
	 * the video list. It then unregisters all three receivers, stops any delete timer and
	 * deregisters the activity.
	 */
	@Override
	protected void onDestroy() {
		FileList.getInstance().getImageList().clear();
		FileList.getInstance().getVideoList().clear();
		FileList.getInstance().getEmergList().clear();
    	unregisterReceiver(receiver);
    	unregisterReceiver(receiverDownloading);
		unregisterReceiver(receiverDoanloadSize);
		BaseApplication.Logd("Preview","onDestroy");
		if (deleteTimer != null) deleteTimer.cancel();
		Application.getInstance().deleteActivity(getClass().getCanonicalName()); 
		super.onDestroy();
	}
	
	// file download progress bar
	public void dialogDismiss(){
		lDialog.dismiss();
		allowCollect = true;
		switch(currIndex){
		case PICTURE_INDEX:
			if((previewPicture.adapter != null) && (previewPicture.adapter.dialogHint != null)){
				previewPicture.adapter.dialogHint.dismiss();
				previewPicture.adapter.dialogHint = null;
			}
			break;
		case VIDEO_INDEX:
			if((previewVideo.adapter != null) && (previewVideo.adapter.dialogHint != null)){
				previewVideo.adapter.dialogHint.dismiss();
				previewVideo.adapter.dialogHint = null;
			}
			break;
		case EMERGENCY_INDEX:
			if((previewEmergency.adapter != null) && (previewEmergency.adapter.dialogHint != null)){
				previewEmergency.adapter.dialogHint.dismiss();
				previewEmergency.adapter.dialogHint = null;
			}
			break;
		case NORMAL_VIDEO_INDEX:
			if((previewNormalVideo.adapter != null) && (previewNormalVideo.adapter.dialogHint != null)){
				previewNormalVideo.adapter.dialogHint.dismiss();
				previewNormalVideo.adapter.dialogHint = null;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * A no-op when the current page has no adapter or no progress dialog showing.
	 */
	public void dialogUpdate(int value){
		switch(currIndex){
		case PICTURE_INDEX:
			if((previewPicture.adapter != null) && (previewPicture.adapter.dialogHint != null)){
				previewPicture.adapter.dialogHint.setProgress(value);
			}
			break;
		case VIDEO_INDEX:
			if((previewVideo.adapter != null) && (previewVideo.adapter.dialogHint != null)){
				previewVideo.adapter.dialogHint.setProgress(value);
			}
			break;
		case EMERGENCY_INDEX:
			if((previewEmergency.adapter != null) && (previewEmergency.adapter.dialogHint != null)){
				previewEmergency.adapter.dialogHint.setProgress(value);
			}
			break;
		case NORMAL_VIDEO_INDEX:
			if((previewNormalVideo.adapter != null) && (previewNormalVideo.adapter.dialogHint != null)){
				previewNormalVideo.adapter.dialogHint.setProgress(value);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sets the dialog maximum for the current page, with the same null guards as dialogUpdate.
	 */
	private void dialogSetMax(int value){
		switch(currIndex){
		case PICTURE_INDEX:
			if((previewPicture.adapter != null) && (previewPicture.adapter.dialogHint != null)){
				previewPicture.adapter.dialogHint.setMax(value);
			}
			break;
		case VIDEO_INDEX:
			if((previewVideo.adapter != null) && (previewVideo.adapter.dialogHint != null)){
				previewVideo.adapter.dialogHint.setMax(value);
			}
			break;
		case EMERGENCY_INDEX:
			if((previewEmergency.adapter != null) && (previewEmergency.adapter.dialogHint != null)){
				previewEmergency.adapter.dialogHint.setMax(value);
			}
			break;
		case NORMAL_VIDEO_INDEX:
			if((previewNormalVideo.adapter != null) && (previewNormalVideo.adapter.dialogHint != null)){
				previewNormalVideo.adapter.dialogHint.setMax(value);
			}
			break;
		default:
			break;
		}
	}
	
    /**
     * Reads the file and splits it on "\n". The list is chosen by the first of "share", "normal",
     * "event" or "photo" found in the path, and a null read changes nothing. Blank lines are
     * skipped and "\r" is stripped from each name. Each branch clears its list, fills it, then
     * broadcasts a refresh.
     */
    public void parseRecordFile(String filePath){
		String recordContext = UtilAssist.ReadTxtFile(filePath);
		BaseApplication.Logd("------------解析txt文件 ", filePath);
		if(recordContext != null){
			String[] fileContentArray = null;
			String fileName = null;
			// String.split drops trailing empty strings, so a final newline adds no blank entry.
			// For example, "A\r\nB\r\n" splits into "A\r" and "B\r".
			fileContentArray=recordContext.split("\n");
			if(filePath.contains("share")){
				FileList.getInstance().clearVideoList();
				BaseApplication.Logd("--------fileContentArray.length:", String.valueOf(fileContentArray.length));
				// Shared-video lines are added last line first, so "A\r\nB\r\n" fills the video
				// list as B, A. Normal video uses the same video list and the same reversed order.
				for(int i = fileContentArray.length-1 ; i>=0 ; i--){
					fileName = fileContentArray[i];
					if(!(fileName.equals(""))){//discard"\n"
						@SuppressWarnings("rawtypes")
						HashMap hashMap = new HashMap();
						fileName = fileName.replace("\r", "");
						hashMap.put("fileName", fileName);
						FileList.getInstance().addVideoListItem(hashMap);
					}
				}
				// 通知前台刷新列表
				UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.video");
			}
			else if(filePath.contains("normal")){
				FileList.getInstance().clearVideoList();
				BaseApplication.Logd("--------fileContentArray.length:", String.valueOf(fileContentArray.length));
				for(int i = fileContentArray.length-1 ; i>=0 ; i--){
					fileName = fileContentArray[i];
					if(!(fileName.equals(""))){//discard"\n"
						@SuppressWarnings("rawtypes")
						HashMap hashMap = new HashMap();
						fileName = fileName.replace("\r", "");
						hashMap.put("fileName", fileName);
						FileList.getInstance().addVideoListItem(hashMap);
					}
				}
				// 通知前台刷新列表
				UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.normalvideo");
			}
			else if(filePath.contains("event")){
				FileList.getInstance().clearEmergList();
				// Emergency and photo lines keep file order.
				for(int i = 0 ; i < fileContentArray.length ; i++){
					fileName = fileContentArray[i];
					if(!(fileName.equals(""))){//discard"\n"
						@SuppressWarnings("rawtypes")
						HashMap hashMap = new HashMap();
						fileName = fileName.replace("\r", "");
						hashMap.put("fileName", fileName);
						FileList.getInstance().addEmergListItem(hashMap);
					}
				}
				// 通知前台刷新列表
				UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.event");
			}
			else if(filePath.contains("photo")){
				FileList.getInstance().clearImageList();
				for(int i = 0 ; i < fileContentArray.length ; i++){
					fileName = fileContentArray[i];
					if(!(fileName.equals(""))){//discard"\n"
						@SuppressWarnings("rawtypes")
						HashMap hashMap = new HashMap();
						fileName = fileName.replace("\r", "");
						hashMap.put("fileName", fileName);
						FileList.getInstance().addImageListItem(hashMap);
						// The index counts raw lines, skipped blank ones included, so only names
						// on the first ten lines of the file also become thumbnail entries.
						if(i<10){
							FileList.getInstance().addImageThumb(hashMap);	
						}
					}
				}
				// 通知前台刷新列表
				UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.picture");
			}
		}
	}
	
	// 下载完成、下载失败及文件列表获取成功的广播
	class BroadcastReceiverForFileToPreview extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {			
			// Keeps only the part after the last '/' and upper-cases it, so "dir/abc.jpg" becomes
			// "ABC.JPG". That name is added to the page's local list and looked up in the matching
			// FileList list.
			if (arg1.getAction().equals("localmedia_addnewmedia")) {
				BaseApplication.Logd("yzy", "下载完！dismiss");
				String filename = arg1.getStringExtra("key_string");
				filename = filename.substring(filename.lastIndexOf('/')+1).toUpperCase();
				switch(currIndex){
				case PICTURE_INDEX:
					if(previewPicture.adapter != null){
						Map<String, Object> mapPic = new HashMap<String, Object>();
						mapPic.put("fileName", filename);
						previewPicture.adapter.addLocalList(filename);						
						// The position is shifted by one, like the delete animation. A miss gives
						// -1 + 1 = 0, which the index > 0 check rejects. A hit at 4 gives 5, and
						// with first visible 3 that is child 2. Only a visible row gets the
						// selected download icon.
						int index = FileList.getInstance().getImageList().indexOf(mapPic)+1;
						View view = previewPicture.myPullRefreshListView.getRefreshableView().getChildAt(index-previewPicture.myPullRefreshListView.getRefreshableView().getFirstVisiblePosition());
						if(view != null && index > 0){
							ImageButton button = (ImageButton) view.findViewById(R.id.preview_download_btn);
							button.setBackgroundResource(R.drawable.download_sel);
						}
					}
					break;
				case VIDEO_INDEX:
					if(previewVideo.adapter != null){
						Map<String, Object> mapPic = new HashMap<String, Object>();
						mapPic.put("fileName", filename);
						previewVideo.adapter.addLocalList(filename);
						int index = FileList.getInstance().getVideoList().indexOf(mapPic)+1;
						View view = previewVideo.myPullRefreshListView.getRefreshableView().getChildAt(index-previewVideo.myPullRefreshListView.getRefreshableView().getFirstVisiblePosition());
						if(view != null && index > 0){
							ImageButton button = (ImageButton) view.findViewById(R.id.preview_download_btn);
							button.setBackgroundResource(R.drawable.download_sel);
						}
					}
					break;
				case EMERGENCY_INDEX:
					if(previewEmergency.adapter != null){
						Map<String, Object> mapPic = new HashMap<String, Object>();
						mapPic.put("fileName", filename);
						previewEmergency.adapter.addLocalList(filename);
						int index = FileList.getInstance().getEmergList().indexOf(mapPic)+1;
						View view = previewEmergency.myPullRefreshListView.getRefreshableView().getChildAt(index-previewEmergency.myPullRefreshListView.getRefreshableView().getFirstVisiblePosition());
						if(view != null && index > 0){
							ImageButton button = (ImageButton) view.findViewById(R.id.preview_download_btn);
							button.setBackgroundResource(R.drawable.download_sel);
						}
					}
					break;
				case NORMAL_VIDEO_INDEX:
					if(previewNormalVideo.adapter != null){
						Map<String, Object> mapPic = new HashMap<String, Object>();
						mapPic.put("fileName", filename);
						previewNormalVideo.adapter.addLocalList(filename);
						// Normal video is looked up in the video list because parseRecordFile
						// stores normal-video records there.
						int index = FileList.getInstance().getVideoList().indexOf(mapPic)+1;
						View view = previewNormalVideo.myPullRefreshListView.getRefreshableView().getChildAt(index-previewNormalVideo.myPullRefreshListView.getRefreshableView().getFirstVisiblePosition());
						if(view != null && index > 0){
							ImageButton button = (ImageButton) view.findViewById(R.id.preview_download_btn);
							button.setBackgroundResource(R.drawable.download_sel);
						}
					}
					break;
				default:
					break;
				}
				// Runs for any completed download, even when the current page's adapter was null.
				dialogDismiss();
			}else if(arg1.getAction().equals("File_Transfer_Fail")){
				BaseApplication.Logd("yzy", "下载失败！dismiss");
				dialogDismiss();
			}else if(arg1.getAction().equals("get_recordfile_success")){
				BaseApplication.Logd("150208 -- recordFile -- ", arg1.getStringExtra("key_string"));
				parseRecordFile(arg1.getStringExtra("key_string"));
			}
		}
	}
	/**
	 * Progress arrives in key_int and is shown in units of 1024, matching the max set by the size
	 * receiver. A missing extra gives -1, which integer division turns into 0.
	 */
	class BroadcastReceiverForFileToPreviewDownloadProgress extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {			
			if (arg1.getAction().equals("file_downloading")) {
				int progressValue = arg1.getIntExtra("key_int", -1);
				dialogUpdate(progressValue/1024);
			}
		}
	}
	
	/**
	 * Sets the dialog maximum from the total size in units of 1024, so 5,242,880 gives 5120, and a
	 * download 1,048,576 into it then shows 1024.
	 */
	class BroadcastReceiverForFileToPreviewDownloadSize extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {			
			if (arg1.getAction().equals("file_download_size")) {
				int progressValue = arg1.getIntExtra("key_int", -1);
				dialogSetMax(progressValue/1024);
			}
		}
	}
}

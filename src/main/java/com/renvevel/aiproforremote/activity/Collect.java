/*
 * Presents collected local videos and pictures as two ViewPager pages, with a custom action bar
 * for switching pages. Users can select files and delete them. Each page fragment's adapter holds
 * the shared selection state: showCheckBox, selectAllBoolean and the SelectItem list of file
 * names. onPageSelected, selectAll, chooseItem and the delete path all read and change that state,
 * keyed by currIndex. Deleting runs from deleteMul to a confirm dialog in IsSureDel. On confirm,
 * the visible rows animate, and one second later a Handler deletes the files, removes them from
 * the collect database and drops them from the adapter's data. The activity registers itself with
 * Application on create, and on destroy it clears and reloads the shared media lists before
 * deregistering.
 */
package com.renvevel.aiproforremote.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.fragment.CollectLocalPicture;
import com.renvevel.aiproforremote.fragment.CollectLocalVideo;
import com.renvevel.aiproforremote.fragment.PreviewEmergencyTitle;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.widget.CollectAdapter;
import com.renvevel.aiproforremote.widget.FragmentAdapter;
import com.desaysv.mn3000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Collect extends FragmentActivity implements View.OnClickListener {
	private FragmentAdapter adapter;
	private ViewPager viewPager;
	/**
	 * Page order is video at index 0 and picture at index 1, and every switch on currIndex or the
	 * pager position depends on that order.
	 */
	private List<Fragment> list;
	/**
	 * Index of the page last reported by onPageSelected. selectAll and the delete dialog use it to
	 * choose which adapter to act on.
	 */
	private int currIndex;
	public Button selectAllBtn;
	public Button deleteBtn;
	Button iv_video;
	Button iv_picture;
	Button iv_urgentVideo;
	/**
	 * Function bar holding the select-all and delete controls. chooseItem toggles it, and every
	 * page change hides it.
	 */
	private RelativeLayout myRelativeLayout;
	PreviewEmergencyTitle previewEmergency;
	CollectLocalPicture previewPicture;
	CollectLocalVideo previewVideo;
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		// Registered under the canonical class name, which is the same key onDestroy uses to
		// remove it.
		Application.getInstance().addActivity(this, getClass().getCanonicalName());
		viewPager = (ViewPager) findViewById(R.id.preview_container);
		myRelativeLayout = (RelativeLayout) findViewById(R.id.preview_functionBar);
		selectAllBtn = (Button) findViewById(R.id.select_all_btn);
		selectAllBtn.setOnClickListener(this);
		deleteBtn = (Button) findViewById(R.id.iv_checkboxDel);
		deleteBtn.setOnClickListener(this);
		list = new ArrayList<Fragment>();
		previewPicture = new CollectLocalPicture();
		previewVideo = new CollectLocalVideo();
		previewEmergency = new PreviewEmergencyTitle();
		BaseApplication.Logd("yzy", " ------Preview onCreate-----previewPicture="+previewPicture);
		// Must run before any page change, because setSelectStyle styles the iv_video and
		// iv_picture buttons that this call assigns.
		setActionBarLayout(R.layout.actionbar_collect);
		list.add(previewVideo);
		list.add(previewPicture);
		// 数据适配器
		adapter = new FragmentAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Set by hand so the first page-change handling knows the starting page is the video page.
		currIndex = 0;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				BaseApplication.Logd("yzy", "----------onPageSelected----------" + position);
				setSelectStyle(position);
				myRelativeLayout.setVisibility(View.GONE);
				switch (position) {
				case 0:
					// Leaving the picture page resets its adapter, so returning to it shows no
					// checkboxes and no leftover selection.
					switch (currIndex) {
					case 1:
						previewPicture.adapter.SelectItem.clear();
						previewPicture.adapter.selectAllBoolean = false;
						previewPicture.adapter.showCheckBox = false;
						previewPicture.adapter.notifyDataSetChanged();
						currIndex = position;
						break;
					default:
						currIndex = position;
						break;
					}
					break;
				case 1:
					// Mirror case for leaving the video page for the picture page.
					switch (currIndex) {
					case 0:
						previewVideo.adapter.SelectItem.clear();
						previewVideo.adapter.selectAllBoolean = false;
						previewVideo.adapter.showCheckBox = false;
						previewVideo.adapter.notifyDataSetChanged();
						currIndex = position;
						break;
					default:
						currIndex = position;
						break;
					}
					break;
				default:
					currIndex = position;
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@SuppressLint("ResourceAsColor")
	public void setSelectStyle(int position) {
		switch (position) {
		case 0:
			iv_video.setBackgroundResource(R.drawable.bg_text_left_sel);
			iv_picture.setBackgroundResource(R.drawable.bg_text_right);
			iv_video.setTextColor(getResources().getColorStateList(R.color.white));
			iv_picture.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			break;
		case 1:
			iv_video.setBackgroundResource(R.drawable.bg_text_left);
			iv_picture.setBackgroundResource(R.drawable.bg_text_right_sel);
			iv_video.setTextColor(getResources().getColorStateList(R.color.blue_desai));
			iv_picture.setTextColor(getResources().getColorStateList(R.color.white));
			break;

		default:
			break;
		}
	}

	public void getTopActivty() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is requested, and its top activity's package and class are
		// logged.
		ActivityManager.RunningTaskInfo cinfo = manager.getRunningTasks(1).get(0);
		ComponentName component = cinfo.topActivity;
		BaseApplication.Logd("yzy", "pkg:" + component.getPackageName());
		BaseApplication.Logd("yzy", "cls:" + component.getClassName());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void setActionBarLayout(int layoutId) {
		ActionBar actionBar = getActionBar();
		// Without an action bar nothing is inflated, so iv_picture and iv_video stay unassigned.
		if (null != actionBar) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载标题栏
			View v = inflator.inflate(layoutId, null);	

			// The page buttons live in the inflated action bar view, not in the activity layout,
			// so they are looked up on v.
			iv_picture = (Button) v.findViewById(R.id.iv_picture); 
			iv_video = (Button) v.findViewById(R.id.iv_video);
			
			ImageButton iv_back = (ImageButton) v.findViewById(R.id.iv_back);
			iv_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The pager index for each button follows the page order in list. For example, the picture
		// button goes to 1.
		switch (v.getId()) {
		case R.id.iv_video:
			viewPager.setCurrentItem(0);
			break;
		case R.id.iv_picture:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_choose:
			chooseItem(viewPager.getCurrentItem());
			break;
		case R.id.iv_urgentVideo:
			viewPager.setCurrentItem(2);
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
	 * The adapter is chosen from currIndex, not from the position argument.
	 */
	public void selectAll(int position) {
		CollectAdapter collectAdapter = null;
		switch (currIndex) {
		case 0:
			collectAdapter = previewVideo.adapter;
			break;
		case 1:
			collectAdapter = previewPicture.adapter;
			break;

		default:
			break;
		}
		// Each call flips select-all. Turning it on selects every row, and turning it off clears
		// the whole selection.
		collectAdapter.selectAllBoolean = !collectAdapter.selectAllBoolean;
		if (collectAdapter.selectAllBoolean) {
			int count = collectAdapter.getCount();
			for (int i = 0; i < count; i++) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) collectAdapter.getItem(i);
				// The contains check keeps names unique. With three rows and one already selected,
				// only two names are added.
				if (!collectAdapter.SelectItem.contains(map.get("fileName").toString())) {
					collectAdapter.SelectItem.add(map.get("fileName").toString());
				}
			}
			collectAdapter.notifyDataSetChanged();
		} else {
			collectAdapter.SelectItem.clear();
			collectAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The parameter shadows the field, and the caller passes the pager's current item.
	 */
	public void deleteMul(int currIndex) {
		switch (currIndex) {
		case 0:
			// Deleting needs checkbox mode on and at least one selected file. Otherwise a toast
			// asks the user to pick files.
			if (previewVideo.adapter.showCheckBox) {
				if (previewVideo.adapter.SelectItem.size() >= 1) {
					IsSureDel(previewVideo.adapter.SelectItem,"/tmp/fuse_d/SHARE");
				} else {
					Application.showToast("请选择要删除的文件");
				}
			} else {
				Application.showToast("请选择要删除的文件");
			}
			break;
		case 1:
			if (previewPicture.adapter.showCheckBox) {
				if (previewPicture.adapter.SelectItem.size() >= 1) {
					IsSureDel(previewPicture.adapter.SelectItem,"/tmp/fuse_d/NORMAL/media001");
				} else {
					Application.showToast("请选择要删除的文件");
				}
			} else {
				Application.showToast("请选择要删除的文件");
			}
			break;
		case 2:
			if (previewEmergency.adapter.showCheckBox) {
				if (previewEmergency.adapter.SelectItem.size() >= 1) {
					IsSureDel(previewEmergency.adapter.SelectItem,"/tmp/fuse_d/EVENT");
				} else {
					Application.showToast("请选择要删除的文件");
				}
			} else {
				Application.showToast("请选择要删除的文件");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * fileNames is the adapter's own SelectItem list, passed by reference. MyHandler copies it
	 * before the delayed delete.
	 */
	public void IsSureDel(final ArrayList<String> fileNames,final String dvrDir) {

		new AlertDialog.Builder(this)
				.setTitle("确定删除？")
				.setMessage("您确定删除 ?")
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								CollectAdapter adapter = null;
								PullToRefreshListView view = null;
								List<Map<String, Object>> dataList = null;
								// Reads the activity's currIndex when the user confirms, not when
								// the dialog was built.
								switch (currIndex) {
								case 0:
									adapter = previewVideo.adapter;
									dataList = previewVideo.list;
									view = previewVideo.myPullRefreshListView;
									break;
								case 1:
									adapter = previewPicture.adapter;
									dataList = previewPicture.list;
									view = previewPicture.myPullRefreshListView;
									break;
								default:
									break;
								}
								
								ListView listView = view.getRefreshableView();
								int firstVisible = listView.getFirstVisiblePosition();
								for (String fileName : fileNames) {
									BaseApplication.Logd("yzy", "--------delete fileName:"+ fileName);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("fileName", fileName);
									// indexOf uses Map equality, so a row matches only if its map
									// holds exactly the single fileName entry built here.
									// Otherwise the result is -1.
									int dataIndex = dataList.indexOf(map);
									// This converts a data index to a child of the visible list.
									// For example, dataIndex 5 with firstVisible 3 gives child 3.
									View childView = listView.getChildAt(dataIndex+ 1 - firstVisible);
									adapter.mulDeleteAnimation(childView);
								}
								
								// 延时删除文件，等待删除动画结束
								class MyHandler extends Handler {
									private CollectAdapter adapter;
									/**
									 * A copy of the adapter's SelectItem, so a page change that
									 * clears that list during the delay deletes the files still.
									 */
									private ArrayList<String> fileNames;
									/**
									 * A copy taken when the delete is scheduled, so a page change
									 * during the delay does not switch which data list is trimmed.
									 */
									private int currIndex;
									/**
									 * Collects a lookup map for each file actually deleted, for
									 * use with removeAll below.
									 */
									List<Map<String, Object>> mapList = new ArrayList<Map<String,Object>>();
									public MyHandler(ArrayList<String> fileNames,CollectAdapter adapter,int currIndex) {
										this.fileNames = new ArrayList<String>(fileNames);
										this.adapter = adapter;
										this.currIndex = currIndex;
									}
									@Override
									public void handleMessage(Message msg) {
										// Runs on the thread that created the handler, the UI
										// thread of the dialog click, and ignores the message
										// contents.
										for (String fileName : fileNames) {
											File file = new File(fileName);
											// A file that fails to delete stays in both the
											// database and the list.
											if (file.delete()) {
												Map<String, Object> map = new HashMap<String, Object>();
												map.put("fileName", fileName);
												mapList.add(map);
												int type = 0;
												// The check is case-sensitive, so "a.JPG" is stored
												// as type 1 but "a.jpg" as type 0.
												if (fileName.contains(".JPG")) {
													type = 1;
												}
												adapter.removeCollectDb(fileName, type);
											}
										}
										// removeAll uses the same Map equality as indexOf above.
										if(currIndex == 0){
											previewVideo.adapter.datalist.removeAll(mapList);
										}else{
											previewPicture.adapter.datalist.removeAll(mapList);
										}
										adapter.notifyDataSetInvalidated();
									}
								}
								// Message what 0 carries no meaning, and only the 1000 ms delay
								// matters.
								new MyHandler(fileNames,adapter,currIndex).sendEmptyMessageDelayed(0, 1000);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	public void chooseItem(int position) {
		BaseApplication.Logd("yzy", "----------chooseItem------");
		// An INVISIBLE bar is left unchanged, but the checkbox flag below still flips.
		if (myRelativeLayout.getVisibility() == View.GONE) {
			myRelativeLayout.setVisibility(View.VISIBLE);
		} else if (myRelativeLayout.getVisibility() == View.VISIBLE) {
			myRelativeLayout.setVisibility(View.GONE);
		}
		switch (position) {
		case 0:
			// The checkbox flag flips together with the bar's visibility, so deleteMul sees
			// checkbox mode only while the bar is shown.
			previewVideo.adapter.showCheckBox = !previewVideo.adapter.showCheckBox;
			previewVideo.adapter.notifyDataSetInvalidated();
			break;
		case 1:
			previewPicture.adapter.showCheckBox = !previewPicture.adapter.showCheckBox;
			previewPicture.adapter.notifyDataSetInvalidated();
			break;
		case 2:
			previewEmergency.adapter.showCheckBox = !previewEmergency.adapter.showCheckBox;
			previewEmergency.adapter.notifyDataSetInvalidated();
			break;
		default:
			break;
		}
	}

	public void showCheckbox() {
		
	}
	
	/**
	 * Moves the pager to the page index given at construction, 0 by default.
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
	protected void onDestroy() {
		//更新缩略图列表
		FileList.getInstance().getImageList().clear();
		// All three shared lists are cleared before MediaLibrary reloads, so the next screen sees
		// the files that remain after any deletes.
		FileList.getInstance().getVideoList().clear();
		FileList.getInstance().getEmergList().clear();
		MediaLibrary.getInstance().loadMediaItems(Application.getInstance());
		//从应用的activity列表中移除当前activity
		Application.getInstance().deleteActivity(getClass().getCanonicalName());
		super.onDestroy();
	}
}

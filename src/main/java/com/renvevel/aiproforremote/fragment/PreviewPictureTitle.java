/*
 * Lists picture entries from FileList in a pull-to-refresh list, with a count footer and a loading
 * spinner, and listens on two broadcasts. A pull either ends at once through message 2, when
 * CommandControl still has queued commands, or clears the image list, calls
 * DeviceAllInfo.pathTransform with "photo.txt", shows the spinner and queues a 10-second timeout.
 * broadcastReceiverList ends a pending pull, optionally filters to collected entries and has the
 * adapter rescan. broadcastReceiverThumb only redraws the list, for example when a thumbnail is
 * ready. MyHandler runs all UI changes on the main thread, and flag links the pull to whichever of
 * broadcast or timeout comes first.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevel.aiproforremote.activity.Preview;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.function.CollectUtils;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.ManagerHandler;
import com.renvevel.aiproforremote.widget.PreviewAdapter;
import com.desaysv.mn3000.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

public class PreviewPictureTitle extends Fragment {

	public PullToRefreshListView myPullRefreshListView;
	public PreviewAdapter adapter;
	/**
	 * Holds what FileList returned for images at view creation; broadcastReceiverList filters this
	 * object in place.
	 */
	public List<Map<String, Object>> list;
	private TextView pictureAmount;
	private MyHandler myHandler;
	private ProgressBar pictureProgressBar;

	/**
	 * Set by a pull that actually sends a request; the skipped-pull path never sets it, because
	 * message 2 ends the pull directly.
	 */
	private boolean flag = false;
	private int showCollect = 0;
	/**
	 * Key for the handler in ManagerHandler and the type index given to PreviewAdapter; the video
	 * fragments use 1 and 3.
	 */
	private final int PICTURE_INDEX = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renvevel.aiproforremot.fragment.picture");
		// Registered for the fragment's whole life; onDestroy unregisters it together with
		// broadcastReceiverThumb.
		getActivity().registerReceiver(broadcastReceiverList, filter);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// adapter is created in onCreateView, which runs before onResume, so it is set here; the
		// redraw picks up changes made while the fragment was paused.
		adapter.notifyDataSetChanged();
		BaseApplication.Logd("PreviewPicture", "onResume");
		super.onResume();
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.picture_title_list, container,
				false);
		pictureProgressBar = (ProgressBar) view
				.findViewById(R.id.picture_loading);
		myPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_picture_list);
		// 获得存储的数据
		list = FileList.getInstance().getImageList();
		// An extra value of 1 makes broadcastReceiverList keep only collected entries; any other
		// value, or no extra, keeps all.
		showCollect = getActivity().getIntent().getIntExtra("showCollect", 0);
		adapter = new PreviewAdapter(getActivity(), list, PICTURE_INDEX,
				showCollect, ((Preview) getActivity()).allowCollect,
				((Preview) getActivity()).lDialog);

		BaseApplication.Logd("Adapter", adapter.toString());
		pictureAmount = new TextView(getActivity());
		float density = getActivity().getResources().getDisplayMetrics().density;
		// At density 3.0 this gives 6.0 × 3.0 + 0.5 = 18.5 sp.
		pictureAmount.setTextSize(6.0f * density + 0.5f);
		pictureAmount.setGravity(Gravity.CENTER);
		pictureAmount.setText("当前文件数量为:" + list.size());
		IntentFilter filter = new IntentFilter();
		// Unlike broadcastReceiverList, this receiver is registered when the view is created, yet
		// it is unregistered in onDestroy.
		filter.addAction("com.renvevel.aiproforremote.image.success");
		getActivity().registerReceiver(broadcastReceiverThumb, filter);

		// Created on the main thread, so its messages are handled on the UI thread.
		myHandler = new MyHandler();
		ManagerHandler.getManagerHandler().addHanlder(PICTURE_INDEX, myHandler);
		myPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						flag = true;
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_SHOW_YEAR);
						// 设置更新时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// While CommandControl still holds commands, no new request is sent:
						// message 2 just stops the pull animation, with no spinner and no timeout.
						if (CommandControl.getInstance().commandList.size() > 0) {
							myHandler.sendEmptyMessage(2);
						} else {
							// Otherwise the image list is emptied and a request is made; message 1
							// after 10 000 ms is the timeout that broadcastReceiverList cancels.
							FileList.getInstance().getImageList().clear();
							DeviceAllInfo.getInstance().pathTransform(
									"photo.txt");
							myHandler.sendEmptyMessageDelayed(1, 10000);
							myHandler.sendEmptyMessage(MessageName.LOAD_START);
						}
					}
				});

		// Added before setAdapter, since older ListView versions only accept footers before an
		// adapter is attached.
		myPullRefreshListView.getRefreshableView().addFooterView(pictureAmount);
		myPullRefreshListView.setAdapter(adapter);// 设置适配器
		adapter.setTextView(pictureAmount);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_animation);
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		// Rows animate one after another, each starting half an animation length after the
		// previous one.
		lac.setDelay(0.5f);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		myPullRefreshListView.setLayoutAnimation(lac);

		BaseApplication.Logd("PreviewPicture", "onCreateView");
		return view;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(broadcastReceiverList);
		getActivity().unregisterReceiver(broadcastReceiverThumb);
		// Only the timeout message is removed; messages already queued under other codes may still
		// run.
		myHandler.removeMessages(1);
		ManagerHandler.getManagerHandler().removeHandler(PICTURE_INDEX);
		BaseApplication.Logd("PreviewPicture", "onDestroy");
		super.onDestroy();
	}

	

	@Override
	public void onDetach() {
		BaseApplication.Logd("PreviewPicture", "onDetach");
		super.onDetach();
	}

	/**
	 * Codes: 1 means the refresh timed out, 2 means it was skipped, LOAD_START shows the spinner,
	 * and LOAD_SUCCESS hides it. Unlike the video fragments, LOAD_SUCCESS leaves
	 * adapter.isFirstEnter alone.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reached when 10 s pass after a pull with no list broadcast; LOAD_SUCCESS is queued
			// to hide the spinner.
			case 1:
				Toast.makeText(Application.getInstance(), "刷新失败",
						Toast.LENGTH_SHORT).show();
				myPullRefreshListView.onRefreshComplete();
				flag = false;
				myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
				break;
			// Ends the pull animation for a pull that was skipped; flag was never set on that
			// path, so resetting it changes nothing.
			case 2:
				myPullRefreshListView.onRefreshComplete();
				flag = false;
				break;
			case MessageName.LOAD_START:
				if (pictureProgressBar != null) {
					pictureProgressBar.setVisibility(View.VISIBLE);
				}
				break;
			case MessageName.LOAD_SUCCESS:
				if (pictureProgressBar != null) {
					pictureProgressBar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	private BroadcastReceiver broadcastReceiverList = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseApplication.Logd("devlog",
					"----------PreviewPicture---BroadcastReceiver event--------"
							+ "intent.getaction=" + intent.getAction());
			// Only a pull that sent a request sets flag, so other broadcasts leave the indicator
			// and timeout alone.
			if (flag) {
				myHandler.removeMessages(1);
				myPullRefreshListView.onRefreshComplete();
				flag = false;
			}
			// retainAll drops every entry not equal to one in the collected data; with no matches
			// the list ends up empty.
			if (showCollect == 1) {
				list.retainAll(CollectUtils.getCollectData(getActivity(),
						FileList.getInstance().getImageList()));
			}
			adapter.searchLocalFile();
			myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
			// The spinner hides when the queued LOAD_SUCCESS runs, after this redraw.
			adapter.notifyDataSetChanged();
		}

	};

	private BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseApplication.Logd(
					"devlog",
					"----------PreviewPicture---broadcastReceiverThumb --------"
							+ "intent.getaction=" + intent.getAction()
							+ "intentExtra"
							+ intent.getStringExtra("key_string"));
			// Only redraws; the list contents are left unchanged.
			adapter.notifyDataSetChanged();
		}
	};

}

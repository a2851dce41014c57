/*
 * Lists video entries from FileList in a pull-to-refresh list, with a footer showing the entry
 * count and a spinner shown while loading. A pull clears the FileList video list, calls
 * DeviceAllInfo.pathTransform with "normal.txt", shows the spinner and queues a 10-second timeout
 * message on MyHandler. The broadcast receiver registered in onCreate cancels that timeout, ends
 * the pull, optionally filters to collected entries, and has the adapter rescan and redraw. If no
 * broadcast arrives in time, MyHandler shows a failure toast and ends the pull instead. The flag
 * field tells the receiver whether a pull is in progress.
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
import com.renvevel.aiproforremote.manager.ManagerHandler;
import com.renvevel.aiproforremote.widget.PreviewAdapter;
import com.desaysv.mn3000.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

public class PreviewNormalVideoTitle extends Fragment {

	public PullToRefreshListView myPullRefreshListView;
	public PreviewAdapter adapter;
	/**
	 * Holds whatever FileList returned for videos when the view was created; the receiver filters
	 * this object in place.
	 */
	public List<Map<String, Object>> list;
	private TextView videoAmount;
	private MyHandler myHandler;
	private ProgressBar video_loading_progress;
	/**
	 * True from a pull until it ends by broadcast or by timeout; the receiver checks it before
	 * clearing the timeout and the pull indicator.
	 */
	private boolean flag = false;
	/**
	 * Read from the activity intent's "showCollect" extra, default 0; a value of 1 makes the
	 * receiver keep only collected entries.
	 */
	private int showCollect = 0;
	/**
	 * Key for this fragment's handler in ManagerHandler and the type index passed to
	 * PreviewAdapter; the sibling fragments use 1 for videos and 0 for pictures.
	 */
	private final int VIDEO_INDEX = 3;

	@Override
	public void onResume() {
		BaseApplication.Logd("PreviewVideoTitle", "onResume");
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered on the activity here and unregistered in onDestroy, so the receiver spans the
		// fragment's whole life, not just its view.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renvevel.aiproforremot.fragment.normalvideo");
		getActivity().registerReceiver(broadcastReceiver, filter);

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_title_list, container,
				false);
		video_loading_progress = (ProgressBar) view
				.findViewById(R.id.video_loading);
		myPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_video_list);
		// 获得存储的数据
		list = FileList.getInstance().getVideoList();

		videoAmount = new TextView(getActivity());
		float density = getActivity().getResources().getDisplayMetrics().density;
		// setTextSize takes sp and this scales by density, so at density 2.0 the size is 6.0 × 2.0
		// + 0.5 = 12.5 sp.
		videoAmount.setTextSize(6.0f * density + 0.5f);
		videoAmount.setGravity(Gravity.CENTER);
		videoAmount.setText("当前文件数量为:" + list.size());

		showCollect = getActivity().getIntent().getIntExtra("showCollect", 0);

		adapter = new PreviewAdapter(getActivity(), list, VIDEO_INDEX,
				showCollect, ((Preview) getActivity()).allowCollect,
				((Preview) getActivity()).lDialog);

		// Built on the main thread, so it uses the main looper and handleMessage can touch views
		// directly.
		myHandler = new MyHandler();
		ManagerHandler.getManagerHandler().addHanlder(VIDEO_INDEX, myHandler);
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
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Empties the video list before the request; message 1, delayed by 10 000
						// ms, is the timeout the receiver removes if its broadcast comes first.
						FileList.getInstance().getVideoList().clear();
						DeviceAllInfo.getInstance().pathTransform("normal.txt");
						myHandler.sendEmptyMessageDelayed(1, 10000);
						myHandler.sendEmptyMessage(MessageName.LOAD_START);
					}

				});

		// The footer goes in before setAdapter, because older ListView versions reject
		// addFooterView once an adapter is set.
		myPullRefreshListView.getRefreshableView().addFooterView(videoAmount);
		myPullRefreshListView.setAdapter(adapter);// 设置适配器
		adapter.setTextView(videoAmount);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_animation);
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		// Each row starts its scale animation half an animation length after the one above it,
		// from top to bottom.
		lac.setDelay(0.5f);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		myPullRefreshListView.setLayoutAnimation(lac);

		BaseApplication.Logd("PreviewVideoTitle", "onCreateView");
		return view;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(broadcastReceiver);
		// Drops a pending timeout so it cannot fire after the fragment is destroyed.
		myHandler.removeMessages(1);
		ManagerHandler.getManagerHandler().removeHandler(VIDEO_INDEX);
		BaseApplication.Logd("PreviewVideoTitle", "onDestroy");
		super.onDestroy();
	}
	

	@Override
	public void onDetach() {
		BaseApplication.Logd("PreviewVideoTitle", "onDetach");
		super.onDetach();
	}

	/**
	 * Codes: 1 means the refresh timed out, LOAD_START shows the spinner, and LOAD_SUCCESS hides
	 * it and sets adapter.isFirstEnter.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reached only when 10 s pass after a pull with no broadcast; LOAD_SUCCESS is queued
			// so the spinner is hidden by that case.
			case 1:
				Toast.makeText(Application.getInstance(), "刷新失败",
						Toast.LENGTH_SHORT).show();
				myPullRefreshListView.onRefreshComplete();
				flag = false;
				myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
				break;
			case MessageName.LOAD_START:
				if (video_loading_progress != null) {
					video_loading_progress.setVisibility(View.VISIBLE);
				}
				break;
			case MessageName.LOAD_SUCCESS:
				if (video_loading_progress != null) {
					video_loading_progress.setVisibility(View.GONE);
				}
				adapter.isFirstEnter = true;
				break;
			default:
				break;
			}
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseApplication.Logd("devlog",
					"----------PreviewVideo---BroadcastReceiver event--------"
							+ "intent.getaction=" + intent.getAction());
			// Only a pull sets flag, so a broadcast without a pull skips clearing the timeout and
			// indicator.
			if (flag) {
				myHandler.removeMessages(1);
				myPullRefreshListView.onRefreshComplete();
				flag = false;
			}
			// retainAll keeps only entries equal to one in the collected data and removes the rest
			// from list in place.
			if (showCollect == 1) {
				list.retainAll(CollectUtils.getCollectData(getActivity(),
						FileList.getInstance().getVideoList()));
			}
			adapter.searchLocalFile();
			// LOAD_SUCCESS is queued and handled after this method returns, whereas
			// notifyDataSetChanged redraws at once.
			myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
			adapter.notifyDataSetChanged();
		}

	};
}

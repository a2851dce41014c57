/*
 * Shows a list of local MP4 videos, filtered through CollectUtils, in favorites or local mode set
 * by an int extra on the host activity's intent. onCreateView loads the files and attaches a
 * CollectAdapter. onResume registers a receiver that, on each broadcast, closes a pending refresh
 * and in favorites mode rebuilds the list from FileList's video list. flag and MyHandler message 1
 * track that pending refresh, the broadcast cancelling the message before it turns into a failure
 * toast.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.function.CollectUtils;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.widget.CollectAdapter;
import com.desaysv.mn3000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectLocalVideo extends Fragment {
	public PullToRefreshListView myPullRefreshListView;
	public CollectAdapter adapter;
	public List<Map<String, Object>> list;
	private boolean flag = false;// 已发请求；
	private MyHandler myHandler;
	private int showCollect = 0; // 1是打开收藏界面,0本地
	
	// 广播接收器，收到后提醒界面刷新
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			BaseApplication.Logd("yzy",
					"----------PreviewVideo---BroadcastReceiver event--------intent.getaction="
							+ intent.getAction());
			// The broadcast answers the pending request, so the queued failure message is dropped
			// before its toast can show.
			if (flag == true) {
				// 列表刷新
				myHandler.removeMessages(1);
				// listview收起刷新动画
				myPullRefreshListView.onRefreshComplete();
				flag = false;
			}
			
			// In favorites mode the list is rebuilt from the video list and refilled in place,
			// keeping the same object given to the adapter; local mode only redraws.
			if(showCollect == 1) {
				List<Map<String, Object>> collectData = CollectUtils.getCollectData(getActivity(),FileList.getInstance().getVideoList());
				list.clear();
				list.addAll(collectData);
			}

			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onResume() {

		IntentFilter intent = new IntentFilter();
		// Registered on each resume and released only in onDestroy; the action must match the
		// sender's action exactly.
		intent.addAction("com.renvevel.aiproforremot.fragment.video");
		// 注册广播接收器
		getActivity().registerReceiver(broadcastReceiver, intent);
		
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.video_title_list, container,
				false);
		// init fragment data
		myPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_video_list);
		// Filled with .MP4 entries, then replaced by what getCollectData returns; that returned
		// list is the one the adapter and the receiver share.
		list = new ArrayList<Map<String, Object>>() {
		};
		// 读取本地视频文件
		FileUtils.getInstance().getLocalFile(list, ".MP4");
		list = CollectUtils.getCollectData(getActivity(),list);

        // A missing extra yields 0, so the screen defaults to local mode.
        showCollect = getActivity().getIntent().getIntExtra("showCollect",0); //得到传过来的标志
		adapter = new CollectAdapter(getActivity(), list,CollectAdapter.TYPE_VIDEO,showCollect);
		
        myHandler = new MyHandler();
		myPullRefreshListView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
		// this relies on onResume having run.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Fires only if no broadcast removed it first: it shows a toast, closes the pull
			// animation and clears flag.
			case 1:
				Toast.makeText(Application.getInstance(), "刷新失败",
						Toast.LENGTH_SHORT).show();
				myPullRefreshListView.onRefreshComplete();
				flag = false;
				break;
			}
		}

	}

}

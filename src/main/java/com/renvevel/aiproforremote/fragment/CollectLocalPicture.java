/*
 * Shows a pull-to-refresh list of local JPG pictures, filtered through CollectUtils, in favorites
 * mode or local mode set by an int extra on the host activity's intent. onCreateView builds the
 * list and the CollectAdapter and registers a thumbnail receiver, onResume registers a list
 * receiver, and onDestroy unregisters both. Thumbnail broadcasts only redraw the list, while list
 * broadcasts in favorites mode also rebuild its contents from FileList's image list. flag and
 * MyHandler message 1 together track a pending refresh: a list broadcast cancels that message,
 * otherwise the handler shows a failure toast when it fires.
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
import android.widget.ListView;
import android.widget.Toast;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.function.CollectUtils;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.widget.CollectAdapter;
import com.desaysv.mn3000.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectLocalPicture extends Fragment {
	public PullToRefreshListView myPullRefreshListView;
	public CollectAdapter adapter;
	public List<Map<String, Object>> list;
	private boolean flag = false;// 已发请求；
	private MyHandler myHandler;
	private int showCollect = 0; // 1是打开收藏界面,0本地

	// 广播接收器，收到后提醒界面刷新
	private BroadcastReceiver broadcastReceiverList = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			BaseApplication.Logd("yzy",
					"----------PreviewPicture---BroadcastReceiver event--------intent.getaction="
							+ intent.getAction());
			// A list broadcast answers the pending request, so the failure message queued in
			// MyHandler is cancelled before its toast can show.
			if (flag == true) {
				// 列表刷新
				myHandler.removeMessages(1);
				// listview收起刷新动画
				myPullRefreshListView.onRefreshComplete();
				flag = false;
			}
			
			// Only favorites mode rebuilds data here; the list is cleared and refilled in place
			// rather than reassigned, so the object handed to the adapter in onCreateView is the
			// one that changes, while local mode keeps its contents and only redraws.
			if(showCollect == 1) {
				List<Map<String, Object>> collectData = CollectUtils.getCollectData(getActivity(),FileList.getInstance().getImageList());
				list.clear();
				list.addAll(collectData);
			}
		
	
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Redraws rows once a thumbnail has been produced; the list contents are not touched.
	 */
	private BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			BaseApplication.Logd("yzy",
					"----------PreviewPicture---broadcastReceiverThumb --------intent.getaction="
							+ intent.getAction() + "intentExtra"+intent.getStringExtra("key_string"));
			
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onResume() {

		// Registered here and released only in onDestroy; the action string must match the
		// sender's action exactly.
		IntentFilter intentList = new IntentFilter();
		intentList.addAction("com.renvevel.aiproforremot.fragment.picture");
		// 注册广播接收器
		getActivity().registerReceiver(broadcastReceiverList, intentList);


		// Redraws on every return to the screen so rows reflect data that changed while the
		// fragment was not resumed.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.picture_title_list, container,
				false);
		// init fragment data
		myPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_picture_list);
		// getLocalFile fills this list, then the field is replaced by the list getCollectData
		// returns, so that returned list is the one the adapter and the list receiver share.
		list = new ArrayList<Map<String, Object>>() {
		};
		// 读取本地图片文件
		FileUtils.getInstance().getLocalFile(list, ".JPG");
		list = CollectUtils.getCollectData(getActivity(),list);

        // Read from the activity's intent, so every fragment in the same activity gets the same
        // mode; a missing extra gives 0, local mode.
        showCollect = getActivity().getIntent().getIntExtra("showCollect",0); //得到传过来的标志
		adapter = new CollectAdapter(getActivity(), list,CollectAdapter.TYPE_PICTURE,showCollect);
		
		IntentFilter intent = new IntentFilter();
		// 监听缩略图成功显示的广播
		intent.addAction("com.renvevel.aiproforremote.image.success");
		// Paired with the unregister call in onDestroy.
		getActivity().registerReceiver(broadcastReceiverThumb, intent);
		
		myHandler = new MyHandler();
		// Pulling down does nothing; the list only changes through the broadcasts above.
		myPullRefreshListView.setRefreshing(false);
		myPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新不作响应
					}
				});// 将需要显示的列表显示到ptr上
		myPullRefreshListView.setAdapter(adapter);
		
		BaseApplication.Logd("yzy"," PreviewPicture is create");
		
		return view;
	}

	@Override
	public void onDestroy() {

		
		// Both receivers must still be registered here, since unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		getActivity().unregisterReceiver(broadcastReceiverList);
		getActivity().unregisterReceiver(broadcastReceiverThumb);
		super.onDestroy();
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 means no list broadcast answered a pending request: it shows a failure
			// toast, closes the pull animation and clears flag.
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

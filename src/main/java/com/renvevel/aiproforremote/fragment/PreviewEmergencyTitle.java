/*
 * Shows the emergency file list in a pull-to-refresh list, with a footer that shows the file
 * count. A pull clears the list, calls pathTransform on "event.txt", shows the spinner and
 * schedules a what=1 timeout in 10 seconds. The "fragment.event" broadcast ends the pull, cancels
 * the timeout, filters the list to collected items if showCollect is 1, rescans local files and
 * hides the spinner. MyHandler is registered with ManagerHandler under EMERGENCY_INDEX while the
 * fragment lives.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.BroadcastReceiver;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

public class PreviewEmergencyTitle extends Fragment {
	public PullToRefreshListView myPullRefreshListView;
	private MyHandler myHandler;
	/**
	 * True while a pull refresh is waiting. It is cleared by either the timeout message or the
	 * broadcast, whichever comes first.
	 */
	private boolean flag = false;
	public List<Map<String, Object>> list;
	private ProgressBar emergencyProgressBar;
	public PreviewAdapter adapter;
	private TextView emergencyAmount;
	private int showCollect = 0;
	/**
	 * The key under which MyHandler is registered with ManagerHandler. It is also passed to
	 * PreviewAdapter.
	 */
	private final int EMERGENCY_INDEX = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.emergency_title_list, container,
				false);
		emergencyProgressBar = (ProgressBar) view
				.findViewById(R.id.emergency_loading);
		// Defaults to 0 when the extra is absent. A value of 1 makes the receiver keep only
		// collected entries.
		showCollect = getActivity().getIntent().getIntExtra("showCollect", 0);//将显示图标的标志取出
		myPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_emergency_list);
		list = FileList.getInstance().getEmergList();
		emergencyAmount = new TextView(getActivity());
		float scale = this.getActivity().getResources().getDisplayMetrics().density;
		// For example, a density of 2.0 gives a text size of 12.5.
		emergencyAmount.setTextSize(scale * 6 + 0.5f);
		emergencyAmount.setGravity(Gravity.CENTER);
		emergencyAmount.setText("当前文件数量为:" + list.size());
		// The host activity must be a Preview, because the cast would throw otherwise. Its
		// allowCollect and lDialog are passed straight to the adapter.
		adapter = new PreviewAdapter(getActivity(), list, EMERGENCY_INDEX, showCollect, ((Preview)getActivity()).allowCollect, ((Preview)getActivity()).lDialog);
		myHandler = new MyHandler();
		ManagerHandler.getManagerHandler().addHanlder(EMERGENCY_INDEX, myHandler);
		myPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 传递过来的refreshView就是myPullRefreshListView
						flag = true;
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_YEAR
										| DateUtils.FORMAT_SHOW_DATE);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						FileList.getInstance().getEmergList().clear();
						// 重新获取list内容

						DeviceAllInfo.getInstance().pathTransform("event.txt");
						// The 10-second what=1 message is the failure timeout, and the receiver
						// removes it when the event broadcast comes back first. LOAD_START then
						// shows the spinner.
						myHandler.sendEmptyMessageDelayed(1, 10000);
						myHandler.sendEmptyMessage(MessageName.LOAD_START);
					}
				});
		// ListView on older platform versions accepts footer views only before setAdapter, so the
		// footer is added first.
		myPullRefreshListView.getRefreshableView().addFooterView(
				emergencyAmount);
		myPullRefreshListView.setAdapter(adapter);
		adapter.setFragmentEmergency(this);
		adapter.setTextView(emergencyAmount);
		Animation anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_animation);
		LayoutAnimationController lac = new LayoutAnimationController(anim);
		// The delay is a fraction of the animation's duration, so each row starts half a duration
		// after the one before it.
		lac.setDelay(0.5f);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		myPullRefreshListView.setLayoutAnimation(lac);
		return view;
	}

	// 用于刷新过程中的提示框等信息的收发和处理
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Timeout path: the user is told the refresh failed, the pull is closed, and
			// LOAD_SUCCESS is posted to hide the spinner.
			case 1:
				Toast.makeText(Application.getInstance(), "刷新失败", Toast.LENGTH_SHORT)
						.show();
				myPullRefreshListView.onRefreshComplete();
				flag = false;
				myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
				break;
			case MessageName.LOAD_START:
				if (null != emergencyProgressBar)
					emergencyProgressBar.setVisibility(View.VISIBLE);
				break;
			// LOAD_SUCCESS hides the spinner and sets the adapter's isFirstEnter.
			case MessageName.LOAD_SUCCESS:
				if (null != emergencyProgressBar)
					emergencyProgressBar.setVisibility(View.GONE);
				adapter.isFirstEnter = true;
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// This undoes the registration made in onCreate. Removing message 1 stops a pending
		// timeout from firing after the fragment is gone, and the handler is taken out of
		// ManagerHandler.
		getActivity().unregisterReceiver(broadcastReceiver);
		myHandler.removeMessages(1);
		ManagerHandler.getManagerHandler().removeHandler(EMERGENCY_INDEX);
		BaseApplication.Logd("PreviewEmergencyTitle", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		BaseApplication.Logd("PreviewEmergencyTitle", "onDetach");
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 定义IntentFilter
		IntentFilter filter = new IntentFilter();
		// 要接收的广播名称
		filter.addAction("com.renvevel.aiproforremot.fragment.event");
		// 注册广播接受器
		getActivity().registerReceiver(broadcastReceiver, filter);
		super.onCreate(savedInstanceState);
	}

	/** 定义广播接收器 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(android.content.Context context, Intent intent) {
			// This runs only if a pull is pending. It cancels the timeout and closes the pull
			// indicator.
			if (flag) {
				myHandler.removeMessages(1);
				myPullRefreshListView.onRefreshComplete();
				flag = false;
			}
			if(showCollect == 1){
				//数据重新获取和封装
				list.retainAll(CollectUtils.getCollectData(getActivity(),FileList.getInstance().getEmergList()));
			}
			// The adapter rescans local files, the spinner is hidden through LOAD_SUCCESS, and the
			// list is redrawn.
			adapter.searchLocalFile();
			myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
			adapter.notifyDataSetChanged();
		};
	};
}

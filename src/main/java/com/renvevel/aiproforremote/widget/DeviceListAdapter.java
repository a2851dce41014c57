package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvevel.aiproforremote.data.DeviceWifiState;

import java.util.List;

/**
 * One row per camera Wi-Fi, showing its name. The list is the caller's own, so a
 * notifyDataSetChanged after the caller changes it shows the change.
 */
public class DeviceListAdapter extends BaseAdapter {
	Context mContext;
	List<DeviceWifiState> mList;

	public DeviceListAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<DeviceWifiState> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).mStrDeviceWifiName);
		return convertView;
	}
}

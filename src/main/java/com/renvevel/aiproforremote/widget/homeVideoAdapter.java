package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.desaysv.mn3000.R;

import java.util.ArrayList;

/**
 * Rows of the camera page while no camera is linked. Every row shows the same hint; the entries
 * only set the row count.
 */
public class homeVideoAdapter extends ArrayAdapter<String> {

	public homeVideoAdapter(Context context, ArrayList<String> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.widget_home_video_item, parent, false);
		}
		return convertView;
	}
}

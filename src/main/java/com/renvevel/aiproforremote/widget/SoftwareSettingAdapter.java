/*
 * Adapts a list of setting names to rows that each show the name and an icon chosen by row
 * position. getView inflates a row only when none is offered for reuse and caches its child views
 * in a ViewHolder stored as the row's tag. It then fills the text and icon on every call. Icons
 * are picked by matching the position against SettingFragment's constants, so the string list has
 * to follow the same order as those constants.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.fragment.SettingFragment;
import com.desaysv.mn3000.R;

import java.util.ArrayList;

public class SoftwareSettingAdapter extends BaseAdapter {
	ArrayList<String> mStrList;
	
	private LayoutInflater minflater; 
	public SoftwareSettingAdapter(Context context, ArrayList<String> strList) {
		this.mStrList = strList;
		minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mStrList.size();
	}

	@Override
	public Object getItem(int position) {
		return mStrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// convertView is a recycled row from the list; reusing it and its tagged holder skips
		// inflation and findViewById for rows scrolling into view.
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.softwaresetting_adapter_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.softwaresetting_adapter_tv_settingname);
			viewHolder.imageSysmbol = (ImageView) convertView.findViewById(R.id.softwaresetting_adapter_iv_symbol);
			viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.softwaresetting_adapter_iv_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.text.setText(mStrList.get(position));
				 
		// The icon is set as a background, and a position that matches none of these constants
		// leaves the row's icon background unchanged.
		switch (position) {
		case SettingFragment.WIFI_SETTING:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.set_wifi);
			break;
		case SettingFragment.ADJUST_TIME_SETTING:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.setting_adjust_time);
			break;
		case SettingFragment.FORMAT_SETTING:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.setting_format);
			break;
		case SettingFragment.GENERAL_SETTING:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.seting_common);
			break;
		case SettingFragment.GENERAL_SETTING2:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.setting_common2);
			break;
		case SettingFragment.HELP_SETTING:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.seting_help);
			break;
		case SettingFragment.ABOUT_SETTING:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.setting_about);
			break;
		case SettingFragment.VER_DOWNLOAD:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.box);
			break;
		case SettingFragment.VER_UPDATES:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.box);
			break;
		case SettingFragment.DOG_DOWNLOAD:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.edog);
			break;
		case SettingFragment.DOG_UPDATES:
			viewHolder.imageIcon.setBackgroundResource(R.drawable.edog);
			break;
		}
		
		return convertView;
	}
	
	class ViewHolder {
		public TextView text;
		public ImageView imageIcon;
		public ImageView imageSysmbol;
	}
}

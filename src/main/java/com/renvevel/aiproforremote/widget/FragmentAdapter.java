package com.renvevel.aiproforremote.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages a fixed list of fragments. The tag of each page's fragment is recorded by position, so a
 * host can save the map and find its fragments again after a restore.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	List<Fragment> mList;
	Map<Integer, String> mMap;

	public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		mList = list;
		mMap = new HashMap<Integer, String>();
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mMap.put(position, fragment.getTag());
		return fragment;
	}

	public void setMap(Map<Integer, String> map) {
		mMap = map;
	}

	public Map<Integer, String> getMap() {
		return mMap;
	}
}

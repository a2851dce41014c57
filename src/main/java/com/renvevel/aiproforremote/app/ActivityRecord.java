/*
 * Keeps an ordered record of open activities, each stored as a map holding the Activity and a name
 * string, so the newest entry is always last in the list. One shared instance, created lazily
 * through a holder class, serves the whole app. An optional callback is told when an activity is
 * added to an empty record and when the record becomes empty, so the owner can start and stop work
 * tied to any screen being open.
 */
package com.renvevel.aiproforremote.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityRecord {
	private static ArrayList<HashMap<String, Object>> activityInfoList;// 存放activity信息
	private final static String KEY_ACTIVITY_OBJECT = "ActivityObject";
	private final static String KEY_ACTIVITY_NAME = "ActivityName";
	ActivityRecordCallback activityRecordCallback;

	public void Logd(String msg) {
		Application.Logd(getClass().getCanonicalName(), msg);
	}

	public static ActivityRecord getInstance() {
		return ActivityRecordProduce.instance;
	}
	/**
	 * The JVM creates instance when this holder class is first loaded, on the first getInstance()
	 * call, and class initialization runs that creation once even with concurrent callers.
	 */
	private static class ActivityRecordProduce{
		public static ActivityRecord instance = new ActivityRecord();
	}

	private ActivityRecord() {
		init();
	}

	private void init() {
		activityInfoList = new ArrayList<HashMap<String, Object>>();
	}

	public void addActivity(Activity activity, String actName) {

		// The callback fires before the entry is added, and only if it is already set; an activity
		// added before setRecordCallback gets no notification.
		if(activityInfoList.size() == 0 && activityRecordCallback != null){
			activityRecordCallback.addFirstActivity();
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(KEY_ACTIVITY_OBJECT, activity);
		map.put(KEY_ACTIVITY_NAME, actName);
		activityInfoList.add(map);
	}

	public void deleteActivity(String actName) {
		// Only the first entry whose name matches is finished and removed, so with two entries of
		// the same name the older one goes.
		for(int i = 0;i <activityInfoList.size();i++){
			Map<String, Object> map = activityInfoList.get(i);
			String actNameInList = (String) map.get(KEY_ACTIVITY_NAME);
			if (actName.equals(actNameInList)) {
				Activity act = (Activity) map.get(KEY_ACTIVITY_OBJECT);
				act.finish();
				activityInfoList.remove(i);
				break;
			}
		}
		// Checked even when no name matched, so deleting from an already empty record fires the
		// empty callback again.
		if(activityInfoList.size() == 0){
			callActivityEmpty();
		}
	}

	/**
	 * Drops the newest entry without finishing its activity and without the empty callback.
	 */
	public void deleteLastActivity() {
		if (activityInfoList.size() > 0) {
			activityInfoList.remove(activityInfoList.size() - 1);
		}
	}

	public void exitAllActivity() {
		for (int i = 0; i < activityInfoList.size(); i++) {
			Map<String, Object> map = activityInfoList.get(i);
			Activity act = (Activity) map.get(KEY_ACTIVITY_OBJECT);
			act.finish();
		}
		activityInfoList.clear();
		// Fires unconditionally after the clear, even if the record was already empty.
		callActivityEmpty();
	}

	public Activity getLastActivity() {
		Activity activity = null;
		if (activityInfoList.size() > 0) {
			Map<String, Object> map = activityInfoList.get(activityInfoList
					.size() - 1);
			activity = (Activity) map.get(KEY_ACTIVITY_OBJECT);
		}
		return activity;
	}

	public String getLastActivityName() {
		// An empty string rather than null comes back when nothing is recorded, so callers can
		// call contains() on the result directly.
		String name = "";
		if (activityInfoList.size() > 0) {
			Map<String, Object> map = activityInfoList.get(activityInfoList
					.size() - 1);
			name = (String) map.get(KEY_ACTIVITY_NAME);
		}
		return name;
	}


	public void setRecordCallback(ActivityRecordCallback activityRecordCallback){
		this.activityRecordCallback = activityRecordCallback;
	}

	private void callActivityEmpty() {
		if(this.activityRecordCallback != null){
			activityRecordCallback.callActivityEmpty();
		}
	}

	public interface ActivityRecordCallback{
		public void callActivityEmpty();
		public void addFirstActivity();
	}
}

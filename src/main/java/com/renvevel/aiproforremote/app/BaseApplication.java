/*
 * Base for the app's Application: onCreate runs initMember, which fetches the shared
 * ActivityRecord, then init, which makes this object the record's callback, and the public
 * activity methods forward to that record. Subclasses supply the two callback methods. The logging
 * methods have empty bodies, so calls to them print nothing.
 */
package com.renvevel.aiproforremote.app;

import android.app.Activity;

public abstract class BaseApplication extends android.app.Application implements ActivityRecord.ActivityRecordCallback{
    static final boolean DEBUG_FLAG = false;
    ActivityRecord activityRecord;

    public void Logd(String logString) {
	}

	public static void Logd(String tag, String logString) {
	}

	public static void Loge(String tag, String logString) {
	}

    @Override
    public void onCreate() {
        // initMember must come before init, because init uses the activityRecord that initMember
        // sets; both run before super.onCreate().
        Application.Loge(getClass().getCanonicalName(), "Oncreate");
        initMember();
        init();
        super.onCreate();
    }

    /**
     * 初始化成员
     */
    void initMember() {

        activityRecord = ActivityRecord.getInstance();
    }

    /**
     * 初始化
     */
    void init() {
        activityRecord.setRecordCallback(this);
    }


    /**
     * 保存Activity到list
     */
    public void addActivity(Activity activity, String actName) {
        activityRecord.addActivity(activity, actName);
    }

    /**
     * 从list清除Activity
     *
     * @param actName 需要清除的Activity名称
     */
    public void deleteActivity(String actName) {
        activityRecord.deleteActivity(actName);
    }


    /**
     * 删除列表中的最后一个Activity
     */
    public void deleteLastActivity() {
        activityRecord.deleteLastActivity();
    }

    /**
     * 退出所有Acticity
     */
    public void exitAllActivity() {
        activityRecord.exitAllActivity();
    }

    /**
     * 得到list中的最后一个Activity
     */
    public Activity getLastActivity() {
        return activityRecord.getLastActivity();
    }

    public String getLastActivityName(){
        return activityRecord.getLastActivityName();
    }

}

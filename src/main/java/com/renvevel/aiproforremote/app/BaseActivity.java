/*
 * Gives each screen a fixed creation order: the content view from getContentViewId, then the
 * initMember, initImmerse, findWidget, initWidget and initOther hooks that subclasses override,
 * and finally registration in the application's activity record. onDestroy removes the record
 * entry again under the same name, and onResume and onPause are reported to MobclickAgent.
 */
package com.renvevel.aiproforremote.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvevel.aiproforremote.appinterface.OnGetClassObjectInt;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements OnGetClassObjectInt {
    /**
     * 获取当前布局ID
     *
     * @return 布局ID
     */
    protected abstract int getContentViewId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        //初始化成员
        initMember();
        //初始化沉侵式
        initImmerse();
        //找控件
        findWidget();
        //初始化控件属性
        initWidget();
        //初始化其他
        initOther();
        // Registration follows every hook, so an exception in a hook leaves the activity
        // unrecorded; the key is the canonical class name of getClassInstance(), which onDestroy
        // reproduces to find the entry.
        Application.getInstance().addActivity(BaseActivity.this, getClassInstance().getClass().getCanonicalName());
        Logd("----------BaseActivity,onCreate,over------------");
    }

    public void Logd(String logString) {
        Application.Logd(getClassInstance().getClass().getCanonicalName(), logString);
    }

    public void Log(String tag, String msg) {
        Application.Logd(tag, msg);
    }

    /**
     * 初始化成员
     */
    protected void initMember() {
    }

    /**
     * 沉侵式状态栏
     */
    public void initImmerse() {

    }

    /**
     * 找控件
     */
    protected void findWidget() {
    }

    /**
     * 初始化控件属性
     */
    protected void initWidget() {
    }

    /**
     * 初始化其他
     */
    protected void initOther() {
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();

    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // deleteActivity finishes and removes the first entry with this name and fires the empty
        // callback when none remain.
        Application.getInstance().deleteActivity(getClassInstance().getClass().getCanonicalName());
        super.onDestroy();
    }
}

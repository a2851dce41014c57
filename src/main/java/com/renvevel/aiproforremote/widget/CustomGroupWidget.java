package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.OnGetClassObjectInt;

/**
 * Base of the composite widgets. The constructor runs the hooks in a fixed order: attributes,
 * members, inflating getViewsId() into this view, finding the children, setting them up and
 * attaching the listeners. The hooks run inside the super constructor, so subclass fields they
 * set must have no initializers.
 */
public abstract class CustomGroupWidget extends RelativeLayout implements OnGetClassObjectInt {

	public CustomGroupWidget(Context context) {
		super(context);
		init(context, null);
	}

	public CustomGroupWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	void init(Context context, AttributeSet attrs) {
		// attrs is null when the widget is built in code.
		initAttributeSet(context, attrs);
		initMember();
		LayoutInflater.from(context).inflate(getViewsId(), this, true);
		findWidget();
		initWidget();
		setBtnOnListener();
	}

	public void Logd(String msg) {
		Application.Logd("Aipro-" + getClass().getSimpleName(), msg);
	}

	public void Loge(String msg) {
		Application.Loge("Aipro-" + getClass().getSimpleName(), msg);
	}

	/**
	 * 读取XML属性
	 */
	protected void initAttributeSet(Context context, AttributeSet attrs) {
	}

	/**
	 * 初始化成员
	 */
	protected void initMember() {
	}

	/**
	 * 布局ID
	 */
	protected abstract int getViewsId();

	/**
	 * 找控件
	 */
	protected abstract void findWidget();

	/**
	 * 初始化控件属性
	 */
	protected void initWidget() {
	}

	/**
	 * 设置按钮监听
	 */
	protected void setBtnOnListener() {
	}
}

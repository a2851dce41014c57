package com.renvevel.aiproforremote.appinterface;

/**
 * 获取实现类的实例 (the activity or widget itself, e.g. for its class name)
 */
public interface OnGetClassObjectInt {
	Object getClassInstance();
}

/*
 * Two calls that tell a view to hide itself or to appear again.
 */
package com.renvevel.aiproforremote.appinterface;

/**
 * 自动隐藏/显示
 */
public interface AutoHideToolInterface {
	void autoHide();

	void autoShow();
}

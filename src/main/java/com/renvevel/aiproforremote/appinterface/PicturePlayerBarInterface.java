/*
 * Callbacks for the picture viewer bar; clickMore also receives the more button's state.
 */
package com.renvevel.aiproforremote.appinterface;

/**
 * 图片播放栏按钮回调
 */
public interface PicturePlayerBarInterface {
	void clickBack();

	void clickNext();

	void clickPre();

	void clickShared();

	void clickMore(boolean moreBtnState);
}

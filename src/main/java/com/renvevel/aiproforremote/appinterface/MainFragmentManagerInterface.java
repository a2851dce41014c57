/*
 * Lets a fragment manager hand each shown fragment's title to its host, which in LocalResAct puts
 * it on the top bar.
 */
package com.renvevel.aiproforremote.appinterface;

/**
 * Fragment切换时设置标题
 */
public interface MainFragmentManagerInterface {
	void setTitle(String title);
}

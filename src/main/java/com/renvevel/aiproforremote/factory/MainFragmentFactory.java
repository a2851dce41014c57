/*
 * Maps an integer page id to a new MainFragment subclass instance. Each call constructs a fresh
 * fragment, so callers get no shared instance. Ids 0, 1, 2, 4 and 5 each have a case, and any
 * other id, such as 3, yields null.
 */
package com.renvevel.aiproforremote.factory;

import com.renvevel.aiproforremote.fragment.FileResFragment;
import com.renvevel.aiproforremote.fragment.LocalPictureFragment;
import com.renvevel.aiproforremote.fragment.LocalVedioFragment;
import com.renvevel.aiproforremote.fragment.MainFragment;
import com.renvevel.aiproforremote.fragment.RemoteFragment;
import com.renvevel.aiproforremote.fragment.SettingFragment;

public class MainFragmentFactory {
	/**
	 * Counts only ids 0 to 2. The video and picture ids, 4 and 5, lie outside that range.
	 */
	public static final int ITEMNUM = 3;
	public static final int FILE_FRAGEMENT = 0;
	public static final int REMOTE_FRAGEMENT = 1;
	public static final int SETTING_FRAGEMENT = 2;
	public static final int RES_Video_Fragment = 4;
	public static final int PIC_FRAGEMENT = 5;
	
	/**
	 * Builds the fragment for the given id, returning null when no case matches, for example id 3
	 * or -1.
	 */
	public static MainFragment getFunctionItem(int id){
		MainFragment fragment = null;
		switch(id){
		case FILE_FRAGEMENT:
			fragment = new FileResFragment();
			break;
		case REMOTE_FRAGEMENT:
			fragment = new RemoteFragment();
			break;
		case SETTING_FRAGEMENT:
			fragment = new SettingFragment();
			break;
		case RES_Video_Fragment:
			fragment = new LocalVedioFragment();
			break;
		case PIC_FRAGEMENT:
			fragment = new LocalPictureFragment();
			break;
		}
		return fragment;
	}
}

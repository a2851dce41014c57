/*
 * Lists local pictures in a FileListView and handles its function-bar taps as the view's
 * FileListInterface callback: delete after a confirmation dialog, show path and size, or share
 * through OnekeyShare. initMember initialises ShareSDK and registers a receiver for the
 * local-file-update filter. That receiver refreshes the list's adapter when a new-media or
 * thumbnail-complete broadcast arrives, and onDestroy unregisters it. initWidget must run after
 * findWidget so that fileListView exists when the callback is attached.
 */
package com.renvevel.aiproforremote.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.FileListInterface;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.renvevel.aiproforremote.widget.FileListView;
import com.desaysv.mn3000.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地照片信息界面
 */
public class LocalPictureFragment extends MainFragment implements FileListInterface
{

	/**
	 * Values of the index argument that clickFunctionBarItem switches on.
	 */
	public static final int FUNCTION_DELETE = 0;
	public static final int FUNCTION_INFO = 1;
	public static final int FUNCTION_SHARED = 2;
	/**
	 * 侦听图片广播，更新缩略图
	 */
	BroadcastReceiverForFileFragment broadcastReceiverForFileFragment;
	public LocalPictureFragment()
	{
		super("照片");
	}

	public LocalPictureFragment(int layoutId)
	{
		super("照片");
	}

	@Override
	public void initMember()
	{
		// 初始化分享SDK
		ShareSDK.initSDK(getActivity());
		// Created before initReceiver, which registers this same instance.
		broadcastReceiverForFileFragment = new BroadcastReceiverForFileFragment();
		initReceiver();
	}

	@Override
	public int getLayoutViewId()
	{
		return R.layout.fragment_file;
	}

	@Override
	public void findWidget()
	{
		fileListView = (FileListView) mView.findViewById(R.id.fragment_file_filelistview);
	}

	@Override
	public void showFragment()
	{
		Logd("150123 - showFragment -- 1");
		super.showFragment();
	}

	@Override
	public void hideFragment()
	{
		Logd("150123 - hideFragment -- 1");
		super.hideFragment();
	}

	@Override
	public void initOther()
	{

	}

	public void initReceiver()
	{
		Logd("150123 - initReceiver -- 1 - getActivity() = " + getActivity());
		// Registration is skipped while the fragment has no activity, because the receiver is
		// registered on the activity.
		if (getActivity() != null)
		{
			IntentFilter intentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);
			getActivity().registerReceiver(broadcastReceiverForFileFragment, intentFilter);
		}
	}

	@Override
	public void Logd(String message)
	{
		Application.Logd(this.getClass().getCanonicalName(), message);
	}

	public FileListView fileListView;

	@Override
	public void initWidget()
	{
		// 初始化fileListView的回调
		fileListView.setResponse(this);
	}

	@Override
	public void clickFunctionBarItem(int index, List<Integer> itemList)
	{
		// The dialog listener runs later and must capture a final list; copying means later
		// changes to itemList by the caller don't change what gets deleted.
		final ArrayList<Integer> delelteList = new ArrayList<>();
		for (Integer no : itemList)
		{
			delelteList.add(no);
		}

		switch (index)
		{
			case FUNCTION_DELETE:

				// The message puts the number of chosen items between the localized head and tail
				// strings.
				new AlertDialog.Builder(this.getActivity())
						.setTitle(Application.getAppString(R.string.dialog_title_tip))
						.setMessage(Application.getAppString(R.string.dialog_delete_head) + itemList.size() + Application.getAppString(R.string.dialog_delete_tail))
						.setPositiveButton(Application.getAppString(R.string.dialog_ok),
								new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Deletion happens only on the positive button; the negative
								// button has a null listener, so the dialog just closes.
								dialog.dismiss();
								// 删除媒体源(包括底层删除)
								MediaLibrary.getInstance().deleteMediaList(delelteList);
							}
						}).setNegativeButton(Application.getAppString(R.string.dialog_cancel), null).create().show();
				break;
			case FUNCTION_INFO:
				// 弹出信息
				final AiproMedia aiproMedia = fileListView.getMediaList().get(0);
				String[] strFileInfo = new String[2];
				strFileInfo[0] = Application.getAppString(R.string.media_filepath) + aiproMedia.getLocation();
				strFileInfo[1] = Application.getAppString(R.string.media_size) + aiproMedia.getSize();
				UtilAssist.showInfoDialog(this.getActivity(), aiproMedia.getTitle(), strFileInfo, aiproMedia.getPicture());
				break;
			case FUNCTION_SHARED:
				// Sharing also takes the first media and passes its location as a local image
				// path; the share UI is shown with the application context.
				final AiproMedia sharedMedia = fileListView.getMediaList().get(0);
				OnekeyShare oks = new OnekeyShare();
				oks.getCallback();
				oks.setText("行车图片分享");
				oks.setImagePath(sharedMedia.getLocation());  //本地图片

				// 启动分享GUI
				oks.show(this.getActivity().getApplicationContext());
			// The shared case falls through to here, which only breaks.
			default:
				break;
		}
	}

	@Override
	public void onDestroy()
	{
		// Paired with the registration in initReceiver.
		getActivity().unregisterReceiver(broadcastReceiverForFileFragment);
		super.onDestroy();
	}

	/**
	 * 本地图片广播接受者
	 *
	 */
	class BroadcastReceiverForFileFragment extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 更新本地图片缩略图
			if (intent.getAction().equals("localmedia_addnewmedia"))
			{
				// Both actions trigger the same adapter refresh; any other action delivered
				// through the filter is ignored.
				fileListView.UpdateAdapter();
			}
			else if (intent.getAction().equals("thumbnail_completely"))
			{
				fileListView.UpdateAdapter();
			}
		}
	}
}

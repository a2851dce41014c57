package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.activity.PicturePlayerAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.appinterface.FileListInterface;
import com.renvevel.aiproforremote.appinterface.FunctionBarBtnInterface;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.desaysv.mn3000.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the local pictures with a function bar for the selected ones. A long click starts
 * selecting; while selecting, clicks toggle items. Buttons 0-2 (delete, info, share) go to the
 * FileListInterface with the selected positions, the all-select button toggles all.
 */
public class FileListView extends RelativeLayout implements FunctionBarBtnInterface {
	static final String TAG = "Aipro-FileListView";
	/** Buttons of the function bar before the all-select button. */
	static final int FUNCTION_BTN_NUM = 3;

	GridView mGridView;
	FunctionBar mFunctionBar;
	MediaDisplayAdapter mAdapter;
	FileListInterface mFileListInterface;

	void Logd(String msg) {
		Application.Logd(TAG, msg);
	}

	public FileListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_file_list_view, this, true);
		mGridView = (GridView) findViewById(R.id.filelistview_gv_media);

		// The adapter keeps its own list, so refreshing it never clears the library's list.
		mAdapter = new MediaDisplayAdapter(context);
		mAdapter.addAll(MediaLibrary.getInstance().getPictureItems());
		mGridView.setAdapter(mAdapter);

		initFunctionBar(context);
		setGridListener();
	}

	/**
	 * Buttons get ids 0, 1, 2 in order and the all-select button BTN_ALLSELECT. Info and share
	 * take exactly one selected item.
	 */
	void initFunctionBar(Context context) {
		mFunctionBar = new FunctionBar(context);
		mFunctionBar.addBtn(R.drawable.selector_btn_background, false);
		mFunctionBar.addBtn(R.drawable.selector_btn_background, true);
		mFunctionBar.addBtn(R.drawable.selector_btn_background, true);
		// addBtn labels every button as delete, so info and share get their own words.
		((Button) mFunctionBar.findViewById(FunctionBar.BTNNUM1)).setText("信    息");
		((Button) mFunctionBar.findViewById(FunctionBar.BTNNUM2)).setText("分    享");
		mFunctionBar.addAllSelectBtn();
		mFunctionBar.setBtnResponse(this);
		mFunctionBar.hide();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(mFunctionBar, params);
	}

	void setGridListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaDisplayAdapter.Select_State state = mAdapter.onItemClick(view, position);
				if (state == MediaDisplayAdapter.Select_State.SELECT_STATE_OFF) {
					// Not selecting: open the picture viewer on this picture of the library list.
					Intent intent = new Intent(getContext(), PicturePlayerAct.class);
					intent.putExtra(MessageName.KEYNAME_PICINDEX, position);
					getContext().startActivity(intent);
				} else {
					updateFunctionBar(state);
				}
			}
		});
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				updateFunctionBar(mAdapter.onItemLongClick(view, position));
				return true;
			}
		});
	}

	void updateFunctionBar(MediaDisplayAdapter.Select_State state) {
		if (state == MediaDisplayAdapter.Select_State.SELECT_STATE_CLOSE) {
			mFunctionBar.hide();
		} else {
			if (state == MediaDisplayAdapter.Select_State.SELECT_STATE_OPEN) {
				mFunctionBar.show(FUNCTION_BTN_NUM);
			}
			mFunctionBar.setSelectNum(mAdapter.getSelectItemNum());
		}
	}

	public void setResponse(FileListInterface fileListInterface) {
		mFileListInterface = fileListInterface;
	}

	/**
	 * The selected media, in selection order.
	 */
	public List<AiproMedia> getMediaList() {
		List<AiproMedia> mediaList = new ArrayList<AiproMedia>();
		for (Integer position : mAdapter.getSelectItemList()) {
			mediaList.add(mAdapter.getItem(position));
		}
		return mediaList;
	}

	/**
	 * Reloads the grid from the media library.
	 */
	public void UpdateAdapter() {
		Logd("UpdateAdapter");
		mAdapter.setNotifyOnChange(false);
		mAdapter.clear();
		mAdapter.addAll(MediaLibrary.getInstance().getPictureItems());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClickBtn(int id) {
		if (id == FunctionBar.BTN_ALLSELECT) {
			mAdapter.setAllSelect();
			mFunctionBar.setSelectNum(mAdapter.getSelectItemNum());
		} else if (mFileListInterface != null) {
			mFileListInterface.clickFunctionBarItem(id, mAdapter.getSelectItemList());
		}
	}

	@Override
	public void barHide() {
		mAdapter.clearSelect();
	}
}

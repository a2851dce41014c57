/*
 * Picture viewer toolbar with a title, back, previous, next and share buttons and a more toggle;
 * clicks on the four buttons are forwarded to a PicturePlayerBarInterface. The base widget's hooks
 * supply the layout, create the shared click listener in initMember, bind the views in findWidget
 * and attach the listener in setBtnOnListener. The more toggle gets no listener here. autoHide and
 * autoShow hide or show the whole bar.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvevel.aiproforremote.appinterface.AutoHideToolInterface;
import com.renvevel.aiproforremote.appinterface.PicturePlayerBarInterface;
import com.desaysv.mn3000.R;

public class PicturePlayerBar extends CustomGroupWidget implements AutoHideToolInterface {
	PicturePlayerBarInterface picturePlayerBarInterface;
	public void setResponseInterface(PicturePlayerBarInterface picturePlayerBarInterface) {
		this.picturePlayerBarInterface = picturePlayerBarInterface;
	}

	@Override
	public Object getClassInstance() {
		return this;
	}


	@Override
	protected int getViewsId() {
		return R.layout.picture_player_bar;
	}

	@Override
	protected void initMember() {
		// Must run before setBtnOnListener, which attaches this single listener to four buttons.
		mPicturePlayerBarBtnListener = new PicturePlayerBarBtnListener();
	}

	
	@Override
	protected void findWidget() {
		mTitle = (TextView)findViewById(R.id.pictureplayerbar_title);
		mImageBtnBack = (ImageButton)findViewById(R.id.pictureplayerbar_back);
		mToggleBtnMore = (ToggleButton)findViewById(R.id.pictureplayerbar_more);
		mImageBtnPre = (ImageButton)findViewById(R.id.pictureplayerbar_pre);
		mImageBtnNext = (ImageButton)findViewById(R.id.pictureplayerbar_next);
		mImageBtnShared = (ImageButton)findViewById(R.id.pictureplayerbar_shared);
	}

	public void setTitle(String Title) {
		mTitle.setText(Title);
	}

	@Override
	public void setBtnOnListener() {
		mImageBtnBack.setOnClickListener(mPicturePlayerBarBtnListener);
		mImageBtnPre.setOnClickListener(mPicturePlayerBarBtnListener);
		mImageBtnNext.setOnClickListener(mPicturePlayerBarBtnListener);
		mImageBtnShared.setOnClickListener(mPicturePlayerBarBtnListener);
	}
	
	public PicturePlayerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden previous and next buttons also give up their
	 * space.
	 */
	public void setSimpleState() {
		mImageBtnPre.setVisibility(View.GONE);
		mImageBtnNext.setVisibility(View.GONE);
	}

	TextView mTitle;
	ImageButton mImageBtnBack;
	ToggleButton mToggleBtnMore;
	ImageButton mImageBtnPre;
	ImageButton mImageBtnNext;
	ImageButton mImageBtnShared;
	private PicturePlayerBarBtnListener mPicturePlayerBarBtnListener;

	class PicturePlayerBarBtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dispatch is by view id. The response interface is called without a null check, so
			// setResponseInterface has to be called before any of these buttons is clicked.
			if(v.getId() == R.id.pictureplayerbar_back) {
				picturePlayerBarInterface.clickBack();
			} else if (v.getId() == R.id.pictureplayerbar_next) {
				picturePlayerBarInterface.clickNext();
			} else if(v.getId() == R.id.pictureplayerbar_pre) {
				picturePlayerBarInterface.clickPre();
			} else if (v.getId() == R.id.pictureplayerbar_shared) {
				picturePlayerBarInterface.clickShared();
			}

		}

	}


	@Override
	public void autoHide() {
		// GONE removes the bar from layout as well as from view until autoShow restores it.
		setVisibility(View.GONE);
	}


	@Override
	public void autoShow() {
		setVisibility(View.VISIBLE);		
	}
}

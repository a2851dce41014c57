package com.renvevel.aiproforremote.media;

import android.graphics.Bitmap;

import com.desaysv.mn3000.R;

/**
 * 界面显示的媒体项: a Media with its thumbnail (null until made; the default icon shows meanwhile)
 */
public abstract class AiproMedia {

	private Media mMedia;
	private Bitmap mPicture;

	public AiproMedia(Media media) {
		mMedia = media;
	}

	public String getTitle() {
		return mMedia.getTitle();
	}

	public String getSize() {
		return mMedia.getSize();
	}

	public String getLocation() {
		return mMedia.getLocation();
	}

	/**
	 * 缩略图, null when none has been made
	 */
	public Bitmap getPicture() {
		return mPicture;
	}

	public void setPicture(Bitmap picture) {
		mPicture = picture;
	}

	public int getDefaultPictureResID() {
		return mMedia.getDefaultPictureResID();
	}

	/**
	 * 叠加在缩略图上的标志 (the video mark), shown only if isHaveExpandPicture()
	 */
	public int getExpandPictureResID() {
		return R.drawable.icon_video;
	}

	public abstract boolean isHaveExpandPicture();
}

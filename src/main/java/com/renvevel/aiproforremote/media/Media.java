package com.renvevel.aiproforremote.media;

/**
 * 媒体: a title, a size text and a location (a plain file path for local media)
 */
public abstract class Media {

	private String mTitle;
	private String mSize;
	private String mLocation;

	public Media(String title, String size, String location) {
		mTitle = title;
		mSize = size;
		mLocation = location;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSize() {
		return mSize;
	}

	public String getLocation() {
		return mLocation;
	}

	/**
	 * 媒体类型: 0 video, 1 picture
	 */
	public abstract int getType();

	/**
	 * 没有缩略图时显示的图标
	 */
	public abstract int getDefaultPictureResID();
}

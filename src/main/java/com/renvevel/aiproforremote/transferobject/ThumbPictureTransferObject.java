package com.renvevel.aiproforremote.transferobject;

/**
 * 缩略图: kept in memory (ThumbnailCache), so there is no local path
 */
public class ThumbPictureTransferObject extends TransferObject {

	public ThumbPictureTransferObject(String name, String deviceDir) {
		super(name, deviceDir);
	}

	@Override
	public String getDownPath() {
		return "";
	}
}

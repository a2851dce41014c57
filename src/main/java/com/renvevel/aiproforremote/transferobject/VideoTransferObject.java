/*
 * Names a short-video download saved in the same folder as photos.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.manager.FileSystemManager;

/**
 * 短视频: saved in the download folder
 */
public class VideoTransferObject extends TransferObject {

	public VideoTransferObject(String name, String deviceDir) {
		super(name, deviceDir);
	}

	@Override
	public String getDownPath() {
		// The path matches PictureTransferObject's, so both kinds share the folder MediaLibrary
		// scans.
		return FileSystemManager.getInstance().getFileDownDirectory() + getName();
	}
}

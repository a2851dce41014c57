/*
 * Names a photo download saved where MediaLibrary looks for pictures.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.manager.FileSystemManager;

/**
 * 照片: saved in the download folder
 */
public class PictureTransferObject extends TransferObject {

	public PictureTransferObject(String name, String deviceDir) {
		super(name, deviceDir);
	}

	@Override
	public String getDownPath() {
		// After the transfer, transferCompletely reloads the library from this folder and
		// broadcasts the name as new media.
		return FileSystemManager.getInstance().getFileDownDirectory() + getName();
	}
}

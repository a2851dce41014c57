/*
 * Names a normal-video download and its save path.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.manager.FileSystemManager;

/**
 * 普通视频: saved in the normal video folder
 */
public class NormalVideoTransferObject extends TransferObject {

	public NormalVideoTransferObject(String name, String deviceDir) {
		super(name, deviceDir);
	}

	@Override
	public String getDownPath() {
		// Because this path is non-empty, transferCompletely reloads the media library and
		// broadcasts the name as new media.
		return FileSystemManager.getInstance().getNormalFileDownDirectory() + getName();
	}
}

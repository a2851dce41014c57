/*
 * Names an emergency-video download and where its bytes are saved.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.manager.FileSystemManager;

/**
 * 紧急视频: saved in the emergency video folder
 */
public class EmerVideoTransferObject extends TransferObject {

	public EmerVideoTransferObject(String name, String deviceDir) {
		super(name, deviceDir);
	}

	@Override
	public String getDownPath() {
		// The name is appended with no separator, so the directory text must already end with one.
		return FileSystemManager.getInstance().getEmerFileDownDirectory() + getName();
	}
}

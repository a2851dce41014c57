package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.manager.FileSystemManager;

/**
 * 文件列表 (photo.txt, share.txt, event.txt, normal.txt): saved in the cache folder
 */
public class RecordFileTransferObject extends TransferObject {

	public RecordFileTransferObject(String name, String deviceDir) {
		super(name, deviceDir);
	}

	@Override
	public String getDownPath() {
		return FileSystemManager.getInstance().getFileDownCacheDirectory() + getName();
	}
}

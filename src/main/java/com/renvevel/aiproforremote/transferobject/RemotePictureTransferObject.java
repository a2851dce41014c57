package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.manager.FileSystemManager;

/**
 * 设备中的照片
 * A picture only looked at (isShare) goes to the cache folder, a saved one to the download folder.
 * pathInDvr is the recorder's own name for it ("D:..."); the request uses deviceDir and name.
 */
public class RemotePictureTransferObject extends TransferObject {

	private boolean mIsShare;

	public RemotePictureTransferObject(String name, String deviceDir, String pathInDvr, boolean isShare) {
		super(name, deviceDir);
		mIsShare = isShare;
	}

	@Override
	public String getDownPath() {
		if (mIsShare) {
			return FileSystemManager.getInstance().getFileDownCacheDirectory() + getName();
		}
		return FileSystemManager.getInstance().getFileDownDirectory() + getName();
	}
}

package com.renvevel.aiproforremote.transferobject;

/**
 * 一个从设备下载的文件
 * The device is asked for deviceDir + "/" + name. size is -1 until the device reports it and -2
 * once the transfer has failed. Each kind decides where the bytes go through getDownPath(); ""
 * means they stay in memory as a thumbnail.
 */
public abstract class TransferObject {

	private String mName;
	private String mDeviceDir;
	private int mSize = -1;
	/* 下载完成时是否提示 */
	public boolean isShowTip = true;

	public TransferObject(String name, String deviceDir) {
		mName = name;
		mDeviceDir = deviceDir;
	}

	public String getName() {
		return mName;
	}

	/**
	 * 文件在设备中的路径
	 */
	public String getPathInDevice() {
		return mDeviceDir + "/" + mName;
	}

	public int getSize() {
		return mSize;
	}

	public void setSize(int size) {
		mSize = size;
	}

	/**
	 * 本地保存路径, "" for a thumbnail kept in memory
	 */
	public abstract String getDownPath();
}

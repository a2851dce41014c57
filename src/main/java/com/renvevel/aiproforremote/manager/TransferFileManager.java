package com.renvevel.aiproforremote.manager;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.transferobject.RecordFileTransferObject;
import com.renvevel.aiproforremote.transferobject.TransferObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件传输队列
 * One transfer at a time. The head of the list becomes currentTransferObject and stays listed
 * until it completes (or fails with size -2); only then is it removed and the next one started.
 * The 1025/1285 request of the current object stays at the head of CommandControl's queue until
 * then too, and leaves it here.
 */
public class TransferFileManager {

	static final String TAG = "Aipro-TransferFileManager";

	void Logd(String msg) {
		Application.Logd(TAG, msg);
	}

	/* 等待传输的对象, the current one included */
	public List<TransferObject> mTransferObjectList = Collections
			.synchronizedList(new ArrayList<TransferObject>());
	/* 正在传输的对象 */
	public TransferObject currentTransferObject;

	static class TransferFileManagerProduce {
		static TransferFileManager instance = new TransferFileManager();
	}

	public static TransferFileManager getInstance() {
		return TransferFileManagerProduce.instance;
	}

	private TransferFileManager() {
	}

	public TransferObject getCurrentTransferObject() {
		return currentTransferObject;
	}

	/**
	 * 加入队列, without starting
	 */
	public void addTranfserObject(TransferObject transferObject) {
		mTransferObjectList.add(transferObject);
	}

	/**
	 * 加入队列并开始传输 (nothing new starts while a transfer runs)
	 */
	public void addAndStartTranfserObject(TransferObject transferObject) {
		addTranfserObject(transferObject);
		startFileTransfer();
	}

	/**
	 * 开始下一个传输
	 */
	public synchronized void startFileTransfer() {
		// The list is cleared on reconnect (CommandSocket.connect); an object no longer listed is
		// no longer transferred.
		if (currentTransferObject != null && !mTransferObjectList.contains(currentTransferObject)) {
			currentTransferObject = null;
		}
		// A failed object (size -2) is dropped together with its request, which is still the head
		// of the command queue.
		if (currentTransferObject != null && currentTransferObject.getSize() == -2) {
			mTransferObjectList.remove(currentTransferObject);
			currentTransferObject = null;
			CommandControl.getInstance().dealCommand();
			CommandControl.getInstance().sendCommand();
		}
		if (currentTransferObject != null || mTransferObjectList.isEmpty()) {
			return;
		}
		currentTransferObject = mTransferObjectList.get(0);
		Logd("start transfer " + currentTransferObject.getPathInDevice());
		if (currentTransferObject.getDownPath().equals("")) {
			AmbaDeviceCommand.getFileThumbnail(currentTransferObject.getPathInDevice());
		} else {
			AmbaDeviceCommand.getFile(currentTransferObject.getPathInDevice());
		}
	}

	/**
	 * 当前传输完成 (called under FileSocket.lock)
	 */
	public synchronized void transferCompletely() {
		TransferObject transferObject = currentTransferObject;
		if (transferObject == null) {
			return;
		}
		mTransferObjectList.remove(transferObject);
		currentTransferObject = null;
		// The request answered by this transfer leaves the command queue, and the next command goes.
		CommandControl.getInstance().dealCommand();
		CommandControl.getInstance().sendCommand();

		String downPath = transferObject.getDownPath();
		if (transferObject instanceof RecordFileTransferObject) {
			// 文件列表
			DeviceAllInfo.getInstance().setbGetRecordFile(true);
			DeviceAllInfo.getInstance().setLocalRecordFilePath(downPath);
			UtilAssist.Util_SendBroadCast("get_recordfile_success", downPath);
		} else if (!downPath.equals("")) {
			// 下载的文件: the media library takes it in before the screens hear of it
			MediaLibrary.getInstance().loadMediaItems(Application.getInstance());
			UtilAssist.Util_SendBroadCast("localmedia_addnewmedia", transferObject.getName());
			if (transferObject.isShowTip) {
				Application.showToast("下载完成！");
			}
		}
		startFileTransfer();
	}

	/**
	 * 断开连接: everything queued is dropped
	 */
	public synchronized void breakLink() {
		mTransferObjectList.clear();
		currentTransferObject = null;
	}

	/**
	 * @return true while a transfer runs or waits
	 */
	public boolean getTransferState() {
		return !mTransferObjectList.isEmpty();
	}
}

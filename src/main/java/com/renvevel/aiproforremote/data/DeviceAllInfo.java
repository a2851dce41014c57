/*
 * Maps paths reported by the recorder into its mounted folder tree and queues transfer objects for
 * them with TransferFileManager, all through one shared instance reached by getInstance. Each add
 * method strips a leading "D:", prefixes a category folder under /tmp/fuse_d/, splits the result
 * at its last slash into directory and file name, and passes both to TransferObjectFactory before
 * the transfer starts. setRecordFilePath instead picks a listing command from the text file named
 * in the path. The file socket flag, current path and record file fields are shared state that
 * other callers set and read through the accessors.
 */
package com.renvevel.aiproforremote.data;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.factory.TransferObjectFactory;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.manager.TransferFileManager;
import com.renvevel.aiproforremote.transferobject.RemotePictureTransferObject;
import com.renvevel.aiproforremote.transferobject.TransferObject;

public class DeviceAllInfo {

	public void Logd(String msg) {
		Application.Logd(this.getClass().getCanonicalName(), msg);
	}

	/**
	 * Drive prefix the recorder puts on its paths; the add methods remove it before joining the
	 * rest to a device folder.
	 */
	static public final String PATHINDVR_D = "D:";
	static public  final String PATHINDEVICE = "/tmp/fuse_d/";
	/**
	 * Same character as '/', used with lastIndexOf to cut the directory off a mapped path.
	 */
	static public  final char DIRECTORY_SYMBOL = 0x2F;
	/**
	 * Written by addMicroVideo, addNormalVideo, addEmergencyVideo and pathTransform2 with the last
	 * path they mapped, as well as by setRecordFileName and setRecordFileDirectory.
	 */
	private String recordFileName;
	private String recordFileDirectory;
	private String mCurrentDirectory;
	/**
	 * Read by allowTransfer and written only through setFileSocketOpenState.
	 */
	private boolean mFileSocketOpenState;
	private boolean bGetNewRecordFile = false;
	private String localRecordFilePath;
	private DeviceAllInfo() {
	}

	/**
	 * Holder class whose static field is built when the class is first used, so getInstance
	 * returns the same object on each call.
	 */
	public static class DeviceAllInfoProduce{
		public static DeviceAllInfo instance = new DeviceAllInfo();
	}
	
	/**
	 * Stores nothing: it only sends a listing command through pathTransform, chosen by the file
	 * name in the path.
	 */
	public void setRecordFilePath(String pathInDvr){
		pathTransform(pathInDvr);
	}

	public static DeviceAllInfo getInstance() {
		return DeviceAllInfoProduce.instance;
	}

	public String getRecordFileDirectory() {
		return recordFileDirectory;
	}

	public void setRecordFileDirectory(String recordFileDirectory) {
		this.recordFileDirectory = recordFileDirectory;
	}

	public String getRecordFileName() {
		return recordFileName;
	}

	public void setRecordFileName(String recordFileName) {
		this.recordFileName = recordFileName;
	}
	
	public void setCurrentPath(String currentPath){
		mCurrentDirectory = currentPath;
	}
	
	public String getCurrentPath(){
		return mCurrentDirectory;
	}
	
	public void setFileSocketOpenState(boolean bFileSocketOpenState){
		mFileSocketOpenState = bFileSocketOpenState;
	}
	
	/**
	 * Maps a photo path into NORMAL/media001 and queues it with a lower-cased file name. For
	 * "D:abc/x.JPG" the mapped path is "/tmp/fuse_d/NORMAL/media001/abc/x.JPG", the directory is
	 * "/tmp/fuse_d/NORMAL/media001/abc" and the name is "x.jpg". A null path throws at startsWith.
	 */
	public void addPicture(String strPathInDvr){
		String strPathIndevice = null;
		String recordFileDirectory = null;
		String recordFileName = null;
		if (strPathInDvr.startsWith(PATHINDVR_D)) {
			strPathIndevice = PATHINDEVICE + "NORMAL/media001/"
					+ strPathInDvr.substring(PATHINDVR_D.length());
			Logd(strPathIndevice + "addPicture");
		} else {
			strPathIndevice = PATHINDEVICE + "NORMAL/media001/"
					+ strPathInDvr;
		}
		RemotePictureTransferObject transferObject;
		// The mapped path always holds the folder prefix, so both lastIndexOf calls find a slash
		// and the substrings cannot go out of range.
		if (strPathIndevice != null) {
			recordFileDirectory = strPathIndevice.substring(0,
					strPathIndevice.lastIndexOf(DIRECTORY_SYMBOL));
			recordFileName = strPathIndevice.substring(strPathIndevice
					.lastIndexOf('/') + 1);
		}
		
		// Uses the local name and directory, not the fields of the same names, so the shared
		// record file state is left unchanged.
		transferObject = TransferObjectFactory.produce(
				recordFileName.toLowerCase(), recordFileDirectory, strPathInDvr, false);
		TransferFileManager.getInstance().addAndStartTranfserObject(
				transferObject);
	}
	
	/**
	 * Same mapping as addPicture, but keeps the file name's case, passes true to the factory and
	 * clears isShowTip before the transfer is added and started.
	 */
	public void addPictureNoTip(String strPathInDvr) {
		String strPathIndevice = null;
		String recordFileDirectory = null;
		String recordFileName = null;
		if (strPathInDvr.startsWith(PATHINDVR_D)) {
			strPathIndevice = PATHINDEVICE + "NORMAL/media001/"
					+ strPathInDvr.substring(PATHINDVR_D.length());
			Logd(strPathIndevice + "addPicture");
		} else {
			strPathIndevice = PATHINDEVICE + "NORMAL/media001/"
					+ strPathInDvr;
		}
		RemotePictureTransferObject transferObject;
		if (strPathIndevice != null) {
			recordFileDirectory = strPathIndevice.substring(0,
					strPathIndevice.lastIndexOf(DIRECTORY_SYMBOL));
			recordFileName = strPathIndevice.substring(strPathIndevice
					.lastIndexOf('/') + 1);
		}
		transferObject = TransferObjectFactory.produce(
				recordFileName, recordFileDirectory, strPathInDvr, true);
		transferObject.isShowTip=false;
		TransferFileManager.getInstance().addAndStartTranfserObject(
				transferObject);
	}

	/**
	 * Maps like addPicture but asks the factory for a thumbnail object built from name and
	 * directory only, without the recorder path.
	 */
	public void addThumb(String strPathInDvr) {
		String strPathIndevice = null;
		String recordFileDirectory = null;
		String recordFileName = null;
		if (strPathInDvr.startsWith(PATHINDVR_D)) {
			strPathIndevice = PATHINDEVICE + "NORMAL/media001/"
					+ strPathInDvr.substring(PATHINDVR_D.length());
			Logd(strPathIndevice + "addPicture");
		} else {
			strPathIndevice = PATHINDEVICE + "NORMAL/media001/"
					+ strPathInDvr;
		}
		TransferObject transferObject;
		if (strPathIndevice != null) {
			recordFileDirectory = strPathIndevice.substring(0,
					strPathIndevice.lastIndexOf(DIRECTORY_SYMBOL));
			recordFileName = strPathIndevice.substring(strPathIndevice
					.lastIndexOf('/') + 1);
		}
		transferObject = TransferObjectFactory.produce(
				TransferObjectFactory.THUMB_TRANSFEROBJECT, recordFileName,
				recordFileDirectory);
		TransferFileManager.getInstance().addAndStartTranfserObject(
				transferObject);
	}

	/**
	 * Paths starting with "D:" go to NORMAL/media001 and all others go to SHARE before a thumbnail
	 * object is queued.
	 */
	public void addVideoThumb(String strPathInDvr) {
		String strPathIndevice = null;
		String recordFileDirectory = null;
		String recordFileName = null;
		if (strPathInDvr.startsWith(PATHINDVR_D)) {
			strPathIndevice = PATHINDEVICE + "NORMAL/media001/"
					+ strPathInDvr.substring(PATHINDVR_D.length());
			Logd(strPathIndevice + "addVideo");
		} else {
			strPathIndevice = PATHINDEVICE + "SHARE/" + strPathInDvr; 
		}
		TransferObject transferObject;
		if (strPathIndevice != null) {
			recordFileDirectory = strPathIndevice.substring(0,
					strPathIndevice.lastIndexOf(DIRECTORY_SYMBOL));
			recordFileName = strPathIndevice.substring(strPathIndevice
					.lastIndexOf('/') + 1);
		}
		transferObject = TransferObjectFactory.produce(
				TransferObjectFactory.THUMB_TRANSFEROBJECT, recordFileName,
				recordFileDirectory);
		TransferFileManager.getInstance().addAndStartTranfserObject(
				transferObject);
	}

	/**
	 * Reports the flag last passed to setFileSocketOpenState, which is false until then.
	 */
	public synchronized boolean allowTransfer() {
		return mFileSocketOpenState;
	}
	
	/**
	 * Maps into SHARE whether or not the path carries "D:", and writes the split result into the
	 * instance fields recordFileDirectory and recordFileName, which the getters then return.
	 */
	public void addMicroVideo(String strPathInDvr){
		String strPathIndevice = null;
		if (strPathInDvr.startsWith(PATHINDVR_D)) {
			strPathIndevice = PATHINDEVICE + "SHARE/"
					+ strPathInDvr.substring(PATHINDVR_D.length());
			Logd(strPathIndevice + "addPicture");
		} else {
			strPathIndevice = PATHINDEVICE + "SHARE/" + strPathInDvr; 
		}
		TransferObject transferObject;
		if (strPathIndevice != null) {
			recordFileDirectory = strPathIndevice.substring(0,
					strPathIndevice.lastIndexOf(DIRECTORY_SYMBOL));
			recordFileName = strPathIndevice.substring(strPathIndevice
					.lastIndexOf('/') + 1);
		}
		transferObject = TransferObjectFactory.produce(
				TransferObjectFactory.VIDEO_TRANSFEROBJECT, recordFileName,
				recordFileDirectory);
		TransferFileManager.getInstance().addAndStartTranfserObject(
				transferObject);
	}
	
	/**
	 * Same as addMicroVideo, but under NORMAL/media001 and with a normal-video transfer object.
	 */
	public void addNormalVideo(String strPathInDvr){
		String strPathIndevice = null;
		if (strPathInDvr.startsWith(PATHINDVR_D)) {
			strPathIndevice = PATHINDEVICE + "NORMAL/media001/"
					+ strPathInDvr.substring(PATHINDVR_D.length());
			Logd(strPathIndevice + "addPicture");
		} else {
			strPathIndevice = PATHINDEVICE + "NORMAL/media001/"
					+ strPathInDvr;
		}
		TransferObject transferObject;
		if (strPathIndevice != null) {
			recordFileDirectory = strPathIndevice.substring(0,
					strPathIndevice.lastIndexOf(DIRECTORY_SYMBOL));
			recordFileName = strPathIndevice.substring(strPathIndevice
					.lastIndexOf('/') + 1);
		}
		transferObject = TransferObjectFactory.produce(
				TransferObjectFactory.Normal_VIDEO_TRANSFEROBJECT, recordFileName, recordFileDirectory);
		TransferFileManager.getInstance().addAndStartTranfserObject(
				transferObject);
	}

	/**
	 * Same as addMicroVideo, but under EVENT and with an emergency-video transfer object.
	 */
	public void addEmergencyVideo(String strPathInDvr){
		String strPathIndevice = null;
		if (strPathInDvr.startsWith(PATHINDVR_D)) {
			strPathIndevice = PATHINDEVICE + "EVENT/"
					+ strPathInDvr.substring(PATHINDVR_D.length());
			Logd(strPathIndevice + "addPicture");
		} else {
			strPathIndevice = PATHINDEVICE + "EVENT/"
					+ strPathInDvr;
		}
		TransferObject transferObject;
		if (strPathIndevice != null) {
			recordFileDirectory = strPathIndevice.substring(0,
					strPathIndevice.lastIndexOf(DIRECTORY_SYMBOL));
			recordFileName = strPathIndevice.substring(strPathIndevice
					.lastIndexOf('/') + 1);
		}
		transferObject = TransferObjectFactory.produce(
				TransferObjectFactory.Emergency_VIDEO_TRANSFEROBJECT, recordFileName,
				recordFileDirectory);
		TransferFileManager.getInstance().addAndStartTranfserObject(
				transferObject);
	}
	
	/**
	 * Checks share.txt, photo.txt, event.txt and normal.txt in that order with contains, so only
	 * the first match sends a command; a path with none of them does nothing.
	 */
	public void pathTransform(String strPathInDvr) {
		if(strPathInDvr.contains("share.txt")){
			AmbaDeviceCommand.getVideoFile();
		}else if(strPathInDvr.contains("photo.txt")){
			AmbaDeviceCommand.getPhotoFile();
		}else if(strPathInDvr.contains("event.txt")){
			AmbaDeviceCommand.getEventFile();
		}else if(strPathInDvr.contains("normal.txt")){
			AmbaDeviceCommand.getNormalVideoFile();
		}
	}
	/**
	 * Maps under /tmp/fuse/RECORD/ rather than /tmp/fuse_d/, stores the split in the instance
	 * fields and queues a record-file object, logging the queue size before adding it.
	 */
	public void pathTransform2(String strPathInDvr) {
		String strPathIndevice;
		if (strPathInDvr.startsWith(PATHINDVR_D)) {
			strPathIndevice = "/tmp/fuse/RECORD/"
					+ strPathInDvr.substring(PATHINDVR_D.length());
			Logd(strPathIndevice + "addPicture");
		} else {
			strPathIndevice = "/tmp/fuse/RECORD/" + strPathInDvr;
		}
		TransferObject transferObject;
		if (strPathIndevice != null) {
			recordFileDirectory = strPathIndevice.substring(0,
					strPathIndevice.lastIndexOf(DIRECTORY_SYMBOL));
			recordFileName = strPathIndevice.substring(strPathIndevice
					.lastIndexOf('/') + 1);
		}
		transferObject = TransferObjectFactory.produce(
				TransferObjectFactory.RECORDFILE_TRANSFEROBJECT, recordFileName,
				recordFileDirectory);
		Logd("----------pathTransform2----TransferObjectList.size:"+TransferFileManager.getInstance().mTransferObjectList.size());
		TransferFileManager.getInstance().addAndStartTranfserObject(
				transferObject);
	}
	/**
	 * Maps each path straight under /tmp/fuse_d/ with no category folder and adds every object
	 * without starting it, then starts the transfer once for the whole batch. An empty array still
	 * calls startFileTransfer.
	 */
	public void addTransferTask(String[] strFileArray){
		String strPathInDvr = null;
		String strPathIndevice = null;
		String recordFileDirectory = null;
		String recordFileName = null;
		
		for (int i =0; i < strFileArray.length; i++) {
			strPathInDvr = strFileArray[i];
			if(strPathInDvr.startsWith(PATHINDVR_D)){
				strPathIndevice = PATHINDEVICE
						+ strPathInDvr.substring(PATHINDVR_D.length());
			} else {
				strPathIndevice = PATHINDEVICE + strPathInDvr;
			}
			RemotePictureTransferObject transferObject;
			if (strPathIndevice != null) {
				recordFileDirectory = strPathIndevice.substring(0,
						strPathIndevice.lastIndexOf(DIRECTORY_SYMBOL));
				recordFileName = strPathIndevice.substring(strPathIndevice
						.lastIndexOf('/') + 1);
			}
			transferObject = TransferObjectFactory.produce(
					recordFileName, recordFileDirectory, strPathInDvr, true);
			TransferFileManager.getInstance().addTranfserObject(
					transferObject);
		}
		TransferFileManager.getInstance().startFileTransfer();
	}
	
	/**
	 * Returns bGetNewRecordFile, which stays false until setbGetRecordFile changes it.
	 */
	public boolean isbGetRecordFile() {
		return bGetNewRecordFile;
	}

	public void setbGetRecordFile(boolean bGetRecordFile) {
		this.bGetNewRecordFile = bGetRecordFile;
	}

	public String getLocalRecordFilePath() {
		return localRecordFilePath;
	}

	public void setLocalRecordFilePath(String localRecordFilePath) {
		this.localRecordFilePath = localRecordFilePath;
	}

}

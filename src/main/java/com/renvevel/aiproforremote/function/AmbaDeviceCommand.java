/*
 * Turns each camera operation into a queued command: every method builds a JSON string through
 * AmbaJsonCommandString and passes it, with a numeric code, to addCommand on the CommandControl
 * singleton. No method here sends, waits or reads a reply; delivery and ordering belong to
 * CommandControl's queue. Many methods share one code and differ only in the JSON they pass, so
 * the code alone does not identify a request. The class keeps no state of its own.
 */
package com.renvevel.aiproforremote.function;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommandString;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.manager.CommandControl;

public class AmbaDeviceCommand {
	public static final String TAG = "Aipro" + "-"
			+ AmbaDeviceCommand.class.getSimpleName();

	private static void Logd(String strMsg) {
		Application.Logd(TAG, strMsg);
	}

	private static void Loge(String strMsg) {
		Application.Logd(TAG, strMsg);
	}

    /**
     * Prefixes strParam with "/tmp/fuse_d/" before building the JSON, so the caller passes a name
     * relative to that directory; the code 0x506 is the same one putFile uses.
     */
    public static void PutFile(String strParam, String strMd5Sum, int iSize){
        CommandControl.getInstance().addCommand(0x506,
                AmbaJsonCommandString.getPutFileJson("/tmp/fuse_d/"+strParam, strMd5Sum, iSize));
    }

	/**
	 * Uses the same 0x506 code as PutFile, but passes the file name unchanged, takes the MD5 first
	 * and takes the size as a long rather than an int.
	 */
	public static void putFile(String md5, final String strFileName,long size){
		CommandControl.getInstance().addCommand(0x506 ,
				AmbaJsonCommandString.PutFile(md5, strFileName,size));
	}

	/**
	 * Queues code 0x101; StopSessionJson uses the next code, 0x102.
	 */
	public static void startSession() {
		CommandControl.getInstance().addCommand(0x101,
				AmbaJsonCommandString.getStartSessionJson());
	}

	public static void StopSessionJson() {
		CommandControl.getInstance().addCommand(0x102,
				AmbaJsonCommandString.getStopSessionJson());
	}

	public static void getCurrentSetting() {
		CommandControl.getInstance().addCommand(0x03,
				AmbaJsonCommandString.getCurrentSettingJson());
	}

	/**
	 * The caller supplies the time text; SetCameraTime builds the same JSON with the same code 2
	 * from UtilAssist.getSystemtime().
	 */
	public static void setCameraClock(String time) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString.getSetCameraTime(time));
	}

	/**
	 * This setter and each one through setVideoPx use code 1, pass the value string unchanged to
	 * their own builder and differ only in the JSON produced.
	 */
	public static void setParkingMode(String value) {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getSetParkingMode(value));
	}

	public static void setMoveDetect(String value) {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getSetMoveDetect(value));
	}

	public static void setSound(String value) {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getSetSound(value));
	}

	public static void setMic(String value) {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getSetMic(value));
	}

	public static void setMovieLength(String value) {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getSetMovieLength(value));
	}
	public static void setADAS(String value) {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getSetADAS(value));
	}
	
	public static void setEdog(String value) {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getSetEdog(value));
	}
	public static void setPowerOnBeep(String value) {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getSetPowerOnBeep(value));
	}
	public static void setGsensor(String value) {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getSetGsensor(value));
	}
	public static void setVideoPx(String value) {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getSetVideoPx(value));
	}

	/**
	 * Takes no argument and queues code 4 with the builder's fixed JSON.
	 */
	public static void Format() {
		CommandControl.getInstance().addCommand(4,
				AmbaJsonCommandString.getFormatJson());
	}

	/**
	 * getTotalSpace and getFreeSpace share code 5; only their JSON tells the two requests apart.
	 */
	public static void getTotalSpace() {
		CommandControl.getInstance().addCommand(5,
				AmbaJsonCommandString.getTotalSpaceJson());
	}

	public static void getFreeSpace() {
		CommandControl.getInstance().addCommand(5,
				AmbaJsonCommandString.getFreeSpaceJson());
	}

	/**
	 * Queues code 11, and getBattery below queues 13; neither takes an argument.
	 */
	public static void getDeviceInfo() {
		CommandControl.getInstance().addCommand(11,
				AmbaJsonCommandString.getDeviceInfo());
	}

	public static void getFileNum() {
		CommandControl.getInstance().addCommand(6,
				AmbaJsonCommandString.getFileNumJson());
	}
	
	public static void getBattery() {
		CommandControl.getInstance().addCommand(13,
				AmbaJsonCommandString.getBatteryJson());
	}

	/**
	 * startRecord and stopRecord queue the same codes and JSON as startRecordByUser and
	 * stopRecordByUser, so within this class each pair is interchangeable.
	 */
	public static void startRecord() {
		CommandControl.getInstance().addCommand(0x201,
				AmbaJsonCommandString.getStartRecordJson());
	}

	public static void stopRecord() {
		CommandControl.getInstance().addCommand(0x202,
				AmbaJsonCommandString.getStopRecordJson());
	}

	/**
	 * Queues code 0x203, the code after the start and stop record pair.
	 */
	public static void getRecordTime() {
		CommandControl.getInstance().addCommand(0x203,
				AmbaJsonCommandString.getRecordTimeJson());
	}

	/**
	 * The builder turns the boolean flag into JSON; code 2 is shared with the video and photo Set
	 * methods further down.
	 */
	public static void SetStdDefVideo(boolean bStdDefVideo) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString.getSetStdDefVideo(bStdDefVideo));
	}

	public static void SetStreamWhileRecord(boolean bStreamWhileRecord) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString
						.getSetStreamWhileRecord(bStreamWhileRecord));
	}

	public static void setStreamType(String strStreamType) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString.getSetStreamType(strStreamType));
	}

	/**
	 * Uses code 1 and the same builder as getCurrentAppStatus, whose 0x01 is the same value, so
	 * both methods queue identical commands.
	 */
	public static void getAppStatus() {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getCurrentAppStatus());
	}

	/**
	 * Reads the clock with code 1, the same code used by the setters above.
	 */
	public static void getCameraClock() {
		CommandControl.getInstance().addCommand(1,
				AmbaJsonCommandString.getCameraClock());
	}

	/**
	 * Queues code 0x504; the directory-setting methods use 0x503 instead.
	 */
	public static void getCurrentDirectory() {
		CommandControl.getInstance().addCommand(0x504,
				AmbaJsonCommandString.getCurrentDirectory());
	}

	/**
	 * Queues code 0x8000019 once per call, so a caller that repeats it adds one queue entry per
	 * call.
	 */
	public static void sendHeart() {
		CommandControl.getInstance().addCommand(0x8000019,
				AmbaJsonCommandString.SendHeart());
	}

	/**
	 * The four update notices use distinct codes: 0x8000013 and 0x8000014 for the version pair,
	 * 0x800001c and 0x800001d for the Dog pair.
	 */
	public static void notifyUpdate() {
		CommandControl.getInstance().addCommand(0x8000013,
				AmbaJsonCommandString.notifyUpdate());
	}
	
	public static void notifyUpdateDog() {
		CommandControl.getInstance().addCommand(0x800001c,
				AmbaJsonCommandString.notifyUpdateDog());
	}
	public static void notifyCompleteUpdateDog() {
		CommandControl.getInstance().addCommand(0x800001d,
				AmbaJsonCommandString.notifyCompleteUpdateDog());
	}
	public static void notifyCompleteUpdateVersion() {
		CommandControl.getInstance().addCommand(0x8000014,
				AmbaJsonCommandString.notifyCompleteUpdate());
	}
	/**
	 * ReCarRoad and RestoreDefault take no argument and queue codes 0x800001a and 0x800001b.
	 */
	public static void ReCarRoad() {
		CommandControl.getInstance().addCommand(0x800001a,
				AmbaJsonCommandString.ReCarRoad());
	}
	public static void RestoreDefault() {
		CommandControl.getInstance().addCommand(0x800001b,
				AmbaJsonCommandString.ReStoreDefault());
		
	}

	/**
	 * The four file-list requests use the adjacent codes 0x800000f to 0x8000012, one per list.
	 */
	public static void getPhotoFile() {
		CommandControl.getInstance().addCommand(0x8000011,
				AmbaJsonCommandString.getPhotoFile());
	}

	public static void getNormalVideoFile() {
		CommandControl.getInstance().addCommand(0x800000f,
				AmbaJsonCommandString.getNormalVideoFile());
	}
	

	public static void getVideoFile() {
		CommandControl.getInstance().addCommand(0x8000012,
				AmbaJsonCommandString.getVideoFile());
	}

	public static void getEventFile() {
		CommandControl.getInstance().addCommand(0x8000010,
				AmbaJsonCommandString.getEventFile());
	}

	/**
	 * setCurrentDirectoryDefault, setTrackDirectory and setCurrentDirectory all use 0x503; the
	 * first two take no path and leave the directory to the builder.
	 */
	public static void setCurrentDirectoryDefault() {
		CommandControl.getInstance().addCommand(0x503,
				AmbaJsonCommandString.getSetCurrentDirectory());
	}
	public static void setTrackDirectory() {
		CommandControl.getInstance().addCommand(0x503,
				AmbaJsonCommandString.getSetTrackDirectory());
	}

	/**
	 * Both thumbnail requests use 0x401 with the given file name; the IDR variant differs only in
	 * the JSON its builder makes.
	 */
	public static void getFileThumbnail(final String fileName) {
		CommandControl.getInstance().addCommand(0x401,
				AmbaJsonCommandString.getFileThumbnail(fileName));
	}
	public static void getFileThumbnailIDR(final String fileName) {
		CommandControl.getInstance().addCommand(0x401,
				AmbaJsonCommandString.getFileThumbnailIDR(fileName));
	}

	/**
	 * Queues code 0x502 with no argument.
	 */
	public static void getListFile() {
		CommandControl.getInstance().addCommand(0x502,
				AmbaJsonCommandString.getListFile());
	}

	/**
	 * Queues code 0x8000003 with no argument.
	 */
	public static void getRecordFileLocation() {
		CommandControl.getInstance().addCommand(0x8000003,
				AmbaJsonCommandString.getRecordFileLocation());
	}

	/**
	 * The success and failure reports for a remote file use 0x8000001 and 0x8000002 and take the
	 * same path argument.
	 */
	public static void getRemoteFileSuccess(final String filePath) {
		CommandControl.getInstance().addCommand(0x8000001,
				AmbaJsonCommandString.getRemoteFileSuccess(filePath));
	}

	public static void getRemoteFileFail(final String filePath) {
		CommandControl.getInstance().addCommand(0x8000002,
				AmbaJsonCommandString.getRemoteFileFail(filePath));
	}

	public static void setCurrentDirectory(final String strDirectory) {
		CommandControl.getInstance().addCommand(0x503,
				AmbaJsonCommandString.getSetCurrentDirectory(strDirectory));
	}

	public static void getCurrentAppStatus() {
		CommandControl.getInstance().addCommand(0x01,
				AmbaJsonCommandString.getCurrentAppStatus());
	}

	/**
	 * resetViewFinder and StopViewFinder use 0x103 and 0x104, the codes after the session pair.
	 */
	public static void resetViewFinder() {
		CommandControl.getInstance().addCommand(0x103,
				AmbaJsonCommandString.getResetViewFinder());
	}

	public static void StopViewFinder() {
		CommandControl.getInstance().addCommand(0x104,
				AmbaJsonCommandString.getStopViewFinder());
	}

	/**
	 * Fetching uses 0x505, deleting 0x501 and file info 0x402; each passes the path unchanged to
	 * its builder.
	 */
	public static void getFile(final String strFileName) {
		CommandControl.getInstance().addCommand(0x505,
				AmbaJsonCommandString.getFile(strFileName));

	}
	
	public static void deleteFile(final String strFilePath) {
		
		CommandControl.getInstance().addCommand(0x501,
				AmbaJsonCommandString.getDeleteFile(strFilePath));
	}

	public static void getFileInfo(final String strFilePath) {
		CommandControl.getInstance().addCommand(0x402,
				AmbaJsonCommandString.getFileInfo(strFilePath));
	}

	/**
	 * Each of the seven option queries down to getPhotoStampOption shares code 9 and differs only
	 * in the builder called.
	 */
	public static void getVideoResolutionOption() {
		CommandControl.getInstance().addCommand(9,
				AmbaJsonCommandString.getVideoResolutionOption());
	}

	public static void getVideoQualityOption() {
		CommandControl.getInstance().addCommand(9,
				AmbaJsonCommandString.getVideoQualityOption());
	}

	public static void getVideoWDROption() {
		CommandControl.getInstance().addCommand(9,
				AmbaJsonCommandString.getVideoWDROption());
	}

	public static void getVideoStampOption() {
		CommandControl.getInstance().addCommand(9,
				AmbaJsonCommandString.getVideoStampOption());
	}

	public static void getPhotoSizeOption() {
		CommandControl.getInstance().addCommand(9,
				AmbaJsonCommandString.getPhotoSizeOption());
	}

	public static void getPhotoQualityOption() {
		CommandControl.getInstance().addCommand(9,
				AmbaJsonCommandString.getPhotoQualityOption());
	}

	public static void getPhotoStampOption() {
		CommandControl.getInstance().addCommand(9,
				AmbaJsonCommandString.getPhotoStampOption());
	}

	public static void startRecordByUser() {
		CommandControl.getInstance().addCommand(0x201,
				AmbaJsonCommandString.getStartRecordJson());
	}

	public static void stopRecordByUser() {
		CommandControl.getInstance().addCommand(0x202,
				AmbaJsonCommandString.getStopRecordJson());
	}

	/**
	 * Photo capture queues code 0x301.
	 */
	public static void TakePhotoByUser() {
		CommandControl.getInstance().addCommand(0x301,
				AmbaJsonCommandString.getTakePhotoJson());
	}

	public static void SetVideoStamp(String strVideoStamp) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString.getSetVideoStamp(strVideoStamp));
	}

	/**
	 * SetWifiName and SetWifiPWD use separate codes, while setWifiSSIDOrPassword below sends both
	 * values in one command under 0x800000a.
	 */
	public static void SetWifiName(String value) {
		CommandControl.getInstance().addCommand(0x800000b,
				AmbaJsonCommandString.setWifiName(value));
	}

	public static void SetWifiPWD(String value) {
		CommandControl.getInstance().addCommand(0x800000c,
				AmbaJsonCommandString.setWifiPwd(value));
	}

	public static void SetVideoQuality(String strVideoQuality) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString.getSetVideoQuality(strVideoQuality));
	}
	public static void SetVideoResolution(String strVideoResolution) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString.getSetVideoResolution(strVideoResolution));
	}

	public static void SetVideoDynamic(String VideoDynmic) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString.getSetVideoDynamic(VideoDynmic));
	}

	public static void SetPhotoStamp(String strPhotoStamp) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString.getSetPhotoStamp(strPhotoStamp));
	}

	public static void SetPhotoQuality(String strPhotoQuality) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString.getSetPhotoQuality(strPhotoQuality));
	}

	public static void SetPhotoSize(String PhotoSize) {
		CommandControl.getInstance().addCommand(2,
				AmbaJsonCommandString.getSetPhotoSize(PhotoSize));
	}

	/**
	 * Reads UtilAssist.getSystemtime() when called, so the queued JSON holds the time at queueing,
	 * not at sending.
	 */
	public static void SetCameraTime() {
		CommandControl.getInstance().addCommand(
				2,
				AmbaJsonCommandString.getSetCameraTime(UtilAssist
						.getSystemtime()));
	}

	public static void setWifiSSIDOrPassword(final String wifiSSID,final String wifiPassword) {
		CommandControl.getInstance().addCommand(0x800000a,
				AmbaJsonCommandString.getSetWifiSSIDOrPassword(wifiSSID,wifiPassword));
	}

	// 0x701
	public static void replySessionHolder() {
        // Queues the reply JSON like any other command; nothing here checks whether a matching
        // request came first.
        CommandControl.getInstance().addCommand(0x701,AmbaJsonCommandString.getReplySessionHolder());
	}
	
}

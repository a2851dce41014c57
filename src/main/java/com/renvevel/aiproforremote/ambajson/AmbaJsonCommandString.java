/*
 * Builds the command strings for each camera operation: playback, file, Wi-Fi, settings, updates
 * and sessions. Each static method hands a fixed numeric message id to a JsonProduction builder,
 * sometimes with a parameter string and a boolean flag, and returns that builder's string
 * unchanged. Setters share id 2 with a setting key and caller value, single-setting reads use id
 * 1, option-list queries use id 9, and commands without a parameter use the one-argument overload.
 * The only shared state is the two prefix fields used when building the combined SSID and password
 * parameter.
 */
package com.renvevel.aiproforremote.ambajson;

import com.renvevel.aiproforremote.app.Application;

public class AmbaJsonCommandString {

	/**
	 * These fields are public and not final, so reassigning them changes what
	 * getSetWifiSSIDOrPassword builds. setWifiName and setWifiPwd are not affected, because they
	 * use their own literal prefixes.
	 */
	public static String SSID_SYMBOL = "ssid:";
	public static String PASSWORD_SYMBOL = "pw:";

	/**
	 * Forwards to Application.Logd under the fixed tag string written here; nothing else in this
	 * class calls it.
	 */
	public static void Logd(String msg) {
		Application.Logd("AmbaJsonCommandSting", msg);
	}

	/**
	 * 指定大小的写入文件
	 * 
	 * @param strParam
	 * @return
	 */
	public static String getPutFileJson(String strParam, String strMd5Sum, int iSize) {
		// Uses the JsonProduction.MSG_PUT_FILE constant instead of a literal id and takes the size
		// as an int. PutFile below builds its upload request through a separate builder that takes
		// a long size.
		return JsonProduction.getJsonContent(JsonProduction.MSG_PUT_FILE, strParam, strMd5Sum, iSize);
	}

	/**
	 * 开始会话
	 * 
	 * @return
	 */
	public static String getStartSessionJson() {
		// Starting a session has its own no-argument builder, while stopping it goes through the
		// generic one-argument overload with id 258.
		return JsonProduction.getSessionJsonContent();
	}

	/**
	 * 关闭会话
	 * 
	 * @return
	 */
	public static String getStopSessionJson() {
		return JsonProduction.getJsonContent(258);
	}

	/**
	 * 获取当前参数
	 * 
	 * @return
	 */
	public static String getCurrentSettingJson() {
		return JsonProduction.getJsonContent(3);
	}

	/**
	 * 获取当前的拍照分辨率设
	 * 
	 * @return
	 */
	public static String getPhotoResolutionValue() {
		// Passes the same arguments as getPhotoSizeOption, so both methods return identical
		// strings.
		return JsonProduction.getJsonContent(9, "photo_size", false);
	}

	/**
	 * 发送格式化命令
	 * 
	 * @return
	 */
	public static String getFormatJson() {
		// The drive name "D:" is fixed here, so callers cannot choose which storage to format.
		return JsonProduction.getJsonContent(4, "D:", false);
	}

	/**
	 * 获取总内存
	 * 
	 * @return
	 */
	public static String getTotalSpaceJson() {
		// Shares id 5 with getFreeSpaceJson; only the "total" or "free" parameter tells the two
		// requests apart.
		return JsonProduction.getJsonContent(5, "total", true);
	}

	/**
	 * 上传文件
	 * 
	 * @param md5
	 *            文件md5
	 * @param filePath
	 *            文件所在路径
	 * @return
	 */
	public static String PutFile(String md5, String filePath, long size) {
		return JsonProduction.getJsonContentPutFile(md5, filePath, size);
	}

	/**
	 * 获取可使用的内存
	 * 
	 * @return
	 */
	public static String getFreeSpaceJson() {
		return JsonProduction.getJsonContent(5, "free", true);
	}

	/**
	 * 获得设备信息
	 * 
	 * @return
	 */
	public static String getDeviceInfo() {
		// Parameterless commands like this one pass only an id; the one-argument overload is the
		// only input, so the result depends on the id alone.
		return JsonProduction.getJsonContent(11);
	}
	
	/**
	 * 获取文件数量
	 * @return
	 */
	public static String getFileNumJson() {
		return JsonProduction.getJsonContent(6);
	}
	
	/**
	 * 获取电池电量
	 * @return
	 */
	public static String getBatteryJson() {
		return JsonProduction.getJsonContent(13);
	}

	/*
	 * 开始行车记录
	 */
	public static String getStartRecordJson() {
		return JsonProduction.getJsonContent(513);
	}

	/*
	 * 停止记录（行车记录和定时拍照记录）
	 */
	public static String getStopRecordJson() {
		return JsonProduction.getJsonContent(514);
	}

	/*
	 * 获取行车记录和定时拍照 记录时间
	 */
	public static String getRecordTimeJson() {
		return JsonProduction.getJsonContent(515);
	}

	/**
	 * 获取码流类型
	 * 
	 * @return
	 */
	public static String getStremOutType() {
		// Same id-1, key, true shape as getCameraClock and getCurrentAppStatus, which read one
		// named setting.
		return JsonProduction.getJsonContent(1, "dual_streaming", true);
	}

	/**
	 * 拍照
	 * 
	 * @return
	 */
	public static String getTakePhotoJson() {
		return JsonProduction.getJsonContent(769);
	}

	/**
	 * 使Wifi重新启动
	 * 
	 * @return
	 */
	public static String getWifiRestartJson() {
		return JsonProduction.getJsonContent(1537);
	}
	
	/**
	 * 设置Wifi名称
	 * @param para
	 * @return
	 */
	public static String setWifiName(String para) {
		// The "ssid:" prefix is written inline rather than taken from SSID_SYMBOL. Java string
		// concatenation turns a null para into "ssid:null" rather than failing.
		return JsonProduction.getJsonContent(134217739, "ssid:" + para, false);
	}
	
	/**
	 * 设置WIFI密码
	 * @param para
	 * @return
	 */
	public static String setWifiPwd(String para) {
		// Uses a literal "pw:" prefix like setWifiName does, independent of PASSWORD_SYMBOL; a
		// null para becomes "pw:null".
		return JsonProduction.getJsonContent(134217740, "pw:" + para, false);
	}

	/**
	 * 设置视频时间水印
	 * 
	 * @param strValue
	 * @return
	 */
	public static String getSetVideoStamp(String strValue) {
		// Every setter below uses the four-argument overload: id 2, the setting key, the caller's
		// value and true. The value is passed through without checks, so the caller must supply a
		// value the camera accepts for that key.
		return JsonProduction.getJsonContent(2, "video_stamp", strValue, true);
	}
	

    /**
     * 设置视频质量
     * 
     * @param strValue
     * @return
     */
    public static String getSetVideoQuality(String strValue) {
        return JsonProduction.getJsonContent(2, "video_quality", strValue, true);
    }
    
    /**
     * 设置视频分辨率
     * 
     * @param strValue
     * @return
     */
    public static String getSetVideoResolution(String strValue) {
        return JsonProduction.getJsonContent(2, "video_resolution", strValue, true);
    }
    
    /**
     * 设置视频宽动态
     * 
     * @param strValue
     * @return
     */
    public static String getSetVideoDynamic(String strValue) {
        return JsonProduction.getJsonContent(2, "video_WDR", strValue, true);
    }
    
    /**
     * 设置拍照水印
     * 
     * @param strValue
     * @return
     */
    public static String getSetPhotoStamp(String strValue) {
        return JsonProduction.getJsonContent(2, "photo_stamp", strValue, true);
    }
    
    /**
     * 设置拍照质量
     * 
     * @param strValue
     * @return
     */
    public static String getSetPhotoQuality(String strValue) {
        return JsonProduction.getJsonContent(2, "photo_quality", strValue, true);
    }
    
    /**
     * 设置拍照尺寸
     * 
     * @param strValue
     * @return
     */
    public static String getSetPhotoSize(String strValue) {
        return JsonProduction.getJsonContent(2, "photo_size", strValue, true);
    }
    
    
	/**
	 * 设置相机时间
	 * 
	 * @param strTime
	 * @return
	 */
	public static String getSetCameraTime(String strTime) {
		// The time string is forwarded as given, so its format must be prepared by the caller.
		return JsonProduction.getJsonContent(2, "camera_clock", strTime, true);
	}

	/**
	 * 设置停车监控
	 * 
	 * @param strValue
	 * @return
	 */
	public static String getSetParkingMode(String strValue) {
		// Keys with the "apk_" prefix from here on follow the same id-2 setter pattern; only the
		// key string differs.
		return JsonProduction.getJsonContent(2, "apk_parking_mode", strValue, true);
	}
	
	/**
	 * 移动侦测
	 * @param value
	 * @return
	 */
	public static String getSetMoveDetect(String value) {
	    return JsonProduction.getJsonContent(2, "apk_motion_detect", value, true);
	} 
	
	/**
	 * 系统声音
	 * @param value
	 * @return
	 */
	public static String getSetSound(String value) {
	    return JsonProduction.getJsonContent(2, "apk_sys_sound", value, true);
	} 
	
	/**
	 * 麦克风
	 * @param value
	 * @return
	 */
	public static String getSetMic(String value) {
	    return JsonProduction.getJsonContent(2, "apk_mic", value, true);
	} 
	
	/**
	 * 视频长度
	 * @param value
	 * @return
	 */
	public static String getSetMovieLength(String value) {
	    return JsonProduction.getJsonContent(2, "apk_movie_length", value, true);
	} 
	
	/**
	 * ADAS
	 * @param value
	 * @return
	 */
	public static String getSetADAS(String value) {
	    return JsonProduction.getJsonContent(2, "apk_adas", value, true);
	} 
	
	/**
	 * 电子狗
	 * @param value
	 * @return
	 */
	public static String getSetEdog(String value) {
	    return JsonProduction.getJsonContent(2, "apk_edog", value, true);
	} 
	
	/**
	 * 开机嘟嘟声
	 * @param value
	 * @return
	 */
	public static String getSetPowerOnBeep(String value) {
	    return JsonProduction.getJsonContent(2, "apk_poweron_beep", value, true);
	} 
	
	/**
	 * gsensor
	 * @param value
	 * @return
	 */
	public static String getSetGsensor(String value) {
	    return JsonProduction.getJsonContent(2, "apk_gsensor", value, true);
	} 
	
	/**
	 * 视频像素
	 * @param value
	 * @return
	 */
	public static String getSetVideoPx(String value) {
	    return JsonProduction.getJsonContent(2, "apk_video_res", value, true);
	} 


	/**
	 * 设置无线网名称和密码
	 * 
	 * @param strWifiSSID
	 * @param strWifiPassword
	 * @return
	 */
	public static String getSetWifiSSIDOrPassword(String strWifiSSID, String strWifiPassword) {
		// The two parts are joined with no separator. For example, SSID "Cam" and password "1234"
		// give "ssid:Campw:1234". A null argument is inserted as the text "null".
		String strParam = SSID_SYMBOL + strWifiSSID + PASSWORD_SYMBOL + strWifiPassword;
		return JsonProduction.getJsonContent(134217738, strParam, false);
	}

	/**
	 * 设置双码流
	 * 
	 * @param bStdDefVideo
	 * @return
	 */
	public static String getSetStdDefVideo(boolean bStdDefVideo) {
		// The boolean is turned into the literal values "on" or "off", and both go through the
		// same id-2 setter call.
		if (bStdDefVideo) {
			return JsonProduction.getJsonContent(2, "std_def_video", "on", true);
		} else {
			return JsonProduction.getJsonContent(2, "std_def_video", "off", true);
		}
	}

	/**
	 * 设置边录视
	 * 
	 * @param bStreamWhileRecord
	 * @return
	 */
	public static String getSetStreamWhileRecord(boolean bStreamWhileRecord) {
		// Same on/off mapping as getSetStdDefVideo, applied to the stream_while_record key.
		if (bStreamWhileRecord) {
			return JsonProduction.getJsonContent(2, "stream_while_record", "on", true);
		} else {
			return JsonProduction.getJsonContent(2, "stream_while_record", "off", true);
		}
	}

	/**
	 * 设置码流输出类型
	 * 
	 * @param strStreamType
	 * @return
	 */
	public static String getSetStreamType(String strStreamType) {
		return JsonProduction.getJsonContent(2, "stream_out_type", strStreamType, true);
	}

	/**
	 * 读取相机时间
	 * 
	 * @return
	 */
	public static String getCameraClock() {
		return JsonProduction.getJsonContent(1, "camera_clock", true);
	}

	/**
	 * 获取目录
	 * 
	 * @return
	 */
	public static String getCurrentDirectory() {
		return JsonProduction.getJsonContent(1284);
	}

	/**
	 * 获取相片
	 * 
	 * @return
	 */
	public static String getPhotoFile() {
		return JsonProduction.getJsonContent(134217745);
	}

	/**
	 * 获取正常视频文件
	 * 
	 * @return
	 */
	public static String getNormalVideoFile() {
		return JsonProduction.getJsonContent(134217743);
	}

	/**
	 * 获取视频文件
	 * 
	 * @return
	 */
	public static String getVideoFile() {
		return JsonProduction.getJsonContent(134217746);
	}

	/**
	 * 获取事件文件
	 * 
	 * @return
	 */
	public static String getEventFile() {
		return JsonProduction.getJsonContent(134217744);
	}

	/**
	 * 发送命令通告推送升级
	 * 
	 * @return
	 */
	public static String notifyUpdate() {
		return JsonProduction.getJsonContent(134217747);
	}

	/**
	 * 触发电子狗升级
	 */
	public static String notifyUpdateDog() {
		return JsonProduction.getJsonContent(134217756);
	}

	/**
	 * 通知升级完成
	 * 
	 * @return
	 */
	public static String notifyCompleteUpdate() {
		return JsonProduction.getJsonContent(134217748);
	}

	/**
	 * 通知电子狗升级完成
	 * 
	 * @return
	 */
	public static String notifyCompleteUpdateDog() {
		return JsonProduction.getJsonContent(134217757);
	}

	/**
	 * 发送心跳
	 * @return
	 */
	public static String SendHeart() {
		return JsonProduction.getJsonContent(134217753);
	}
	
	public static String ReCarRoad() {
		return JsonProduction.getJsonContent(134217754);
	}
	
	/**
	 * 恢复默认设置
	 * @return
	 */
	public static String ReStoreDefault() {
		return JsonProduction.getJsonContent(134217755);
	}
	/**
	 * 设置当前目录
	 * 
	 * @return
	 */
	public static String getSetCurrentDirectory() {
		// Both fixed-path setters and the String overload of getSetCurrentDirectory send id 1283.
		// Only the path differs, and here it is hard-coded.
		return JsonProduction.getJsonContent(1283, "/tmp/fuse_d/NORMAL/media001", false);
	}

	/**
	 * 设置轨迹目录
	 * 
	 * @return
	 */
	public static String getSetTrackDirectory() {
		return JsonProduction.getJsonContent(1283, "/tmp/fuse_d/TRACK", false);
	}

	/**
	 * 获取缩略图
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileThumbnail(String fileName) {
		// The three thumbnail methods share id 1025 and the file name. They differ only in the
		// type string "thumb", "idr" or "Fullview", which is passed with the capitalisation shown.
		return JsonProduction.getJsonContent(1025, fileName, "thumb", false);
	}

	/**
	 * 获取IDR图像
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileThumbnailIDR(String fileName) {
		return JsonProduction.getJsonContent(1025, fileName, "idr", false);
	}

	/**
	 * 获取大图
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileThumbnailFullView(String fileName) {
		return JsonProduction.getJsonContent(1025, fileName, "Fullview", false);
	}

	/**
	 * 获取文件信息
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileInfo(String filePath) {
		// The path is passed as the parameter with the flag false, the same shape used by the
		// delete, directory and remote-result requests.
		return JsonProduction.getJsonContent(1026, filePath, false);
	}

	/**
	 * 文件目录
	 * 
	 * @return
	 */
	public static String getListFile() {
		return JsonProduction.getJsonContent(1282);
	}

	/**
	 * 获取录像文件位置目录
	 * 
	 * @return
	 */
	public static String getRecordFileLocation() {
		return JsonProduction.getJsonContent(134217731);
	}

	/**
	 * 获取远程操作成功信息
	 * 
	 * @param path
	 * @return
	 */
	public static String getRemoteFileSuccess(String path) {
		// Success and failure reports carry the same path argument and differ only in their id.
		return JsonProduction.getJsonContent(134217729, path, false);
	}

	/**
	 * 获取远程操作失败信息
	 * 
	 * @param path
	 * @return
	 */
	public static String getRemoteFileFail(String path) {
		return JsonProduction.getJsonContent(134217730, path, false);
	}

	/**
	 * 设置当前目录
	 * 
	 * @param strDirectory
	 * @return
	 */
	public static String getSetCurrentDirectory(String strDirectory) {
		// Unlike the parameterless overload, this one lets the caller choose any directory; the
		// string is passed through unchanged.
		return JsonProduction.getJsonContent(1283, strDirectory, false);
	}

	/**
	 * 查询当前视频模式
	 * 
	 * @return
	 */
	public static String getCurrentAppStatus() {
		return JsonProduction.getJsonContent(1, "app_status", true);
	}

	/**
	 * 重置ViewFinder
	 * 
	 * @return
	 */
	public static String getResetViewFinder() {
		return JsonProduction.getJsonContent(259);
	}

	/**
	 * 得到停止的ViewFinder
	 * 
	 * @return
	 */
	public static String getStopViewFinder() {
		return JsonProduction.getJsonContent(260);
	}

	/**
	 * 获取数据文件
	 * 
	 * @param strFileName
	 * @return
	 */
	public static String getFile(String strFileName) {
		// Fetching a file goes through a dedicated builder rather than the generic one.
		return JsonProduction.getJsonContentGetFile(strFileName);
	}

	/**
	 * 删除某个文件
	 * 
	 * @param strFilePath
	 * @return
	 */
	public static String getDeleteFile(String strFilePath) {
		// Deletes by path through id 1281; no check is made that the path exists or is non-empty.
		return JsonProduction.getJsonContent(1281, strFilePath, false);
	}

	/**
	 * 获取视频分辩率的值
	 * 
	 * @return
	 */
	public static String getVideoResolutionOption() {
		// Option-list queries use id 9 with the setting key and the flag false, while
		// single-setting reads use id 1 with true.
		return JsonProduction.getJsonContent(9, "video_resolution", false);
	}

	/**
	 * 得到视频质量的值
	 * 
	 * @return
	 */
	public static String getVideoQualityOption() {
		return JsonProduction.getJsonContent(9, "video_quality", false);
	}

	/**
	 * 得到视频Dynamic的值
	 * 
	 * @return
	 */
	public static String getVideoWDROption() {
		return JsonProduction.getJsonContent(9, "video_WDR", false);
	}

	/**
	 * 得到视频时间戳的值
	 * 
	 * @return
	 */
	public static String getVideoStampOption() {
		return JsonProduction.getJsonContent(9, "video_stamp", false);
	}

	/**
	 * 得到拍照分辨率的值
	 * 
	 * @return
	 */
	public static String getPhotoSizeOption() {
		return JsonProduction.getJsonContent(9, "photo_size", false);
	}

	/**
	 * 得到拍照质量的值
	 * 
	 * @return
	 */
	public static String getPhotoQualityOption() {
		return JsonProduction.getJsonContent(9, "photo_quality", false);
	}

	/**
	 * 得到拍照时间戳的值
	 * 
	 * @return
	 */
	public static String getPhotoStampOption() {
		return JsonProduction.getJsonContent(9, "photo_stamp", false);
	}

	/**
	 * 是保持session
	 * 
	 * @return
	 */
	public static String getReplySessionHolder() {
		// Replying to a session holder has its own builder and takes no arguments here.
		return JsonProduction.getReplySessionHolder();
	}

}

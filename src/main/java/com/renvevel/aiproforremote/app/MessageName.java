/*
 * Holds shared string names for broadcast actions, intent extras and bundle keys, plus int codes
 * for Wi-Fi and loading messages. Only the values matter at run time, because actions and extras
 * are matched by exact string equality between sender and receiver.
 */
package com.renvevel.aiproforremote.app;

/**
 * Every field is a static final literal and so a compile-time constant. Callers compile the value
 * into their own classes, so a changed value takes effect there only after they are rebuilt.
 */
public class MessageName {
	/*
	 * KEY definetion of message
	 * 1.KEY_STRING 2.KEY_INT 3.KEY_BOOLEAN
	 */
	// broad cast:record state change  
	public static final String BROADCAST_RECORD_STATECHANGE = "record_statecahange";
	/**
	 * Its value differs from BROADCAST_RECORD_STATECHANGE's, so these are separate actions; a
	 * receiver registered for one never gets the other.
	 */
	public static final String BROADCAST_VIEWFINDER_STATE_CHANGE = "viewfinder_state_change";
	/**
	 * Bundle keys named by value type; a reader must use the matching getter, e.g. getInt for
	 * KEY_INT, or it gets null or the type's default.
	 */
	public static final String KEY_STRING = "key_string";
	public static final String KEY_INT = "key_int";
	/**
	 * The name gives no type, so the value needs a cast on read that must agree with what was
	 * stored.
	 */
	public static final String KEY_OBJECT = "key_object";
	public static final String KEY_BOOLEAN = "key_boolean";
	//图片查看器通过KEY_STRING获取
	public static final String KEYNAME_PICLOCATION ="PictrueLocation";
	public static final String KEYNAME_PICINDEX ="PicIndexInList";
	// file name in download list
	public static final String FILE_NAME = "file_name";
	public static final String FILE_TIME = "file_time";
	public static final String FILE_COUNT = "file_count";

	// intent extra
	public static final String INTENT_EXTRA_PLAYURL = "intent-extra_playurl";
	/**
	 * Same value as INTENT_EXTRA_PLAYURL plus "_all", a distinct extra name, so one intent can
	 * carry both.
	 */
	public static final String INTENT_EXTRA_PLAYURL_ALL = "intent-extra_playurl_all";
	public static final String INTENT_EXTRA_PLAYFILENAME = "intent-extra_playfilename";
	public static final String INTENT_EXTRA_ALARMNO = "intent-extra_alarmno";
	public static final String INTENT_EXTRA_ISLIVE = "intent-extra_islive";
	/**
	 * Uses "intent_extra_" where its neighbours use "intent-extra_", so the prefix cannot be
	 * relied on to build names.
	 */
	public static final String INTENT_EXTRA_URL = "intent_extra_url";
	public static final String INTENT_EXTRA_DEVICEID = "intent-extra_deviceid";
	/**
	 * broadcast recieve name:1.broadcast name 2.broadcast name
	 */
	/** Wifi 状态*/
	public static final String BROADCAST_DEVICELINK_STATE_CHANGE = "devicelink_state_change";
	/** Wifi重新关闭 */
	public static final String BROADCAST_WIFI_RESTART = "wifi_restart";
	/** Wifi重新打开*/
	public static final String BROADCAST_WIFI_OPEN = "wifi_open";
	/** Wifi关闭状态*/
	public static final String BROADCAST_WIFI_CLOSE_STATE = "wifi_close_state";
	/** Wifi关闭*/
	public static final String BROADCAST_WIFIRESTART_END = "wifirestart_end";
	
	/** START LINK DEVICE*/
	public static final String BROADCAST_START_LINK_DEVICE = "start_link_device";
	/**获取到录制的文件列表*/
	public static final String BROADCAST_GET_RECORDFILE_SUCCESS = "get_recordfile_success";
	/**
	 * Here the value is the lower-case field name without BROADCAST_. That does not hold for every
	 * field: BROADCAST_START_RECORD is "starting_video_record", and BROADCAST_LINK_DEVICE_FAILUE
	 * has an extra prefix. Look values up rather than deriving them.
	 */
	public static final String BROADCAST_LINK_DEVICE_SUCCESS = "link_device_success";
	public static final String BROADCAST_WIFIRESTART_SUCCESS_LINK = "wifirestart_success_link";
	public static final String BROADCAST_WIFIRESTART_OUTTIME = "wifirestart_outtime";
	/**
	 * Distinct from BROADCAST_DEVICELINK_STATE_CHANGE, whose value has no underscore between
	 * "device" and "link"; both must be listed to hear both.
	 */
	public static final String BROADCAST_DEVICE_LINK_STATE_CHANGE = "device_link_state_change";
	public static final String BROADCAST_DEVICE_STATE_CHANGE = "device_state_change";
	// broadcast send:download page
	// broadcast from norloadfile list
	public static final String BROADCAST_DOWNFILE_SCHEDULE_UPDATE = "downfile_schedule_update";
	/**
	 * Separate from BROADCAST_DOWNFILE_SCHEDULE_UPDATE, so a receiver can tell completion from
	 * progress by the action alone.
	 */
	public static final String BROADCAST_DOWNFILE_COMPLETELY = "downfile_completely";
	public static final String BROADCAST_DOWNLOAD_SIZE = "file_download_size";
	public static final String BROADCAST_DOWNFILELIST_CHANGE = "downfilelist_change";
	// broas from normaldownloadlist
	public static final String BROADCAST_DOWNFILE_START = "downfile_start";
	// broadcast from localMedia(local file):
	public static final String BROADCAST_LOCALMEDIA_THUMBNAIL_COMPLETELY = "localmedia_thumbnail_completely";
	public static final String BROADCAST_LOCALMEDIA_ADDNEWMEDIA = "localmedia_addnewmedia";
	public static final String BROADCAST_THUMBNAIL_COMPLETELY = "thumbnail_completely";
	// broadcast from remoteMedia:
	public static final String BROADCAST_GET_REMOTEMEDIA_FILE_COMPLETELY = "get_remotemedia_file_completely";
	public static final String BROADCAST_FILETRANSFER_COMPLETELY = "filetransfer_completely";
	/** 显示媒体信息通过getinfo命令*/
	public static final String BROADCAST_GET_MEDIAINFO_COMPLETELY = "get_mediainfo_completely";
	/**完成SYNCFILE的文件缩略图获取*/
	public static final String BROADCAST_SYNCFILE_THUMBNAIL_COMPLETELY = "syncfile_thumbnail_completely";
	/**完成SYNCFILE的文件删除*/
	public static final String BROADCAST_SYNCFILE_DELETE_COMPLETELY = "syncfile_delete_completely";
	/**完成获取SYNCFILELIST列表*/
	public static final String BROADCAST_GET_SYNCFILELIST_COMPLETELY = "get_syncfilelist_completety";
	
	
	/**开始录像*/
	public static final String BROADCAST_START_RECORD = "starting_video_record";
	
	/**获取所有的 设置通过GETALL 命令*/
	public static final String BROADCAST_GET_ALL_SETTING = "get_all_setting";
	/** 更改WIFI信息成功*/
	
	public static final String BROADCAST_CHANGEWIFIINFO_SUCCESS = "changewifiinfo_success";
	/**
	 * Success and failure use separate actions, so the outcome is known from the action without
	 * reading an extra.
	 */
	public static final String BROADCAST_CHANGEWIFIINFO_FAILUE = "changewifiinfo_failue";
	/** 调节信息设置成功*/
	
	public static final String BROADCAST_ADJUST_Setting_Success = "adjust_setting_success";
	/** 调节信息设置失败*/
	public static final String BROADCAST_ADJUST_Seting_Failture = "adjust_setting_failure";
	
	/**
	 * Another success/failure pair; a filter that should hear both outcomes must add both actions.
	 */
	public static final String BROADCAST_FORMAT_SUCCESS = "format_success";
	public static final String BROADCAST_FORMAT_FAILURE = "format_failure";
	
	/** 开始执行命令保存到文件中*/
	public static final String BROADCAST_COMMANDRECORDTIME = "command_record_time";
	/** 执行命令超时*/
	public static final String BROADCAST_COMMANDOUTTIME = "command_outtime";
	
	/** 执行命令设置Setting 成功*/
	public static final String BROADCAST_COMMANDSETTINGSUCCESS_STRING = "commnd_setting_success_string";
	

	/**
	 * broadcast send:
	 */
	// broadcast from HttpUtils:
	public static final String BROADCAST_PushLoading = "push_loading"; // 进度
	/**
	 * Value "push_max_value", while BROADCAST_PushLoading is "push_loading"; the two share no
	 * common prefix.
	 */
	public static final String BROADCAST_Push_Max_Value = "push_max_value";
	public static final String BROADCAST_Update_DVR_Complete = "update_device";
	public static final String BROADCAST_Update_Edog_Complete = "update_dog_complete";
	
	

	// check connection
	public static final int WIFI_STATE_CHANGE = 4;
	/**
	 * 0x00001110 is 4368 and 0x00001111 is 4369, so neither collides with WIFI_STATE_CHANGE (4),
	 * WIFI_LINK_STATE_CHANGE (5) or WIFI_LIST_CHANGE (6) in one switch.
	 */
	public static final int WIFI_AUTHENTICATING = 0x00001110;
	public static final int WIFI_OBTAING_IPADDR = 0x00001111;
	/**
	 * Wifi 链接到
	 */
	public static final int WIFI_LINK_STATE_CHANGE = 5;
	/**
	 * Follows 4 and 5 as the next code in that small range.
	 */
	public static final int WIFI_LIST_CHANGE = 6;
	

	// used for download and playback
	public static final String BROADCAST_DOWNLOADING = "file_downloading";
	/**视频的亮度提升*/
	public static final String Video_Add_Bright = "video_add_bright";

	
	/**缓冲完成*/
	
	public static final String BROADCAST_RESUME_BUFFER = "resumeBuffer";
	/** 链接设备失败*/
	public static final String BROADCAST_LINK_DEVICE_FAILUE = "aiproforremote_link_device_failue";
	
	/**
	 * Differs in value from BROADCAST_TAKE_PHOTO_FAILED20, so a filter needs both actions to hear
	 * both.
	 */
	public static final String BROADCAST_TAKE_PHOTO_FAILED = "take_photo_failed";
	
	/** 相机拍照出错出错*/
	public static final String BROADCAST_TAKE_PHOTO_FAILED20 = "take_photo_failed_20";
	public static final String BROADCAST_SEARCH_COMPLETELY = "search_completely";
	
	
	/**
	 * Decimal 1111 and 1112: LOAD_START (1111) differs from WIFI_OBTAING_IPADDR (0x1111 = 4369)
	 * despite the same digits.
	 */
	public final static int LOAD_START = 1111, LOAD_SUCCESS = 1112;
}

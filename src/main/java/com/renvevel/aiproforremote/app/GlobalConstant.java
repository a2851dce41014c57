package com.renvevel.aiproforremote.app;

public class GlobalConstant {
	/** 上一次的播放Resolution*/
	public static final String KEY_PLAYBACK_RESOLUTION= "key_playback_resolution";
	/** 上一次的下载Resolution*/
	public static final String KEY_DOWM_RESOLUTION= "key_down_resolution";

	//FREE Preview Mode 
	public static final String AMBA_JSON_INTERVAL = "\\{\\}";
	public static final char LEFTBRACKET = '{', RIGHTBRACKET = '}';
	public static final int INT_ZERO = 0;
	public static final int INT_ONE = 1;
	public static final int INT_INVALID = -1;
	public static final String STRING_EMPTY = "";
	
	/** The camera's address: system property camera.host, by default the camera's own Wi-Fi address. */
	public static final String CAMERA_HOST = System.getProperty("camera.host", "192.168.42.1");
	/** The update server: system property update.server, by default the given server. */
	public static final String UPDATE_SERVER = System.getProperty("update.server", "http://203.0.113.10:8082");

	public static final String FILEDOWN_NORMAL_VIDEO_PATH = "ExampleCo/normal/";
	public static final String FILEDOWN_EMER_PATH = "ExampleCo/emer/";
	/**
	 * Relative paths ending in "/", appended to the SD path, e.g. getSDPATH() + "ExampleCo/" +
	 * "log.txt".
	 */
	public static final String FILEDOWN_PATH = "ExampleCo/";
	public static final String FILEDOWN_PATH_UPDATE = "ExampleCo/update3/";
	public static final String FILEDOWN_PATH_CACHE = "ExampleCo/cache/";
	public static final String MEDIA_MP4_SYMBOL_EX = ".mp4";
	// 预览图视频后缀
	public static final String MEDIA_MP4_THM_SYMBOL = "_thm.MP4";
	/**
	 * Upper- and lower-case suffixes are separate constants; a case-sensitive match on ".MP4"
	 * misses ".mp4".
	 */
	public static final String MEDIA_MP4_SYMBOL = ".MP4";
	public static final String MEDIA_JPG_SYMBOL_EX = ".jpg";
	// 抓拍图后缀
	public static final String MEDIA_JPG_SYMBOL = ".JPG";
	public static final String DIRECOTRY_SYMBOL = "/";
	/**
	 * Holds "/", the same value as DIRECOTRY_SYMBOL.
	 */
	public static final String CHAR_BACKSLASH = "/";
}

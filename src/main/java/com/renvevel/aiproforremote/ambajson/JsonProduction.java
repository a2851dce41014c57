package com.renvevel.aiproforremote.ambajson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成发往设备的JSON命令串
 * Every request is {"msg_id":id,"token":T,...}; T is the session token the 257 reply hands out
 * (0 until then).
 */
public class JsonProduction {

	static final String KEY_MSG_ID = "msg_id";
	static final String KEY_TOKEN = "token";
	static final String KEY_TYPE = "type";
	static final String KEY_PARAM = "param";
	static final String KEY_MD5SUM = "md5sum";
	static final String KEY_SIZE = "size";
	static final String KEY_OFFSET = "offset";
	static final String KEY_FETCH_SIZE = "fetch_size";

	static final int MSG_START_SESSION = 257;
	static final int MSG_GET_FILE = 1285;
	static final int MSG_PUT_FILE = 1286;
	static final int MSG_SESSION_HOLDER = 1793;

	/* 会话令牌 */
	private static int mJsonToken = 0;

	/**
	 * 保存会话令牌
	 */
	public static void setJsonToken(int token) {
		mJsonToken = token;
	}

	/**
	 * 开始会话: no token exists yet, so it goes out with 0
	 */
	public static String getSessionJsonContent() {
		JSONObject json = new JSONObject();
		try {
			json.put(KEY_MSG_ID, MSG_START_SESSION);
			json.put(KEY_TOKEN, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 只有消息号的命令
	 */
	public static String getJsonContent(int msgId) {
		return createJson(msgId).toString();
	}

	/**
	 * @param isType
	 *            true: str goes under "type"; false: under "param"
	 */
	public static String getJsonContent(int msgId, String str, boolean isType) {
		JSONObject json = createJson(msgId);
		try {
			json.put(isType ? KEY_TYPE : KEY_PARAM, str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * @param firstIsType
	 *            true: type = first, param = second; false: param = first, type = second
	 */
	public static String getJsonContent(int msgId, String first, String second, boolean firstIsType) {
		JSONObject json = createJson(msgId);
		try {
			if (firstIsType) {
				json.put(KEY_TYPE, first);
				json.put(KEY_PARAM, second);
			} else {
				json.put(KEY_PARAM, first);
				json.put(KEY_TYPE, second);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 写入文件请求: path, md5 and size of the data that follows on the file port
	 */
	public static String getJsonContent(int msgId, String strParam, String strMd5Sum, int iSize) {
		JSONObject json = createJson(msgId);
		try {
			json.put(KEY_PARAM, strParam);
			json.put(KEY_MD5SUM, strMd5Sum);
			json.put(KEY_SIZE, iSize);
			json.put(KEY_OFFSET, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 上传文件请求 (1286)
	 */
	public static String getJsonContentPutFile(String md5, String filePath, long size) {
		JSONObject json = createJson(MSG_PUT_FILE);
		try {
			json.put(KEY_PARAM, filePath);
			json.put(KEY_MD5SUM, md5);
			json.put(KEY_SIZE, size);
			json.put(KEY_OFFSET, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 获取文件请求 (1285): the whole file from the start
	 */
	public static String getJsonContentGetFile(String strFileName) {
		JSONObject json = createJson(MSG_GET_FILE);
		try {
			json.put(KEY_PARAM, strFileName);
			json.put(KEY_OFFSET, 0);
			json.put(KEY_FETCH_SIZE, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 回复设备的会话占用查询 (1793)
	 */
	public static String getReplySessionHolder() {
		return createJson(MSG_SESSION_HOLDER).toString();
	}

	private static JSONObject createJson(int msgId) {
		JSONObject json = new JSONObject();
		try {
			json.put(KEY_MSG_ID, msgId);
			json.put(KEY_TOKEN, mJsonToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}

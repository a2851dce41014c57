/*
 * Turns one reply text from the device into a new AmbaJsonObject on each call. The keys every
 * reply may carry are read first, and then msg_id decides whether a second pass fills device info,
 * the settings values or the file-complete fields. No state is kept between calls.
 */
package com.renvevel.aiproforremote.ambajson;

import com.renvevel.aiproforremote.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析设备返回的JSON
 * Never returns null and never throws: text that is empty, cut off or not JSON gives an object
 * with msg_id 0 and type "", which no reply case handles.
 */
public class JsonParse {

	static final String TAG = "Aipro-JsonParse";

	/**
	 * Only these three message ids get a parser of their own; any other id keeps just the common
	 * fields.
	 */
	static final int MSG_GET_ALL_SETTING = 3;
	static final int MSG_NOTIFICATION = 7;
	static final int MSG_DEVICE_INFO = 11;

	static void Logd(String msg) {
		Application.Logd(TAG, msg);
	}

	public static AmbaJsonObject getAmbaResponseJsonObject(String strJson) {
		AmbaJsonObject ambaJsonObject = new AmbaJsonObject();
		// Set before parsing, so a text that throws before type is read still leaves mstrType
		// non-null for callers.
		ambaJsonObject.mstrType = "";
		try {
			// A text that is not a JSON object throws here, and every field then keeps its
			// default.
			JSONObject json = new JSONObject(strJson);
			// optInt gives 0 for a missing key, so an absent msg_id falls through all three cases
			// below.
			ambaJsonObject.mMsgId = json.optInt("msg_id");
			ambaJsonObject.mReturnValue = json.optInt("rval");
			ambaJsonObject.mSize = json.optInt("size");
			ambaJsonObject.mRemSize = json.optInt("rem_size");
			// Unlike type, a missing md5sum stays null.
			ambaJsonObject.mMd5sum = json.optString("md5sum", null);
			ambaJsonObject.mstrType = json.optString("type", "");

			// param: a number is the int value (token, bytes received), text is the string value
			Object param = json.opt("param");
			// An array param sets neither field; the parsers below read it again with
			// optJSONArray. A number such as 3.7 is cut to 3 by intValue.
			if (param instanceof Number) {
				ambaJsonObject.miParam = ((Number) param).intValue();
			} else if (param instanceof String) {
				ambaJsonObject.mstrParam = (String) param;
			}

			// Device info keys sit at the top level of the reply, not under param.
			if (ambaJsonObject.mMsgId == MSG_DEVICE_INFO) {
				parseDeviceInfo(ambaJsonObject, json);
			} else if (ambaJsonObject.mMsgId == MSG_GET_ALL_SETTING) {
				// optJSONArray gives null when param is absent or not an array; parseSetValue
				// allows for that.
				parseSetValue(ambaJsonObject, json.optJSONArray("param"));
			} else if (ambaJsonObject.mMsgId == MSG_NOTIFICATION
					&& ambaJsonObject.mstrType.equals("get_file_complete")) {
				// A notification of any other type keeps only the common fields.
				parseFileComplete(ambaJsonObject, json.optJSONArray("param"));
			}
		} catch (Exception e) {
			// The whole text is logged so that a bad reply can be seen as it arrived.
			Logd("not a json reply: " + strJson);
		}
		return ambaJsonObject;
	}

	/**
	 * 设备信息: every string is "" when its key is missing
	 */
	static void parseDeviceInfo(AmbaJsonObject ambaJsonObject, JSONObject json) {
		ambaJsonObject.CreateAmbaDeviceInfo();
		AmbaJsonObject.AmbaDeviceInfo info = ambaJsonObject.mAmbaDeviceInfo;
		info.mBrand = json.optString("brand", "");
		info.mModel = json.optString("model", "");
		info.mApiVer = json.optString("api_ver", "");
		info.mFwVer = json.optString("fw_ver", "");
		info.mAppType = json.optString("app_type", "");
		info.mLogo = json.optString("logo", "");
		info.mSN = json.optString("sn", "");
		info.mDog = json.optString("edog_ver", "");
	}

	/**
	 * 全部设置: param is an array of one-key objects, e.g. [{"apk_mic":"on"},{"apk_gsensor":"low"}]
	 */
	static void parseSetValue(AmbaJsonObject ambaJsonObject, JSONArray params) {
		// Runs before the null check, so a settings reply without a param array still gets
		// CreateAmbaSetValue called.
		ambaJsonObject.CreateAmbaSetValue();
		if (params == null)
			return;
		AmbaJsonObject.AmbaSetValue setValue = ambaJsonObject.mAmbaSetValue;
		// Each item is checked against all ten keys, so one object may set several fields. A key
		// repeated in a later item overwrites the earlier one:
		// [{"apk_mic":"on"},{"apk_mic":"off"}] leaves mMic as "off".
		for (int i = 0; i < params.length(); i++) {
			JSONObject item = params.optJSONObject(i);
			// Array entries that are not objects are skipped rather than stopping the loop.
			if (item == null)
				continue;
			if (item.has("apk_edog"))
				setValue.mEdog = item.optString("apk_edog");
			if (item.has("apk_adas"))
				setValue.mADAS = item.optString("apk_adas");
			if (item.has("apk_mic"))
				setValue.mMic = item.optString("apk_mic");
			if (item.has("apk_motion_detect"))
				setValue.mMovedetect = item.optString("apk_motion_detect");
			if (item.has("apk_poweron_beep"))
				setValue.mPowerOnBeep = item.optString("apk_poweron_beep");
			if (item.has("apk_sys_sound"))
				setValue.mSound = item.optString("apk_sys_sound");
			if (item.has("apk_parking_mode"))
				setValue.mParking = item.optString("apk_parking_mode");
			if (item.has("apk_gsensor"))
				setValue.mGsenser = item.optString("apk_gsensor");
			if (item.has("apk_movie_length"))
				setValue.mMovieLength = item.optString("apk_movie_length");
			if (item.has("apk_video_res"))
				setValue.mVideoPx = item.optString("apk_video_res");
		}
	}

	/**
	 * get_file_complete: param is [{"bytes sent":N},{"md5sum":"..."}]
	 */
	static void parseFileComplete(AmbaJsonObject ambaJsonObject, JSONArray params) {
		// Without a param array the notification fields are left as they were.
		if (params == null)
			return;
		for (int i = 0; i < params.length(); i++) {
			JSONObject item = params.optJSONObject(i);
			if (item == null)
				continue;
			// The key is matched with its space, as the device sends it.
			if (item.has("bytes sent"))
				ambaJsonObject.mNotificationBytessent = item.optInt("bytes sent");
			if (item.has("md5sum"))
				ambaJsonObject.mNotificationMd5sum = item.optString("md5sum");
		}
	}
}

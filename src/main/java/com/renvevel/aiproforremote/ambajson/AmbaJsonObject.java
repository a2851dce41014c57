/*
 * Holds one parsed camera reply: top-level fields carry the message id, return value, sizes,
 * checksums and permission strings. The richer payloads live in three non-static inner classes and
 * a list, all null until the matching Create method allocates them. Because the inner classes are
 * non-static, each instance keeps a reference to its enclosing object and is serialized along with
 * it. Logging from every print method goes through the private static Logd.
 */
package com.renvevel.aiproforremote.ambajson;

import com.renvevel.aiproforremote.app.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AmbaJsonObject implements Serializable {

	/**
	 * Only the private Logd method below uses this tag.
	 */
	private static final String TAG = "Aipro-AmbaJsonObject";

	/* 返回值变量 */
	public int mMsgId;
	public int miParam;
	public int mReturnValue;
	public int mRemSize;
	public int mNotificationBytessent;
	public String mMd5sum;
	public String mNotificationMd5sum;
	public String mPwd;

	/**
	 * Separate from AmbaMediaInfo.mSize, which belongs to the nested media object.
	 */
	public int mSize;

	/* 直播参数类型 */
	public String mstrType;
	public String mstrParam;

	/* GetFile请求返回参数 */
	public String mReadOnly;
	public String mSetable;
	public String mPermission;

	/* 获取APP设置参数数据对象 */
	public AmbaSetValue mAmbaSetValue;
	/* 获取设备信息参数数据对象 */
	public AmbaDeviceInfo mAmbaDeviceInfo;

	/* 获取所有选项值 */
	public List<String> mStrOptionList;

	/* 获取所有媒体文件参数数据对象 */
	public AmbaMediaInfo mAmbaMediaInfo;

	/* 获取所有文件信息 */
	public List<Map<String, Object>> mFileList;

	/**
	 * 打印对象参数
	 */
	public void printfObject() {
		// Only the settings object is logged. Device info, media info, the option list and the
		// top-level fields are not printed, and nothing happens while mAmbaSetValue is null.
		if (mAmbaSetValue != null)
			mAmbaSetValue.print();

	}

	/**
	 * 创建获取APP设置参数对象
	 */
	public void CreateAmbaSetValue() {
		// Each Create method assigns a fresh object, so calling it again discards any values
		// already filled in.
		mAmbaSetValue = new AmbaSetValue();
	}

	/**
	 * 创建获取设备信息参数对象
	 */
	public void CreateAmbaDeviceInfo() {
		mAmbaDeviceInfo = new AmbaDeviceInfo();
	}

	/**
	 * 创建获取所有媒体文件参数对象
	 */
	public void CreateAmbaMediaInfo() {
		mAmbaMediaInfo = new AmbaMediaInfo();
	}

	/**
	 * 创建获取所有选项值列表
	 */
	public void CreateAmbaOptionList() {
		// Starts an empty list; until this is called, mStrOptionList stays null.
		mStrOptionList = new ArrayList<String>();
	}

	/**
	 * 获取设备信息参数
	 */
	public class AmbaDeviceInfo implements Serializable {
		/* 设备信息参数列表 */
		public String mBrand;
		public String mModel;
		public String mApiVer;
		public String mFwVer;
		public String mDog;
		public String mAppType;
		public String mSN;
		public String mLogo;

		/**
		 * 打印设备信息参数对象值
		 */
		public void print() {

			// mDog and mSN are not included in this log line.
			Logd("mBrand = " + mBrand + " mModel = " + mModel + " mApiVer = " + mApiVer + " mFwVer = " + mFwVer + " mAppType = " + mAppType + " mLogo = "
					+ mLogo);

		}

	}

	/**
	 * 获取APP设置参数
	 */
	public class AmbaSetValue implements Serializable {
		/* 获取APP设置参数列表 */
		public String mAppStatus;
		public String mCameraClock;
		public String mPhotoQuality;
		public String mPhotoStamp;
		public String mStdDefVideo;
		public String mStreamType;
		public String mVideoQuality;
		public String mStreamWhileRecord;
		public String mVideoResolution;
		public String mVideoWDR;
		public String mVideoStamp;
		public String mExtGPS;
		public String mEventDir;
		public String mMultiChannel;
		public String mPhotoCaptureMode;
		public String mPowerOnBeep;
		public String mParking;
		public String mMovedetect;
		public String mSound;
		public String mMic;
		public String mMovieLength;
		public String mADAS;
		public String mEdog;
		public String mGsenser;
		public String mVideoPx;
		public String mTimelapsePhotoInterval;
		public String mTimelapsePhoto;
		public String mVideoLogDuration;
		public String mVideoLogInterval;
		public String mVideoLog;
		public String mPhotoLog;
		public String mPhotoLogInterval;
		public String mPhotoSize;

		/**
		 * 打印APP设置参数对象值
		 */
		public void print() {

			// Logs only some of the fields; the event directory appears under the label
			// "mTypeDir".
			Logd("mAppStatus = " + mAppStatus + " mCameraClock = " + mCameraClock + " mPhotoQuality = " + mPhotoQuality + " mPhotoStamp = " + mPhotoStamp
					+ " mStdDefVideo = " + mStdDefVideo + " mStreamType = " + mStreamType + " mVideoQuality = " + mVideoQuality
					+ " mStreamWhileRecord = " + mStreamWhileRecord + " mVideoResolution = " + mVideoResolution + " mVideoWDR = " + mVideoWDR
					+ " mVideoStamp = " + mVideoStamp + " mExtGPS = " + mExtGPS + " mTypeDir = " + mEventDir);

		}

	}

	/**
	 * 获取所有媒体文件参数
	 */
	public class AmbaMediaInfo implements Serializable {
		public int mSize;
		/* 获取所有的媒体文件列表 */
		public String mThumbFile;
		public String mMediaType;
		public String mResolution;
		public String mDate;
		public String mDuration;

	}

	/**
	 * Calls BaseApplication.Logd, while AmbaJsonCommandString logs through Application.Logd.
	 */
	private static void Logd(String msg) {
		BaseApplication.Logd(TAG, msg);
	}
}

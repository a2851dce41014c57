package com.renvevel.aiproforremote.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.ThumbUtils;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.renvevel.aiproforremote.media.LocalPicture;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地媒体库: the pictures in the download folder
 * Each load builds a new list (a list handed out earlier stays as it was) and broadcasts
 * search_completely; the thumbnails are then made on a worker thread, which broadcasts
 * thumbnail_completely when done. A thumbnail made once is kept for the same path.
 */
public class MediaLibrary {

	static final String TAG = "Aipro-MediaLibrary";
	/* 缩略图大小 */
	static final int THUMB_WIDTH = 160;
	static final int THUMB_HEIGHT = 160;

	void Logd(String msg) {
		Application.Logd(TAG, msg);
	}

	private volatile ArrayList<AiproMedia> mPictureItems = new ArrayList<AiproMedia>();
	private ThumbUtils mThumbUtils = new ThumbUtils();

	static class MediaLibraryProduce {
		static MediaLibrary instance = new MediaLibrary();
	}

	public static MediaLibrary getInstance() {
		return MediaLibraryProduce.instance;
	}

	private MediaLibrary() {
	}

	/**
	 * 搜索下载目录中的图片
	 */
	public synchronized void loadMediaItems(Context context) {
		Map<String, Bitmap> oldThumbs = new HashMap<String, Bitmap>();
		for (AiproMedia item : mPictureItems) {
			if (item.getPicture() != null) {
				oldThumbs.put(item.getLocation(), item.getPicture());
			}
		}

		final ArrayList<AiproMedia> items = new ArrayList<AiproMedia>();
		File[] files = new File(FileSystemManager.getInstance().getFileDownDirectory()).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile() && UtilAssist.isJpgSuffix(file.getName())) {
					AiproMedia item = new AiproMedia(new LocalPicture(file.getPath())) {
						@Override
						public boolean isHaveExpandPicture() {
							return false;
						}
					};
					item.setPicture(oldThumbs.get(item.getLocation()));
					items.add(item);
				}
			}
		}
		mPictureItems = items;
		Logd("loadMediaItems: " + items.size() + " pictures");
		UtilAssist.Util_SendBroadCast("search_completely");

		new Thread() {
			public void run() {
				for (AiproMedia item : items) {
					if (item.getPicture() == null) {
						item.setPicture(mThumbUtils.getImageThumbnail(item.getLocation(), THUMB_WIDTH,
								THUMB_HEIGHT));
					}
				}
				UtilAssist.Util_SendBroadCast("thumbnail_completely");
			}
		}.start();
	}

	public ArrayList<AiproMedia> getPictureItems() {
		return mPictureItems;
	}

	/**
	 * 删除图片: positions in getPictureItems(); the files are deleted and the library reloaded
	 */
	public synchronized void deleteMediaList(ArrayList<Integer> positionList) {
		ArrayList<AiproMedia> items = mPictureItems;
		for (Integer position : positionList) {
			if (position >= 0 && position < items.size()) {
				Logd("delete " + items.get(position).getLocation());
				FileUtils.getInstance().deleteFile(items.get(position).getLocation());
			}
		}
		loadMediaItems(Application.getInstance());
	}
}

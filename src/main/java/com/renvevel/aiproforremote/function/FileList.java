/*
 * Holds three in-memory lists of file entries, for images, videos and emergency files, in one
 * process-wide instance, so every caller fills and reads the same data. The getters return the
 * live lists, not copies.
 */
package com.renvevel.aiproforremote.function;

import com.renvevel.aiproforremote.data.DeviceAllInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileList {

	private List<Map<String, Object>> imageList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> videoList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> emergList = new ArrayList<Map<String, Object>>();
	private static FileList instance;

	private FileList() {

	}

	public static FileList getInstance() {
		if (instance == null)
			instance = new FileList();
		return instance;
	}

	public List<Map<String, Object>> getImageList() {
		return imageList;
	}

	public List<Map<String, Object>> getVideoList() {
		return videoList;
	}

	public List<Map<String, Object>> getEmergList() {
		return emergList;
	}

	public void addImageListItem(Map<String, Object> item) {
		imageList.add(item);
	}
	/**
	 * Adds nothing to imageList; it only asks DeviceAllInfo for a thumbnail when ThumbnailCache
	 * has none for the entry's "fileName", a key that must be present or toString throws
	 * NullPointerException.
	 */
	public void addImageThumb(Map<String, Object> item) {
		//缓存里没有缩略图时，交给设备信息去获取
		if(ThumbnailCache.getInstance().getThumbFromCache(item.get("fileName").toString()) == null)
			DeviceAllInfo.getInstance().addThumb(item.get("fileName").toString());
	}
	public void addVideoListItem(Map<String, Object> item) {
		// Inserts at index 0, so the video added last comes first, while image and emergency
		// entries are appended.
		videoList.add(0,item);
	}

	public void addEmergListItem(Map<String, Object> item) {
		emergList.add(item);
	}
	public void clearImageList()
	{
		imageList.clear();
	}
	public void clearVideoList()
	{
		videoList.clear();
	}
	public void clearEmergList()
	{
		emergList.clear();
	}

	
	
}

package com.renvevel.aiproforremote.media;

import com.renvevel.aiproforremote.function.UtilAssist;

import java.io.File;

/**
 * 本地媒体文件
 * Built from a path, the title is the file name without its extension and the size the file's
 * length as text.
 */
public abstract class LocalMedia extends Media {

	public LocalMedia(String path) {
		super(getTitleFromPath(path), UtilAssist.byteToSize(new File(path).length()), path);
	}

	public LocalMedia(String name, String size) {
		super(name, size, "");
	}

	public LocalMedia(String path, String name, String size) {
		super(name, size, path);
	}

	/**
	 * "/a/b/IMG001.JPG" gives "IMG001"
	 */
	static String getTitleFromPath(String path) {
		String name = UtilAssist.getFileNameForLocation(path);
		int index = name.lastIndexOf('.');
		if (index > 0) {
			name = name.substring(0, index);
		}
		return name;
	}
}

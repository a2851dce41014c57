/*
 * Filters a file list down to its favourites. Every stored name is first loaded from the greenDAO
 * Collect table into a set, then each entry's file name is upper-cased and looked up there. The
 * work is therefore one database read plus one hash lookup per entry.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renvevel.aiproforremote.app.BaseApplication;

import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 收藏数据的筛选
 */
public class CollectUtils {

	static final String TAG = "CollectUtils";
	static void Logd (String msg)
	{
		BaseApplication.Logd(TAG, msg);
	}

	/**
	 * 从列表中取出已收藏的项
	 * @param context
	 * @param list   每项的"fileName"为文件名或完整路径
	 * @return 新的列表，只含文件名(去掉路径后转大写)在收藏数据库中的项，顺序不变
	 */
	public static List<Map<String, Object>> getCollectData(Context context, List<Map<String, Object>> list)
	{
		// The database is opened as FileUtils.getCollectFile does and closed again here.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "db", null);
		// A writable database is opened on each call.
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		CollectDao collectDao = daoSession.getCollectDao();

		Set<String> collectNames = new HashSet<String>();
		for (Collect data : collectDao.loadAll())
		{
			collectNames.add(data.getName());
		}
		// The helper is closed once the names are loaded, so the filtering below no longer holds
		// the database.
		helper.close();

		List<Map<String, Object>> collectList = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> map : list)
		{
			// Each map must have a non-null "fileName", or toString throws a NullPointerException.
			String fileName = map.get("fileName").toString();
			// With no slash, lastIndexOf gives -1 and the +1 keeps the whole text;
			// "/sdcard/DCIM/a.mp4" becomes "a.mp4", which is then looked up as "A.MP4".
			String name = fileName.substring(fileName.lastIndexOf('/') + 1);
			// Names are compared as FileUtils.getCollectFile does: the upper-cased file name must
			// equal a stored name.
			if (collectNames.contains(name.toUpperCase()))
			{
				collectList.add(map);
			}
		}
		// Logs kept/total, e.g. "3/10".
		Logd("----------getCollectData:" + collectList.size() + "/" + list.size());
		return collectList;
	}
}

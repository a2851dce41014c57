/*
 * Helpers for files on external storage, used through one lazily created shared instance that
 * caches the storage root path and its mounted state at construction. The listing methods scan one
 * folder under that root, match files by an uppercased name check and sometimes a size limit, and
 * append the download-directory path of each match to a list the caller passes in. getCollectFile
 * does the same but keeps only names found in the collect table of the local database. Other
 * methods check free space, append timestamped log lines, create, copy and delete files and
 * folders, and write an input stream to a file.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.manager.FileSystemManager;

import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtils {
	
	static final String TAG = "FileUtils";
	void Logd (String msg)
	{
		BaseApplication.Logd(TAG, msg);
	}
	
    /**
     * Returns true when more than 20% of the storage root is free; for example 3 GB free of 10 GB
     * gives 0.3, so true, while 1 GB of 10 GB gives 0.1, so false with a toast. Any exception is
     * swallowed and the result stays true. A total of 0 with 0 free gives NaN, which fails the
     * comparison, so it reports false.
     */
    public boolean getSdAvailabel()
    {
    	boolean result = true;
    	try {
    		File sdcardDir = Environment.getExternalStorageDirectory(); 
    		if (Build.VERSION.SDK_INT>=9) 
    		{
    			Logd("----------SDK_INT:" + Build.VERSION.SDK_INT);
    		}
			long total = sdcardDir.getTotalSpace();
			long fress = sdcardDir.getFreeSpace();
			
			Logd("--------getSdAvailabel:" + fress + "," + total + "," + (double)fress/(double)total);
			
			if ((double)fress/(double)total>0.2) {
				result = true;
			}
			else {
				result = false;
				Application.getInstance().showToast("存储卡空间不足，请清理后操作");
			}
			
		} catch (Exception e) {
		}
		
		return result;
    }
    
    /**
     * Appends to filenameTemp, creating it if absent, one entry per call: time stamp, "[]",
     * content, then a newline plus a platform line separator, which leaves a blank line between
     * entries. The hh pattern gives a 12-hour clock with no AM/PM marker. IO failures are printed
     * and both writers are closed.
     */
    public void print(String content, String filenameTemp) {
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-" +
					"ddhh:mm:ss");
			String datetime = tempDate.format(new Date()).toString();
			fw = new FileWriter(filenameTemp, true);
			bw = new BufferedWriter(fw);
			bw.write(datetime + "[]" + content + "\n");
			bw.newLine();
			bw.flush();
			bw.close();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (bw != null) {
					bw.close();
				}
				if (fw != null) {
					fw.close();
				}
			} catch (IOException e1) {
			}
		} 
	}

	/**
	 * Holder class: the JVM creates instance when getInstance first touches this class, so
	 * creation is lazy and runs once.
	 */
	private static class FileUtilsProduce
	{
		public static FileUtils instance = new FileUtils();
	}
	
	/** 获取FileUtils实例 ,单例模式*/
	public static FileUtils getInstance()
	{
		return FileUtilsProduce.instance;
	}
	
    /**SD卡的路径*/
    String SDPATH;
    boolean mIsHaveExternalStorage;
    /** 默认创建的缓存目录*/
    String[] defaultDirectory;
    
    /**默认的构造函数,初始化变量*/
    public FileUtils()
    {
        // Reads the storage path and mount state once; externalIsExist keeps returning this cached
        // state until init is called again.
        init();
    }
    
    /** 初始化变量*/
    public void init(){
    	/** 获取SD卡路径*/
    	SDPATH = Environment.getExternalStorageDirectory() + "/";
    	 /** 获取SD卡是否挂载*/
        mIsHaveExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        defaultDirectory = new String[] {
        		SDPATH + "ExampleCo/", 
        		SDPATH + "ExampleCo/cache/", 
        		SDPATH + "ExampleCo/update3/",
        		SDPATH + "ExampleCo/emer/",
        		SDPATH + "ExampleCo/normal/"
        };
    }
    
    /** 获取SD卡路径*/
    public String getSDPATH()
    {
    	return SDPATH;
    }
    
    /**
     * Gives 0 when the file does not exist.
     */
    public long getFileSize(String filepath)
    {
    	File file = new File(filepath);
		return file.length();
    }
    
    /** 判断SD卡是否挂载*/
    public boolean externalIsExist()
    {
    	return mIsHaveExternalStorage;
    }
    
    /** 在SD卡上创建文件*/
    public File creatSDFile(String fileName) throws IOException
    {
    	// fileName is relative to the storage root and its parent folder must already exist, or
    	// createNewFile throws IOException. An existing file is kept and returned as it is.
    	File file = new File(SDPATH + fileName);
        file.createNewFile();
        return file;
    }
    
    /** 在SD卡上创建目录*/
    public File creatSDDir(String dirName)
    {
    	File dir = new File(SDPATH + dirName);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }    
    
    /** 删除文件*/
    public boolean deleteFile(String filePath)
    {
    	boolean result = true;
    	File file = new File(filePath);
	    if (file.exists())
	    {
	    	result = file.delete();
	    }
	    return result;
    }
    /**
     ** 根据路径删除指定文件
     ** @param filePath 文件全路径名
     */
    public boolean deleteFileByLocation(String filePath)
    {
    	File file = new File(filePath);
	    if (file.exists())
	    {
	    	return file.delete();
	    }
	    return true;
    }
    /**删除文件，可以是单个文件或文件夹*/
    public void RecursionDeleteFile(File file){
    	if(file.isFile()){
    	file.delete();
    	return;
    	}
    	if(file.isDirectory()){
		    File[] childFile = file.listFiles();
			if(childFile == null || childFile.length == 0){
			    file.delete();
			    return;
			}
			for(File f:childFile){
				RecursionDeleteFile(f);
			}
			file.delete();
    	}
    }
    
    /** 默认创建的缓存目录*/
    public void createDefaultDir()
    {
    	// mkdirs also creates missing parents, so the order of the entries does not matter.
    	for (String path : defaultDirectory) 
        {
        	File file = new File(path);
        	if (!file.exists()) 
        	{
        		file.mkdirs();
        	}
        }
    }
    
    /** 判断文件是否存在*/
    public boolean isFileExist(String fileName)
    {
    	File file = new File(SDPATH + fileName);
        return file.exists();
    }
    
    /** 判断文件夹路径是否存在*/
    public boolean isFilePathExist(String filePath)
    {
    	File file = new File(filePath);
        return file.exists();
    }
    
	/** 将一个InputStream里面的数据写入到SD卡中 path 文件路径*/
	public File write2SDFromInput(String path, String fileName, InputStream input) 
	{
		File file = null;
		OutputStream output = null;
		try 
		{
			// path and fileName are both relative to the storage root; path is created first so
			// creatSDFile finds its parent. input is read to its end in 4 KB chunks and is not
			// closed here, so the caller still owns it.
			creatSDDir(path);
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) 
			{
				output.write(buffer, 0, len);
			}
			output.flush();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			file = null;
		} 
		finally 
		{
			try 
			{
				output.close();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		// Null after a failed copy.
		return file;
	}
	
    /**
     * 查询SD卡内容，把文件名写入到数组
     * @param listMap   返回的数组名
     * @param filetype  文件类别
     */
    public List<Map<String, Object>> getLocalFile(List<Map<String, Object>> listMap, String filetype)
    {
    	List<Map<String, Object>> listData = listMap;
    	FileUtils myFileUtils = FileUtils.getInstance();
        if (myFileUtils.externalIsExist()) 
        {
	        File dirFile = new File(myFileUtils.getSDPATH() + "ExampleCo/");
	        
	        if(!dirFile.exists())
	        {
	        	dirFile.mkdirs();
	        	listData = null;
	        }
	        else
	        {
		        int i;
		        File[]  myFile = dirFile.listFiles();
		        for(i=0;myFile!=null && i<myFile.length;i++)
		        {
		        	if (myFile[i].getName().toUpperCase().indexOf(filetype)>0) 
		        	{
		        		Map<String, Object> map = new HashMap<String, Object>();
		        		map.put("fileName", FileSystemManager.getInstance().getFileDownDirectory() + myFile[i].getName());
		        		listData.add(map);
		        		Logd("----------------" + myFile[i].getName() + "-size:" + myFile[i].length());
					}
		        }
	        }
        }
        return listData;
    }
    
    /**
     * Same scan and matching as the map version, but it appends plain path strings to listMap.
     */
    public ArrayList<String> getLocalFile(ArrayList<String> listMap, String filetype)
    {
    	ArrayList<String> listData = listMap;
    	FileUtils myFileUtils = FileUtils.getInstance();
        if (myFileUtils.externalIsExist()) 
        {
	        File dirFile = new File(myFileUtils.getSDPATH() + "ExampleCo/");
	        
	        if(!dirFile.exists())
	        {
	        	dirFile.mkdirs();
	        	listData = null;
	        }
	        else
	        {
		        int i;
		        File[]  myFile = dirFile.listFiles();
		        for(i=0;myFile!=null && i<myFile.length;i++)
		        {
		        	if (myFile[i].getName().toUpperCase().indexOf(filetype)>0) 
		        	{
		        		listData.add(FileSystemManager.getInstance().getFileDownDirectory() + myFile[i].getName());
		        		Logd("----------------" + myFile[i].getName() + "-size:" + myFile[i].length());
					}
		        }
	        }
        }
        return listData;
    }
    
    /**
     * Static, so all instances share them, and each getCollectFile call replaces them.
     */
    private static List<Collect> collectList;
    private static CollectDao collectDao;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static SQLiteDatabase db;
    /**
     * 查询收藏数据库
     * @param listMap   返回的数组名
     */
    public ArrayList<String> getCollectFile(ArrayList<String> listMap, Context context)
    {
    	DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "db", null);
    	db = helper.getWritableDatabase();
    	daoMaster = new DaoMaster(db);
    	daoSession = daoMaster.newSession();
    	collectDao = daoSession.getCollectDao();

		collectList = collectDao.loadAll();

		ArrayList<String> listData = listMap;
    	FileUtils myFileUtils = FileUtils.getInstance();
        if (myFileUtils.externalIsExist()) 
        {
	        File dirFile = new File(myFileUtils.getSDPATH() + "ExampleCo/");
	        
	        if(!dirFile.exists())
	        {
	        	dirFile.mkdirs();
	        	listData = null;
	        }
	        else
	        {
		        int i;
		        File[]  myFile = dirFile.listFiles();
		        for(i=0;myFile!=null && i<myFile.length;i++)
		        {
		        	for(Collect data:collectList)
		        	{
			        	if (myFile[i].getName().toUpperCase().equals(data.getName())) 
			        	{
			        		listData.add(FileSystemManager.getInstance().getFileDownDirectory() + myFile[i].getName());
			        		Logd("----------------" + myFile[i].getName() + "-size:" + myFile[i].length());
						}
		        	}
		        }
	        }
        }
        
		helper.close();
        return listData;
    }
    
    /**
     * 查询SD卡内容，把紧急视频文件名写入到数组
     * @param listMap   返回的数组名
     */
    public ArrayList<String> getLocalUrgentVideo(ArrayList<String> listMap)
    {
    	ArrayList<String> listData = listMap;
    	FileUtils myFileUtils = FileUtils.getInstance();
        if (myFileUtils.externalIsExist()) 
        {
	        File dirFile = new File(myFileUtils.getSDPATH() + "ExampleCo/emer/");
	        
	        if(!dirFile.exists())
	        {
	        	dirFile.mkdirs();
	        	listData = null;
	        }
	        else
	        {
		        int i;
		        File[]  myFile = dirFile.listFiles();
		        for(i=0;myFile!=null && i<myFile.length;i++)
		        {
		        	if (myFile[i].getName().toUpperCase().indexOf(".MP4")>0 
		        			&& myFile[i].length()>1024*1024*2) 
		        	{
		        		listData.add(FileSystemManager.getInstance().getEmerFileDownDirectory() + myFile[i].getName());
					}
		        }
	        }
        }
        return listData;
    }
    /**
     * 查询SD卡内容，把普通视频文件名写入到数组
     * @param listMap   返回的数组名
     */
    public ArrayList<String> getLocalNormalVideo(ArrayList<String> listMap)
    {
    	ArrayList<String> listData = listMap;
    	FileUtils myFileUtils = FileUtils.getInstance();
        if (myFileUtils.externalIsExist()) 
        {
	        File dirFile = new File(myFileUtils.getSDPATH() + "ExampleCo/normal/");
	        
	        if(!dirFile.exists())
	        {
	        	dirFile.mkdirs();
	        	listData = null;
	        }
	        else
	        {
		        int i;
		        File[]  myFile = dirFile.listFiles();
		        for(i=0;myFile!=null && i<myFile.length;i++)
		        {
		        	if (myFile[i].getName().toUpperCase().indexOf(".MP4")>0 
		        			&& myFile[i].length()>1024*1024*2) 
		        	{
		        		listData.add(FileSystemManager.getInstance().getNormalFileDownDirectory() + myFile[i].getName());
		        		Logd("----------------" + myFile[i].getName() + "-size:" + myFile[i].length());
					}
		        }
	        }
        }
        return listData;
    }
    
    /**
     * 查询SD卡内容，把小的体验视频文件名写入到数组
     * @param listMap   返回的数组名
     */
    public ArrayList<String> getLocalMiniVideo(ArrayList<String> listMap)
    {
    	ArrayList<String> listData = listMap;
    	FileUtils myFileUtils = FileUtils.getInstance();
        if (myFileUtils.externalIsExist()) 
        {
	        File dirFile = new File(myFileUtils.getSDPATH() + "ExampleCo/");
	        
	        if(!dirFile.exists())
	        {
	        	dirFile.mkdirs();
	        	listData = null;
	        }
	        else
	        {
		        int i;
		        File[]  myFile = dirFile.listFiles();
		        for(i=0;myFile!=null && i<myFile.length;i++)
		        {
		        	if (myFile[i].getName().toUpperCase().indexOf(".MP4")>0 
		        			&& myFile[i].length()<1024*1024*3) 
		        	{
		        		listData.add(FileSystemManager.getInstance().getFileDownDirectory() + myFile[i].getName());
					}
		        }
	        }
        }
        return listData;
    }
    
    /**复制一个文件从fromFile到toFile*/
    /**
     * @param toFile  输出
     * @param fromFile 输入
     */
    public boolean copyFile(File toFile, File fromFile) throws IOException
    {
    	boolean isSuccess = false;
    	if (!toFile.exists())
		{
			toFile.createNewFile();
			InputStream is = new FileInputStream(fromFile);
			FileOutputStream fos = new FileOutputStream(toFile);
			byte[] buffer = new byte[1024];
			int len;
			try {
				while ((len = is.read(buffer))!=-1)
				{
					fos.write(buffer, 0, len);
				}
			} finally {
				is.close();
				fos.close();
			}
			isSuccess = true;
		}
        return isSuccess;
    }
}

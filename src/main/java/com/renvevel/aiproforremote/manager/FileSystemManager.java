/*
 * Gives the app one storage helper that checks for external storage once, creates the default
 * directories when storage is present, and returns fixed download, update and cache paths under
 * the SD path. The nested holder class defers creating the instance until getInstance is first
 * called, and class initialization in the JVM makes that single creation thread-safe.
 */
package com.renvevel.aiproforremote.manager;

import com.renvevel.aiproforremote.function.FileUtils;

public class FileSystemManager{
	/** Tag*/
	static final String TAG = "Aipro-FileSystemManager" ;
	FileUtils mFileUtils  ;
	boolean mHaveExternalStorage;
	
	static class FileSystemManagerProduce{
		static FileSystemManager instance = new FileSystemManager();
	}
	
	public static FileSystemManager getInstance(){
		return FileSystemManagerProduce.instance ;
	}

	
	private FileSystemManager(){
		init() ;
	}
	
	/**
	 * 检查外部存储，存在时创建默认目录
	 */
	public void init(){
		
		mFileUtils = FileUtils.getInstance();
		// The result is cached; storage mounted later is not noticed unless init is called again.
		mHaveExternalStorage = mFileUtils.externalIsExist();
		if(mHaveExternalStorage){
			mFileUtils.createDefaultDir() ;
		}

	}
	
	/**
	 * 是否有外部存储
	 * @return
	 */
	public boolean IsHaveExternalStorage(){
		return mHaveExternalStorage ;
	}
	

	/**
	 * Like the getters below, it only builds the path by concatenation and creates nothing itself.
	 */
	public String getFileUpdateDirectory(){
		return mFileUtils.getSDPATH()+"ExampleCo/update3/";
	}
	
	public String getNormalFileDownDirectory(){
		return mFileUtils.getSDPATH()+"ExampleCo/normal/";
	}
	
	public String getEmerFileDownDirectory(){
		return mFileUtils.getSDPATH()+"ExampleCo/emer/";
	}
	
	public String getFileDownDirectory(){
		return mFileUtils.getSDPATH()+"ExampleCo/";
	}
	
	public String getFileDownCacheDirectory(){
		return mFileUtils.getSDPATH()+"ExampleCo/cache/";
	}
	
}

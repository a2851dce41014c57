/*
 * A string store kept in a preference file of its own and reached through a static instance. The
 * constructor stores itself in mInstance, so the most recently constructed object is the one
 * getInstance returns.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 设备相关的配置 (cur_ver, newest_ver, newest_dog), kept apart from the app settings of
 * SharedPreferencesDeal in a preference file of its own.
 */
public class SharedPreferencesDealRemote {

	public static final String SHAREDPREFERENCE_NAME="AiproSharedPreferenceRemote" ;
	SharedPreferences mSharedPreferences;
	
	static SharedPreferencesDealRemote mInstance;
	public SharedPreferencesDealRemote(Context context) {
		
		mSharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
		mInstance = this;
	}
	
	/**
	 * Returns null until some constructor has run; the Context overload creates one first when
	 * needed.
	 */
	public static SharedPreferencesDealRemote getInstance(){
		
		return mInstance ;
	}
	
	public static SharedPreferencesDealRemote getInstance(Context context){
		if( mInstance == null)
			new SharedPreferencesDealRemote(context);
		return mInstance ;
	}
	
	public void setKeyValue(String strKey,String strValue){
		
		Editor editor = mSharedPreferences.edit();
		editor.putString(strKey, strValue);	
		// commit writes to disk on the calling thread before returning.
		editor.commit();
	}
	
	public String getKeyValue(String strKey,String strDefault){
		
		// strDefault is returned when the key has never been set.
		return mSharedPreferences.getString(strKey, strDefault);
	}
	
}

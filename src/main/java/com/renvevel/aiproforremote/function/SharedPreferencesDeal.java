/*
 * Wraps the app's private preference file for boolean, string and int values. Each setKeyValue or
 * removeKey call opens its own Editor and commits synchronously. The Transaction methods instead
 * batch changes in the shared mEditor. beginSetTransaction must create that editor before any of
 * them run, and endSetTransaction commits it.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreferencesDeal {

	public static final String SHAREDPREFERENCE_NAME="AiproSharedPreference" ;
	SharedPreferences mSharedPreferences;
	public Editor mEditor;
	
	static SharedPreferencesDeal mInstance;
	public SharedPreferencesDeal(Context context) {
		
		mSharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
		// Every construction replaces the static instance; the no-argument getInstance returns
		// null until one exists.
		mInstance = this;
	}
	
	public static SharedPreferencesDeal getInstance(){
		
		return mInstance ;
	}
	
	public static SharedPreferencesDeal getInstance(Context context){
		// The constructor stores itself as mInstance, so the new object is not lost even though
		// the expression result is discarded.
		if( mInstance == null)
			new SharedPreferencesDeal(context);
		return mInstance ;
	}
	
	public void setKeyValue(String strKey,boolean bValue){
		
		Editor editor = mSharedPreferences.edit();
		editor.putBoolean(strKey, bValue);
		editor.commit();
	}
	public void setKeyValue(String strKey,String strValue){
		
		Editor editor = mSharedPreferences.edit();
		editor.putString(strKey, strValue);	
		editor.commit();
	}
	
	public void setKeyValue(String strKey,int iValue){
		
		Editor editor = mSharedPreferences.edit();
		editor.putInt(strKey, iValue);	
		editor.commit();
	}
	
	public void removeKey(String strKey){
		
		Editor editor = mSharedPreferences.edit();
		editor.remove(strKey);	
		editor.commit();
	}
	
	
	public void beginSetTransaction(){
		
		// A new Editor drops any uncommitted changes from an earlier unfinished transaction.
		mEditor = mSharedPreferences.edit();
	}
	
	public void setKeyValueTransaction(String strKey,boolean bValue){
		mEditor.putBoolean(strKey, bValue);
	}
	public void setKeyValueTransaction(String strKey,String strValue){
		mEditor.putString(strKey, strValue);	
	}
	
	public void setKeyValueTransaction(String strKey,int iValue){
		mEditor.putInt(strKey, iValue);	
	}
	
	public void removeKeyTransaction(String strKey){
		mEditor.remove(strKey);	
	}
	
	public void endSetTransaction(){
		// commit writes synchronously, and mEditor stays set, so later Transaction calls keep
		// adding to it until the next begin.
		mEditor.commit();	
	}
	
	public boolean getKeyValue(String strKey,boolean bDefault){
		
		return mSharedPreferences.getBoolean(strKey, bDefault);
	}
	
	
	public String getKeyValue(String strKey,String strDefault){
		
		return mSharedPreferences.getString(strKey, strDefault);
	}
	
	public int getKeyValue(String strKey,int iDefault){
		
		return mSharedPreferences.getInt(strKey, iDefault);
	}
	
	
	
}

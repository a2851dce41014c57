/*
 * Registry of Handlers keyed by integer id, shared across the app through a lazily created holder
 * singleton. Adding and removing are synchronized on the instance, while getMap returns the same
 * HashMap these methods change.
 */
package com.renvevel.aiproforremote.manager;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/** 
 * 管理所有的Handler 
 */
public class ManagerHandler{

	public static ManagerHandler getManagerHandler(){
		return ManagerHandlerHolder.manager ; 
	}
	
	private static class ManagerHandlerHolder{
		private static final ManagerHandler manager = new ManagerHandler();
	}
	
	/**
	 * Static, but assigned in the private constructor, which the holder runs once.
	 */
	private static Map<Integer, Handler> map ;
	
	private ManagerHandler(){
		map = new HashMap<Integer, Handler>() ;
	}
	
	
	/**
	 * A duplicate id replaces the handler registered earlier.
	 */
	public synchronized  void addHanlder(int id , Handler handler){
		map.put(id, handler) ;
	}
	
	public synchronized void removeHandler(int id){
		map.remove(id) ; 
	}
	
	public Map<Integer, Handler> getMap(){
		return map ; 
	}
}

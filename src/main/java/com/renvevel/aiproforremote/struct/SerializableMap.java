package com.renvevel.aiproforremote.struct;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的Map, so a page-to-fragment-tag map can go into a Bundle
 */
public class SerializableMap implements Serializable {

	private Map<Integer, String> map;

	public Map<Integer, String> getMap() {
		return map;
	}

	public void setMap(Map<Integer, String> map) {
		this.map = map;
	}
}

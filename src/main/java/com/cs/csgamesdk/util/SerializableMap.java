/*
 * Holds request parameters as a Map inside a Serializable wrapper. setMap casts the RequestParams
 * to Map<String, Object>, which throws ClassCastException unless that object is a Map.
 */
package com.cs.csgamesdk.util;

import com.cs.csgamesdk.http.httplibrary.RequestParams;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {
	private Map<String,Object> map;

	public void setMap(RequestParams param) {
		this.map = (Map<String, Object>) param;
	}
	
	public Map<String, Object> getMap(){
		return map;
	}
}

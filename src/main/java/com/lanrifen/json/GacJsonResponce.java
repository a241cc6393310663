/*
 * Response holder that accepts only a JSONObject result; anything else, null included, is logged
 * and leaves result unchanged.
 */
package com.lanrifen.json;

import android.util.Log;

import com.lanrifen.sys.GacResponce;

import org.json.JSONObject;

public class GacJsonResponce extends GacResponce{

	@Override
	public void bindResult(Object obj){
		
		if(obj instanceof JSONObject){
			result = obj;
		}else{
			Log.i("GacJsonResponce", "Type mismatch, result is not a type of org.json.JSONObject");
		}
	}

}

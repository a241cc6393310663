package com.lanrifen.db;

import android.database.Cursor;
import android.util.Log;

import com.lanrifen.data.Data;
import com.lanrifen.sys.GacResponce;

/**
 * The implementation of GacResponce to use when retrieving data from Database.
 * 
 *
 */
public class GacDbResponce extends GacResponce {

	/**The bean type*/
	private Data.BeanType beanType;
	
	@Override
	public void bindResult(Object responceString) {
		// A non-Cursor argument is only logged, and the previous result is kept.
		if(responceString instanceof Cursor)
			result = responceString;
		else
			Log.e("GacJsonResponce" , "Type mismatch, result is not a type of android.database.Cursor");
			
	}

	/**
	 * This is null until setBeanType is called. createAndRetriveBeans passes it on unchanged.
	 */
	public Data.BeanType getBeanType() {
		return beanType;
	}

	public void setBeanType(Data.BeanType beanType) {
		this.beanType = beanType;
	}

}

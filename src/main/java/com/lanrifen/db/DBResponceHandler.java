package com.lanrifen.db;

import com.lanrifen.beans.GACBean;
import com.lanrifen.sys.GacResponce;
import com.lanrifen.sys.ResponseHandler;

import java.util.ArrayList;

/**
 * The responce handler to use when retrieving data from DB
 * 
 *
 */
public class DBResponceHandler extends ResponseHandler {
	/**The DbBeanCreator*/
	private DbBeanCreator creator = new DbBeanCreator();
	/**Beans to store*/
	private ArrayList<GACBean> beans = new ArrayList<GACBean>();
	

	@Override
	public void handleResponce(GacResponce responce) {
		flushAll();
		// createAndRetriveBeans returns the creator's own list, so beans and the creator share one
		// list. It is null when the response is not a GacDbResponce.
		beans = creator.createAndRetriveBeans(responce);
	}
	
	/**
	 * Flush the stored data 
	 */
	private void flushAll(){
		creator.flush();
	}
	/**
	 * Retrive the stored beans
	 * @return
	 */
	public ArrayList<GACBean> getBeans() {
		// Each batch can be taken once. Clearing also empties the creator's shared list.
		ArrayList<GACBean> toReturn;
		//clone the beans
		toReturn = (ArrayList<GACBean>)beans.clone();
		//then clear the beans
		beans.clear();
		return toReturn;
	}

}

package com.lanrifen.json;

import android.os.AsyncTask;
import android.util.Log;

import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Configuration;
import com.lanrifen.data.Data;
import com.lanrifen.sys.GacResponce;
import com.lanrifen.sys.ResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON sync response into beans kept in allDataList.
 */
public class JsonResponseHandler extends ResponseHandler {

	private ArrayList<GACBean> allDataList;

	/**
	 * Replaces allDataList. If the result is missing or not a JSONObject, the earlier list is
	 * kept; one that fails to parse throws, so the caller's download fails.
	 */
	@Override
	public void handleResponce(GacResponce responce) {
		if (responce != null && responce.getResult() != null && responce.getResult() instanceof JSONObject){
			JSONObject jsonObj = (JSONObject) responce.getResult();
			try {
				allDataList = handleJsonResult(jsonObj);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			
		}else {
			Log.i("JsonResponseHandler", "Responce is not a correct type or it's NULL");
		}

	}
	/**
	 * Appends news beans to the list handleResponce stored, creating one if none exists. Call it
	 * after handleResponce, which would otherwise replace this list.
	 */
	public void handleNewsResponse(GacResponce responce){
		if (responce != null && responce.getResult() != null && responce.getResult() instanceof JSONObject) {
			JSONObject jsonObj = (JSONObject) responce.getResult();
			try {
				ArrayList<GACBean>newsList = handleJsonNewsResult(jsonObj);
				if(allDataList==null) allDataList = new ArrayList<GACBean>();
				allDataList.addAll(newsList);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Log.i("JsonResponseHandler", "Responce is not a correct type or it's NULL");
		}
	}

	private ArrayList<GACBean> handleJsonResult(JSONObject jSonObject) {
		ArrayList<GACBean> allDataBeanList = new ArrayList<GACBean>();
		try {
			JsonBeanCreator creator = new JsonBeanCreator();
			String version =  jSonObject.getString("v");
			// Tables are parsed only when the received "v" differs from the stored version;
			// otherwise the list stays empty. A missing or non-numeric version throws, and
			// handleResponce passes it on.
			if(Integer.parseInt(version.trim())!=Configuration.UPDATED_VERSION){
			String[] arrayLst = new String[] { "co",
											   "s",
											   "l",
											   "c",
											   "ls",
											   "p" };
			allDataBeanList = creator.createAllBeans(arrayLst,jSonObject);
			// The version goes in last as a config row with ID ID_AUTO_INC under key "v", the row
			// revertVersionToOld overwrites.
			allDataBeanList.add(creator.createBean(Data.BeanType.CONFIG,new Object[]{Data.ID_AUTO_INC,"v",version}));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

		return allDataBeanList;
	}
	private ArrayList<GACBean> handleJsonNewsResult(JSONObject jSonObject) {
		ArrayList<GACBean> allDataBeanList = new ArrayList<GACBean>();
		try {
			JsonBeanCreator creator = new JsonBeanCreator();
			// If array "a" is missing or a record fails, the beans built so far are returned.
			JSONArray table = jSonObject.getJSONArray("a");
			for (int i = 0; i < table.length(); i++) {
				JSONObject record = table.getJSONObject(i);
				GacJsonResponce responce = new GacJsonResponce();
				responce.bindResult(record);
				GACBean bean = creator.createBeanByResponce(Data.BeanType.NEWS, responce);
				allDataBeanList.add(bean);
			}
			return allDataBeanList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return allDataBeanList;
	}


	public ArrayList<GACBean> getAllDataBeanList() {
		return allDataList;
	}

	private class HandleJsonBackground extends AsyncTask<JSONObject, Integer, ArrayList<GACBean>> {

		@Override
		protected ArrayList<GACBean> doInBackground(JSONObject... jsones) {
			JSONObject jsonObj = jsones[0];
			return handleJsonResult(jsonObj);
		}

	}
}

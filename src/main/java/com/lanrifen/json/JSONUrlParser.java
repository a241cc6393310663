/*
 * Fetches a URL with a blocking HTTP GET, parses the body as one JSON object and wraps it in a
 * GacJsonResponce. Any network or parse failure is logged, and parseUrl then returns a response
 * whose result was never set, because bindResult rejects null.
 */
package com.lanrifen.json;

import android.os.AsyncTask;
import android.util.Log;

import com.lanrifen.sys.GacResponce;
import com.lanrifen.web.GacUrlParser;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONUrlParser extends GacUrlParser {

	/**
	 * Returns null on any failure; the finally block shuts the connection manager down after both
	 * success and failure, so each call uses a fresh client.
	 */
	private JSONObject getJSONObjFromUrls(String URL){
		DefaultHttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonOupput = null;
		try {
			HttpGet httpget = new HttpGet(URL);
			Log.d("JSONParser",URL);
			HttpResponse response = httpClient.execute(httpget);
			Log.d("JSONParser",response.toString());
			HttpEntity httpentity = response.getEntity();
			Log.d("JSONParser",httpentity.toString());
			String jsonStr = EntityUtils.toString(httpentity);
			// The body must be a JSON object; a top-level array throws JSONException and the
			// method returns null.
			jsonOupput = new JSONObject(jsonStr);
		} catch (Exception e) {
			Log.i("JSONUrlParser", " Error occured parsing url " + e.getMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return jsonOupput;
	}

	@Override
	public GacResponce parseUrl(String URL) {
		JSONObject jsonObj = null;
		try {
			jsonObj = getJSONObjFromUrls(URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GacJsonResponce resp = new GacJsonResponce();
		resp.bindResult(jsonObj);
		return resp;
	}
	
	private class JsonParserWorker extends AsyncTask<String,Integer,JSONObject>{
		@Override
		protected JSONObject doInBackground(String... params) {
			String url = params[0];
			return getJSONObjFromUrls(url);
		}
		
	}

	
}

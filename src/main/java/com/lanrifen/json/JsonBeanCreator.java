/*
 * Turns downloaded JSON into beans for the database. createAllBeans walks the named arrays of a
 * result, wraps each record in a GacJsonResponce and passes it to the inherited
 * createBeanByResponce with the type looked up from the array's key. The getValidated...Params
 * overrides read each field by a short JSON key through applyValidatedValue, falling back to a
 * default when the key is missing. The create...Bean overrides let the base class build the bean,
 * then set ID fields from the same argument array.
 */
package com.lanrifen.json;

import android.util.Log;

import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Article;
import com.lanrifen.beans.app.Contact;
import com.lanrifen.beans.app.Location;
import com.lanrifen.beans.app.LocationService;
import com.lanrifen.beans.app.Port;
import com.lanrifen.beans.entity.GACEntity;
import com.lanrifen.beans.nonentity.GACNonEntity;
import com.lanrifen.data.Data;
import com.lanrifen.sys.GacResponce;
import com.lanrifen.utils.BeanCreator;
import com.lanrifen.utils.GacExtra;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBeanCreator extends BeanCreator {
	
	/**
	 * Keyed by ID, so a later entity with the same ID, from any array, replaces the earlier one.
	 */
	private HashMap<Integer, GACBean>indexedBeans;
	 
	
	public ArrayList<GACBean> createAllBeans(String[] arrayLst, JSONObject result) {
		// Both collections are reset on each call, so beans from a previous call are not returned
		// again; array keys absent from the result are skipped.
		indexedBeans = new HashMap<Integer, GACBean>();
		beanList     = new ArrayList<GACBean>();
		try {
			for (String arrayID : arrayLst) {
				if (result.has(arrayID)) {
					JSONArray table = result.getJSONArray(arrayID);
					for (int i = 0; i < table.length(); i++) {
						JSONObject record = table.getJSONObject(i);
						GacJsonResponce responce = new GacJsonResponce();
						responce.bindResult(record);
						GACBean bean = createBeanByResponce(Data.BeanType.getTypeByID(arrayID), responce);
						// Entities are deduplicated by ID and non-entities appended in arrival
						// order; a bean of neither kind is dropped.
						if(bean instanceof GACEntity)
							indexedBeans.put(bean.getID(), bean);
						else if(bean instanceof GACNonEntity)
							beanList.add(bean);
						
					}
				}
			}
			// Entities come after all non-entities, in HashMap iteration order rather than JSON
			// order.
			beanList.addAll(indexedBeans.values());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return beanList;
	}
	
	//descriptor is the JSON key; validatedValueObj is the fallback value
	@Override
	protected Object applyValidatedValue(GacResponce responce,Object descriptor,Object validatedValueObj ){
		Object output = null;
		if(responce!=null){
			if(responce.getResult()!=null && responce.getResult() instanceof JSONObject){
				JSONObject jSonObj = (JSONObject)responce.getResult();
				// A present key returns its raw value, of whatever JSON type it holds; a missing
				// key throws JSONException, caught below to return the fallback. For {"i":7}, key
				// "i" gives 7 and key "n" gives the fallback.
				try{
					output = jSonObj.get((String)descriptor);
				}catch(JSONException e){
					Log.i("BeanCreator", "applyValidatedValue ," + "exception in key - " + descriptor + " - "+validatedValueObj +" applied. "+e.getMessage());
					output = validatedValueObj;
				}
			}else{
				// A null or non-JSONObject result also gives the fallback.
				output = validatedValueObj;
			}
	
		}else{
			// With no response at all, the descriptor itself comes back unless it is null.
			if(descriptor!=null)output = descriptor;
			else   output = validatedValueObj;
		}
		return output;
	}
	
	
	@Override
	protected Object applyValidatedValues(GacResponce responce,Object descriptor,Object validatedValueObj ){
		  	// Joins the integer array under the key into one comma-separated string:
		  	// {"l":[3,17,42]} gives "3,17,42". An empty array, a missing key or an element that
		  	// can't be read as an int gives the fallback instead.
		  	String finalValue = "";
			 JSONArray jsonArray;
			if(responce!=null && responce.getResult()!=null && responce.getResult() instanceof JSONObject){
				JSONObject jSonObj = (JSONObject)responce.getResult();
				
				try {
					if (jSonObj != null) {
						if(jSonObj.has((String) descriptor)) {
							jsonArray = jSonObj.getJSONArray((String) descriptor);
							if(jsonArray==null) return validatedValueObj;
							if(jsonArray.length()==0) return validatedValueObj;
							for(int i =0;i<jsonArray.length();i++){
								if(finalValue.equalsIgnoreCase("")){
									finalValue = String.valueOf(jsonArray.getInt(i));
								}else{
									finalValue = finalValue+","+String.valueOf(jsonArray.getInt(i));
								}
							}
						}
					}
				} catch (Exception e) {
					Log.i("BeanCreator", "applyValidatedValues ," + "exception in key - " + descriptor + " - "+validatedValueObj +" applied. "+e.getMessage());
					return validatedValueObj;
				}
				// A missing key also gives the fallback value.
				return finalValue.equals("") ? validatedValueObj : finalValue;
			}

		return validatedValueObj;
	}
	 

	@Override
	protected Object[] getValidatedContactParams(GacResponce responce) {
		// Positions are fixed: createContactBean reads index 5 as the location ID, so reordering
		// this array breaks it.
		Object[] parameters = new Object[] { 
				applyValidatedValue(responce, "i", Data.DEFAULT_DB_INT),  
				applyValidatedValue(responce, "n", ""),
				applyValidatedValue(responce, "e", ""),  
				applyValidatedValue(responce, "m", ""),
				applyValidatedValue(responce, "o", ""),  
				applyValidatedValue(responce, "l", Data.DEFAULT_DB_INT),
				applyValidatedValue(responce, "d", false),
				applyValidatedValue(responce, "c", ""),
				applyValidatedValue(responce, "t", "")};
		return parameters;
	}
	
	@Override
	protected Object[] getValidatedLocationParams(GacResponce responce) {
		// Index 2 is cast to Integer here, so a non-integer "c" value throws ClassCastException;
		// createLocationBean reads it as the country ID.
		Object[] parameters = new Object[] { 
				applyValidatedValue(responce, "i", Data.DEFAULT_DB_INT), 
				applyValidatedValue(responce, "a", ""),
				(Integer)applyValidatedValue(responce, "c", Data.DEFAULT_COUNTRY),
				applyValidatedValue(responce, "e", ""),
				applyValidatedValue(responce, "o", ""),
				applyValidatedValue(responce, "w", ""),
				applyValidatedValue(responce, "d", false),
				applyValidatedValue(responce, "ll", "0.000000, 0.000000"),
				applyValidatedValue(responce, "n", " , ")
		};
		return parameters;
	}
	
	@Override
	protected Object[] getValidatedLocationServiceParams(GacResponce responce) {
		// Indexes 1 to 3 are cast to Integer for the service, location and contact IDs that
		// createLocationServiceBean sets.
		Object[] parameters = new Object[] { 
				applyValidatedValue(responce, "i", Data.DEFAULT_DB_INT), 
				(Integer)applyValidatedValue(responce, "s", Data.DEFAULT_DB_INT),
				(Integer)applyValidatedValue(responce, "l", Data.DEFAULT_DB_INT),
				(Integer)applyValidatedValue(responce, "c", Data.DEFAULT_DB_INT),
				applyValidatedValue(responce, "e", ""),
				applyValidatedValue(responce, "p", ""),
				applyValidatedValue(responce, "d", false)
		};
		return parameters;
	}
	
	@Override
	protected Object[] getValidatedServiceParams(GacResponce responce) {
		Object[] parameters = new Object[] {  
				applyValidatedValue(responce, "i", Data.DEFAULT_DB_INT),
				applyValidatedValue(responce, "n", ""),
				applyValidatedValue(responce, "p", Data.DEFAULT_DB_INT),
				applyValidatedValue(responce, "d", false)
		};
		return parameters;
	}
	
	@Override
	protected Object[] getValidatedConfigParams(GacResponce responce) {
		// The ID falls back to ID_AUTO_INC, the same ID handleJsonResult gives the version row it
		// builds.
		Object[] parameters = new Object[] { 
				applyValidatedValue(responce, "ID", Data.ID_AUTO_INC),
				applyValidatedValue(responce, "Key", ""),
				applyValidatedValue(responce, "Value", "Sri Lanka"),
		};
		return parameters;
	}

	@Override
	protected Object[] getValidatedCountryParams(GacResponce responce) {
		Object[] parameters = new Object[] { 
				applyValidatedValue(responce, "i", Data.DEFAULT_COUNTRY),
				applyValidatedValue(responce, "", ""),
				applyValidatedValue(responce, "n", "Sri Lanka"),
				applyValidatedValue(responce, "d", false),
		};
		return parameters;
	}
 
	@Override
	protected Object[] getValidatedPortParams(GacResponce responce) {
		// Index 2 comes from applyValidatedValues, so it is the comma-joined ID string that
		// createPortBean casts to String.
		Object[] parameters = new Object[] { 
				applyValidatedValue(responce, "i", Data.DEFAULT_DB_INT),
				applyValidatedValue(responce, "c", Data.DEFAULT_COUNTRY),
				applyValidatedValues(responce, "l", "56739"),
				applyValidatedValue(responce, "n", "Sri Lanka, Colombo (LKCMB)"),
				applyValidatedValue(responce, "d", false),
		};
		return parameters;
	}
	
	@Override
	protected Object[] getValidatedNewsParams(GacResponce response) {
		// Index 3 is the date text that createNewsBean converts.
		Object[] parameters = new Object[] { 
				applyValidatedValue(response, "i", Data.DEFAULT_DB_INT),
				applyValidatedValue(response, "b","Default Value"),
				applyValidatedValue(response, "t","Default Value"),
				applyValidatedValue(response, "d","Default Value"),
				applyValidatedValue(response, "l","Default Value"),
		};
		return parameters;
	}
	
	
	@Override
	protected Object[] getValidatedFavoriteParams(GacResponce responce) {
		return null;
	}
 
	
	@Override
	protected GACBean createContactBean(Object[] params) {
		// The location ID at index 5 was not cast earlier, so a non-integer JSON value throws
		// ClassCastException here.
		Contact contact = (Contact)super.createContactBean(params);
		contact.setLocationID((Integer)params[5]);
		return contact;
	}

	@Override
	protected GACBean createLocationBean(Object[] params) {
		Location location = (Location)super.createLocationBean(params);
		location.setCountryID((Integer)params[2]);
		return location;
	}

	@Override
	protected GACBean createLocationServiceBean(Object[] params) {
		LocationService locService = (LocationService)super.createLocationServiceBean(params);
		locService.setServiceID((Integer)params[1]);
		locService.setLocationID((Integer)params[2]);
		locService.setContactID((Integer)params[3]);
		return locService;
	}

	@Override
	protected GACBean createPortBean(Object[] params) {
		Port port = (Port)super.createPortBean(params);
		port.setCountryID((Integer)params[1]);
		port.setLocationIDs((String)params[2]);
		return port;
	}

	@Override
	protected GACBean createNewsBean(Object[] params) {
		Article article =  (Article)super.createNewsBean(params);
		// The date at index 3 is converted by getDateFromString; a non-String value there throws
		// ClassCastException.
		article.setNewsDate(GacExtra.instance().getDateFromString((String)params[3]));
		return article;
		
	}
	
}

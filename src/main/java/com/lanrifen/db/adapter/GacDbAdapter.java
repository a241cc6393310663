/*
 * Stores downloaded beans in the local database and deletes or updates rows, all through the
 * shared GacDBHelper. insertAll and the background InsertWorker can first recreate the database,
 * then call insertRecord for each bean. insertRecord picks a table from the bean's runtime type
 * and gets the column values from getContentValues under the same table name. revertVersionToOld
 * rewrites the stored "v" configuration row.
 */
package com.lanrifen.db.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Article;
import com.lanrifen.beans.app.Configuration;
import com.lanrifen.beans.app.Contact;
import com.lanrifen.beans.app.Country;
import com.lanrifen.beans.app.Favorite;
import com.lanrifen.beans.app.Location;
import com.lanrifen.beans.app.LocationService;
import com.lanrifen.beans.app.Port;
import com.lanrifen.beans.app.Service;
import com.lanrifen.beans.entity.CountryBean;
import com.lanrifen.beans.entity.ServiceBean;
import com.lanrifen.beans.nonentity.ConfigBean;
import com.lanrifen.data.Data;
import com.lanrifen.db.GacDBHelper;

import java.util.ArrayList;

public class GacDbAdapter extends DBAdapter {
	
	/**
	 * Only the context is kept here; dbHelper stays null until startConnection runs, so every
	 * other method needs that call first.
	 */
	public GacDbAdapter(Context context){
		this.context = context;
	}
	
	public void startConnection() {
		// Each call builds a new helper and replaces the reference to any earlier one.
		dbHelper = new GacDBHelper(context);
		
	}
	
	public void stopConnection() {
		
		// Throws NullPointerException if startConnection was never called.
		dbHelper.close();
	}
	
	public void updateDatabase() {
		// The same recreation step insertAll takes when reset is true, here without inserting
		// anything afterwards.
		dbHelper.recreateDatabase();
	}
	
	/**
	 * Returns SUCSESS_STATE when nothing throws and UNSUCSESS_STATE otherwise, logging the
	 * message. Inserts done before an exception stay stored, and results of single inserts are
	 * ignored.
	 */
	public int insertAll(ArrayList<GACBean>beanList,boolean reset){
		
		try{
			// Recreation happens before the loop, so every insert lands in the recreated tables
			// rather than beside the old rows.
			if(reset)
			dbHelper.recreateDatabase();
			// An empty list still returns SUCSESS_STATE; after a reset it leaves the tables empty.
			if(beanList.size()>0){
				for(GACBean bean:beanList){
						insertRecord(bean);
					}
				}
			
			return Data.SUCSESS_STATE;
		}catch(Exception e){
			// getMessage can be null, in which case the log reads "insertAll error null".
			Log.i("GacDbAdapter", "insertAll error " +e.getMessage());
			return Data.UNSUCSESS_STATE;
		}
		
	}
	
	/**
	 * Picks the table from the bean's runtime type, and the first matching check wins. Article
	 * beans go to the News table. Any other type inserts nothing and returns DEFAULT_DB_INT.
	 */
	@Override
	public  long insertRecord(GACBean bean) {
		// The same string is passed to getContentValues, so the branch chosen there always matches
		// the table written here.
		if(bean instanceof Contact)
			return dbHelper.insert("Contact", null, getContentValues("Contact", bean));
		else if(bean instanceof Location)
			return dbHelper.insert("Location", null, getContentValues("Location", bean));
		else if(bean instanceof LocationService)
			return dbHelper.insert("LocationService", null, getContentValues("LocationService", bean));
		else if(bean instanceof Service)
			return dbHelper.insert("Service", null, getContentValues("Service", bean));
		else if(bean instanceof Country)
			return dbHelper.insert("Country", null, getContentValues("Country", bean));
		else if(bean instanceof Configuration)
			return dbHelper.insert("Configuration", null, getContentValues("Configuration", bean));
		else if(bean instanceof Favorite)
			return dbHelper.insert("Favorite",null,getContentValues("Favorite", bean));
		else if(bean instanceof Port)
			return dbHelper.insert("Port",null,getContentValues("Port", bean));
		else if(bean instanceof Article)
			return dbHelper.insert("News",null,getContentValues("News", bean));
		return Data.DEFAULT_DB_INT;

	}
	
 
	
	//delete matching records from a table
	public int deleteRecord(String tableName,String wherePhrase,String[]whereArggs){
		// Returns whatever the helper's delete returns; deleteAll below discards that value.
		return dbHelper.delete(tableName,wherePhrase,whereArggs);
	}
	
	public void deleteAll(String tableName){
		dbHelper.delete(tableName, null, null);
	}
 
	
	
	/**
	 * The table name, matched ignoring case, decides both the cast and the columns, so it must
	 * agree with the bean's type or the cast throws ClassCastException. A name with no branch
	 * yields an empty ContentValues.
	 */
	private ContentValues getContentValues(String tableName,GACBean bean){
		ContentValues cv = new ContentValues();
		if(tableName.equalsIgnoreCase("Contact")){
			Contact contact = (Contact)bean;
			cv.put("ID", contact.getID());
			cv.put("Name", contact.getName());
			cv.put("Email", contact.getEmail());
			cv.put("Phone_Mobile", contact.getPhoneMobile());
			cv.put("Phone_Office", contact.getPhoneOffice());
			cv.put("LocationID", contact.getLocationID());
			cv.put("Version", contact.getVersion());
			cv.put("Deleted",contact.isDeleted());
			cv.put("Company", contact.getCountry());
			cv.put("Title", contact.getTitle());
		}else if(tableName.equalsIgnoreCase("Location")){
			Location location = (Location)bean;
			cv.put("ID", location.getID());
			cv.put("Address", location.getAddress());
			cv.put("CountryID", location.getCountryID());
			cv.put("Email", location.getEmail());
			cv.put("Phone", location.getPhone());
			cv.put("Web", location.getWebSite());
			cv.put("Version", location.getVersion());
			cv.put("Deleted", location.isDeleted());
			cv.put("GeoLocation", location.getGeoLocation());
			cv.put("Name", location.getLocationName());
			
		}else if(tableName.equalsIgnoreCase("LocationService")){
			LocationService locationSevice = (LocationService)bean;
			cv.put("ID", locationSevice.getID());
			cv.put("ServiceID", locationSevice.getServiceID());
			cv.put("LocationID", locationSevice.getLocationID());
			cv.put("ContactID", locationSevice.getContactID());
			cv.put("Email", locationSevice.getEmail());
			cv.put("Phone", locationSevice.getPhone());
			cv.put("Deleted", locationSevice.isDeleted());
		}else if(tableName.equalsIgnoreCase("Service")){
			ServiceBean serviceBean = (ServiceBean)bean;
			cv.put("ID", serviceBean.getID());
			cv.put("Name", serviceBean.getName());
			cv.put("Parent", serviceBean.getParent());
			cv.put("Version", serviceBean.getVersion());
			cv.put("Deleted", serviceBean.isDeleted());
		}else if(tableName.equalsIgnoreCase("Favorite")){
			Favorite fav = (Favorite)bean;
			// Favorites are keyed by their contact's ID, so getContact must not return null here.
			cv.put("ContactID", fav.getContact().getID());
			cv.put("Email", fav.getEmail());
			// The email source is stored as its trimmed toString text; a null source throws
			// NullPointerException.
			cv.put("EmailSource",fav.getEmailSource().toString().trim());
		}else if(tableName.equalsIgnoreCase("Country")){
			CountryBean countryBean = (CountryBean)bean;
			cv.put("ID", countryBean.getID());
			cv.put("CountryCode", countryBean.getCountryCode());
			cv.put("Country", countryBean.getName());
			cv.put("Deleted", countryBean.isDeleted());
		}else if(tableName.equalsIgnoreCase("Configuration")){
			ConfigBean configBean = (ConfigBean)bean;
			// Both key and value are cast to String, so a config bean holding other types throws
			// ClassCastException.
			cv.put("Key",(String)configBean.getKey());
			cv.put("Value",(String)configBean.getValue());
		}else if(tableName.equalsIgnoreCase("Port")){
			Port port = (Port)bean;
			cv.put("ID",port.getID());
			cv.put("CountryID",port.getCountryID());
			// A single column holds all location IDs, as the comma-joined string that
			// JsonBeanCreator builds, for example "3,17,42".
			cv.put("LocationIDS",port.getLocationIDs());
			cv.put("Name",port.getName());
			cv.put("Deleted",port.isDeleted());
		}else if(tableName.equalsIgnoreCase("News")){
			Article news = (Article)bean;
			cv.put("ID",news.getID());
			cv.put("Body",news.getBody());
			cv.put("Title",news.getTitle());
			cv.put("Date",news.getDate());
			// The article's load URL is what fills the Web column.
			cv.put("Web",news.getLoadURL());
		}
			
		
		return cv;
	}
	
	
/**
 * Background form of insertAll: params[0] is the bean list and params[1] the reset flag. It always
 * returns SUCSESS_STATE.
 */
private class InsertWorker extends  AsyncTask<Object, Integer, Integer>{
	@Override
	protected Integer doInBackground(Object... params) {
		// Unlike insertAll, nothing here is caught, so a wrong parameter type or a failing insert
		// ends the task with an exception.
		ArrayList<GACBean>beanList = (ArrayList)params[0];
		boolean reset = (Boolean)params[1];
		if(reset){
			dbHelper.recreateDatabase();
		}
		for(GACBean bean:beanList){
			insertRecord(bean);
		}
		return Data.SUCSESS_STATE;
	}
}
	//resets the stored data version so the next sync reloads everything
	public void revertVersionToOld(){
		 
		// Only the Value column changes, in the row whose Key is "v", the row handleJsonResult
		// writes with the downloaded version.
		ContentValues values = new ContentValues();
		values.put("Value", "519585004");
		int updatedRows = dbHelper.update("Configuration", values, "Key = ?", new String[]{ "v" });
		// Zero updated rows means no "v" row existed; nothing is inserted in that case, only a log
		// line is written.
		if(updatedRows>=1)Log.e("TAG", "Configuration table updated");
		else    Log.e("TAG", "Configuration table haven't updated");
		
	} 
	
}

/*
 * Turns the rows of a database Cursor into GACBean objects of a single bean type.
 * createAndRetriveBeans walks the cursor held by a GacDbResponce, wraps each row in its own
 * GacDbResponce and passes it to the inherited createBeanByResponce. The getValidated*Params
 * overrides read columns through applyValidatedValue and fall back to defaults, and they resolve
 * linked location, country, service and contact beans by ID from GacResultSet's cached results.
 * The create*Bean overrides attach those linked beans. Beans pile up in the inherited beanList,
 * which only flush empties, so callers flush before each call.
 */
package com.lanrifen.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.util.Log;

import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Article;
import com.lanrifen.beans.app.Contact;
import com.lanrifen.beans.app.Country;
import com.lanrifen.beans.app.Favorite;
import com.lanrifen.beans.app.Location;
import com.lanrifen.beans.app.LocationService;
import com.lanrifen.beans.app.Port;
import com.lanrifen.beans.app.Service;
import com.lanrifen.beans.entity.ContactBean;
import com.lanrifen.beans.entity.CountryBean;
import com.lanrifen.beans.entity.LocationBean;
import com.lanrifen.beans.entity.ServiceBean;
import com.lanrifen.data.Data;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.sys.GacResponce;
import com.lanrifen.utils.BeanCreator;
import com.lanrifen.utils.GacExtra;

import java.util.ArrayList;

/**
 * Bean creator for creating GACBeans coming out of DataBase
 * 
 *
 */
@SuppressLint("UseSparseArrays")
public class DbBeanCreator extends BeanCreator {
	
	/**
	 * Constructor
	 */
	public DbBeanCreator() {
		
		super();
		// The creator owns one list for its whole life, and each call to createAndRetriveBeans
		// appends to it and returns it.
		beanList = new ArrayList<GACBean>();
	}

	/**
	 * Flush the beans
	 */
	public void flush(){
		// This clears in place, so a list returned earlier by createAndRetriveBeans is emptied
		// too, because it is this same object.
		beanList.clear();
	}
	
	/**
	 * Iterate and retrieve the beans that are converted from one GACBean type to another GACBean type 
	 * @param responce-GacResponce
	 * @return ArrayList of GACBean
	 */
	public ArrayList<GACBean> createAndRetriveBeans(GacResponce responce){

		Data.BeanType beanType;
		Cursor cursor;

		beanType = Data.BeanType.DEFAULT;

		// Any other response, null included (instanceof is false for null), is logged and gives
		// null instead of a list.
		if(responce instanceof GacDbResponce){

			beanType = ((GacDbResponce)responce).getBeanType();

			// If the result is not a Cursor, no rows are added and the current beanList is
			// returned unchanged, including any beans left from earlier calls.
			if(responce!= null && responce.getResult()!=null && ( responce.getResult() instanceof Cursor)){

				cursor =(Cursor)responce.getResult();

				// An empty cursor makes moveToFirst return false, so no beans are added, but the
				// cursor is still closed below.
				if(cursor.moveToFirst()){

					do{

						// Every per-row response is bound to the same cursor, so its column reads
						// see the current row; the bean has to be fully built before moveToNext
						// moves the cursor.
						GacDbResponce newresponce = new GacDbResponce();
						newresponce.bindResult(cursor);
						GACBean bean=  createBeanByResponce( beanType,  newresponce);
						if(beanType==Data.BeanType.FAVORITE ){

							// A favourite is kept only if its contact resolved. DEFAULT_DB_INT is the ID
							// default this class uses when a column cannot be read.
							if(bean!= null && bean instanceof Favorite && ((Favorite)bean).getContact()!=null && ((Favorite)bean).getContact().getID()!= Data.DEFAULT_DB_INT){
								beanList.add(bean );
							}

						}else{
							// Types other than FAVORITE are added without any check, so a null
							// bean also goes into the list.
							beanList.add(bean );
						}


					}while(cursor.moveToNext());

				}
				// The cursor is closed here after the walk, so the caller must not read from it
				// again.
				cursor.close();
			}

		}else{
			Log.e("DbBeanCreator","DbBeanCreator - " + "required gacbean responce" + responce);
			return null;
		}

		// This is the shared field, not a copy, so a later flush or call changes what the caller
		// holds.
		return this.beanList;


	}

	/**
	 * Reads the column named by key from the response's current cursor row and converts it by the
	 * field type Data.ColumnName gives it. If anything throws, for example a key that is no
	 * ColumnName constant, the exception is caught and logged and def is returned. Example: a
	 * BOOLEAN column holding " 1 " trims to "1" and gives true, while "0" or "yes" gives false.
	 */
	@Override
	protected Object applyValidatedValue(GacResponce responce, Object key, Object def) {

		
		boolean deleted;
		String deletedString;  
		Data.BeanType beanType;
		String beanTypeString;
		Cursor cursor ;
		Object toReturn = def;
		
		if (responce!= null && responce.getResult()!=null && ( responce.getResult() instanceof Cursor)){

			try{
				cursor = (Cursor)responce.getResult();
				// valueOf throws for a key that is not an exact constant name, and a non-String
				// key fails this cast; both end in the catch, which leaves def.
				Data.ColumnName colnm  = Data.ColumnName.valueOf((String)key); 

				// A field type not matched below reaches the default branch and keeps def.
				switch (Data.ColumnName.getFeildType(colnm)) {
				case INTEGER:			
					toReturn = cursor.getInt(cursor.getColumnIndex((String)key));
					break;
				case STRING:
					toReturn = cursor.getString(cursor.getColumnIndex((String)key));
					break;
				case BOOLEAN:
					deletedString = cursor.getString(cursor.getColumnIndex((String)key));
					// For a SQL NULL column getString returns null, so trim throws and the catch
					// keeps def.
					if(deletedString.trim().equals("1")){
						deleted = true;
					}else{
						deleted = false;
					}
					toReturn = deleted;
					break;
				case BEANTYPE:
					beanTypeString = cursor.getString(cursor.getColumnIndex((String)key));		
					// The stored text has to match a BeanType constant name exactly, or valueOf
					// throws and def is kept.
					beanType = Data.BeanType.valueOf(beanTypeString);		
					toReturn = beanType;
					break;
				default:
					break;
				}


			}catch(Exception exception){
				Log.i("BeanCreator", "applyValidatedValue ,exception in " + "key - " + key + " - " + def + " applied. " + exception.getMessage());
			}
			

		}else{

			// Parameter builders call this with a null response to pass on a bean they looked up:
			// a found object comes back as it is, and a null one falls back to def, a fresh empty
			// bean.
			if(key != null){
				//without a cursor the key itself is the value
				toReturn = key;
			}

		}
		
		return toReturn;
	}

	////////////////////////UTILITIES TO RETRIVE BEAN PARAMETERS/////////////////////////////////////////////////////////////////////////
	//--------------------------------------------------------------------------------------------------------------------------------//


	
	@Override
	protected Object[] getValidatedContactParams(GacResponce responce) {
		
		
		// The positions are fixed: createContactBean below reads index 5 as the contact's
		// location.
		Object[] params = new Object[9];

		params[0] = applyValidatedValue(responce, "ID", Data.DEFAULT_DB_INT);
		params[1] =	applyValidatedValue(responce, "Name", "");
		params[2] =	applyValidatedValue(responce, "Email", "");
		params[3] =	applyValidatedValue(responce, "Phone_Mobile", "");
		params[4] =	applyValidatedValue(responce, "Phone_Office", "");
		
		// The location is looked up in GacResultSet's cached locations, so those must be loaded
		// before contacts for the link to resolve. Otherwise index 5 is a new empty Location.
		int locationID = (int)applyValidatedValue(responce, "LocationID", Data.DEFAULT_DB_INT);
		Object location = GacResultSet.instance().getBeanByID(locationID, GacResultSet.instance().getLocationResults());
		params[5] =	applyValidatedValue(null, location, new Location() );
		
		params[6] =	applyValidatedValue(responce, "Deleted", false);
		params[7] =	applyValidatedValue(responce, "Company", "");
		params[8] =	applyValidatedValue(responce, "Title", "");
		
		
		return params;
	}
	
	
			
	@Override
	protected Object[] getValidatedLocationParams(GacResponce responce) {
		
		// createLocationBean reads index 2 as the country bean.
		Object params[] = new Object[9];

		params[0] = applyValidatedValue(responce, "ID", Data.DEFAULT_DB_INT);
		params[1] =	applyValidatedValue(responce, "Address", "");
				
		//create a country object based on country id
		int countryID = (int)applyValidatedValue(responce, "CountryID", Data.DEFAULT_COUNTRY);
		// If the CountryID column can't be read, Data.DEFAULT_COUNTRY is the ID used for this
		// lookup.
		Object country= GacResultSet.instance().getBeanByID(countryID, GacResultSet.instance().getCountryResults());
		params[2] =	applyValidatedValue(null, country, new Country() );
		
		params[3] =	applyValidatedValue(responce, "Email", "");
		params[4] =	applyValidatedValue(responce, "Phone", "");
		params[5] =	applyValidatedValue(responce, "Web", "");
		params[6] =	applyValidatedValue(responce, "Deleted", false);		
		// An unreadable GeoLocation column falls back to the text "0.000000, 0.000000".
		params[7] =	applyValidatedValue(responce, "GeoLocation", "0.000000, 0.000000");
		params[8] =	applyValidatedValue(responce, "Name", " , ");		
		
	
		return params;
	}
	
	
	
	@Override
	protected Object[] getValidatedLocationServiceParams(GacResponce responce) {
		
		
		
		// Indexes 1 to 3 hold the linked service, location and contact beans that
		// createLocationServiceBean sets on the result.
		Object params[] = new Object[7];
		
		//lookup objects
		int serviceID, locationID, contactID;

		params[0] = applyValidatedValue(responce, "ID", Data.DEFAULT_DB_INT);
		
		// All three foreign IDs are read first; any that can't be read becomes Data.DEFAULT_DB_INT
		// before its lookup.
		serviceID = (int)applyValidatedValue(responce, "ServiceID", Data.DEFAULT_DB_INT);
		locationID = (int)applyValidatedValue(responce, "LocationID", Data.DEFAULT_DB_INT);
		contactID = (int)applyValidatedValue(responce, "ContactID", Data.DEFAULT_DB_INT);

		//create a service object based on service id
		Object service= GacResultSet.instance().getBeanByID(serviceID, GacResultSet.instance().getServiceResults());		
		// Each ID is resolved against its own cache in GacResultSet; an unresolved one is replaced
		// by a new empty bean of that type.
		params[1] =	applyValidatedValue(null, service, new Service() );
		
		//create a LocationBean object based on locatinon id
		Object location= GacResultSet.instance().getBeanByID(locationID, GacResultSet.instance().getLocationResults());		
		params[2] =	applyValidatedValue(null, location, new Location() );
		
		//create a ContactBean object based on ContatID
		Object contact= GacResultSet.instance().getBeanByID(contactID, GacResultSet.instance().getContactResults());		
		params[3] =	applyValidatedValue(null, contact, new Contact() );
	
		
		params[4] =	applyValidatedValue(responce, "Email", "");
		params[5] =	applyValidatedValue(responce, "Phone", "");
		params[6] =	applyValidatedValue(responce, "Deleted", false);
	
		return params;
	}
	
	

	@Override
	protected Object[] getValidatedServiceParams(GacResponce responce) {

		Object params[] = new Object[4];
		
		params[0] = applyValidatedValue(responce, "ID", Data.DEFAULT_DB_INT);
		params[1] =	applyValidatedValue(responce, "Name", "");
		params[2] =	applyValidatedValue(responce, "Parent", Data.DEFAULT_DB_INT);
		params[3] = applyValidatedValue(responce, "Deleted", false);
		
		return params;
	}

	
	
	@Override
	protected Object[] getValidatedConfigParams(GacResponce responce) {
		
		
		Object params[] = new Object[3];
		
		// This default differs from the other builders, which use Data.DEFAULT_DB_INT for ID.
		params[0] = applyValidatedValue(responce, "ID", Data.ID_AUTO_INC);
		params[1] =	applyValidatedValue(responce, "Key", "");
		params[2] =	applyValidatedValue(responce, "Value", "Sri Lanka");
		
		return params;
	}
	
	
	@Override
	protected Object[] getValidatedCountryParams(GacResponce responce) {
		
		Object params[] = new Object[4];
		
		params[0] = applyValidatedValue(responce, "ID", Data.DEFAULT_DB_INT);
		params[1] =	applyValidatedValue(responce, "CountryCode", "");
		params[2] =	applyValidatedValue(responce, "Country", "Sri Lanka");
		params[3] = applyValidatedValue(responce, "Deleted", false);
		
		
		return params;
	}
	
	
	@Override
	protected Object[] getValidatedNewsParams(GacResponce response) {
		
		Object params[] = new Object[5];
		
		params[0] = applyValidatedValue(response, "ID", Data.DEFAULT_DB_INT);
		params[1] =	applyValidatedValue(response, "Body", "Default Value");
		params[2] =	applyValidatedValue(response, "Title", "Default Value");
		// The date stays a string here; createNewsBean turns index 3 into a date through GacExtra.
		params[3] =	applyValidatedValue(response, "Date", "Default Value");
		params[4] =	applyValidatedValue(response, "Web", "Default Value");
		
		return params;
	}
	
	
	
	
	@Override
	protected Object[] getValidatedPortParams(GacResponce responce) {
		
		Object params[] = new Object[5];
		
		// createPortBean reads index 1 as the country ID and index 2 as the location ID text.
		params[0] = applyValidatedValue(responce, "ID", Data.ID_AUTO_INC);
		params[1] =	applyValidatedValue(responce, "CountryID", Data.DEFAULT_COUNTRY);
		params[2] =	applyValidatedValue(responce, "LocationIDS", "56739");
		params[3] =	applyValidatedValue(responce, "Name", "Sri Lanka, Colombo (LKCMB)");
		params[4] = applyValidatedValue(responce, "Deleted", false);
		
		return params;
		
	}
	
	
	
	@Override
	protected Object[] getValidatedFavoriteParams(GacResponce responce) {
		
		Object params[] = new Object[4];
		
		params[0] = applyValidatedValue(responce, "ID", Data.ID_AUTO_INC);
		
		// The contact comes from the cached contacts. If the ContactID column can't be read, the
		// lookup uses Data.DEFAULT_DB_INT, and createAndRetriveBeans drops a favourite whose
		// contact has that ID.
		int contactID = (int)applyValidatedValue(responce, "ContactID", Data.DEFAULT_DB_INT);
		//create a ContactBean object based on ContatID
		Object contact= GacResultSet.instance().getBeanByID(contactID, GacResultSet.instance().getContactResults());		
		params[1] =	applyValidatedValue(null, contact, new Contact() );
				
		params[2] =	applyValidatedValue(responce, "Email", "Default Value");
		// This column is read as a BEANTYPE field, so its text has to be a BeanType constant name,
		// or CONTACT is used.
		params[3] =	applyValidatedValue(responce, "EmailSource", Data.BeanType.CONTACT);
		
	
		return params;
	}
	
	

////////////////////////UTILITIES TO CREATE GACBEANS	/////////////////////////////////////////////////////////////////////////
	//------------------------------------------------------------------------------------------------------------------------------//


	@Override
	protected Object applyValidatedValues(GacResponce responce, Object key, Object def) {
		//this will handle in applyValidatedValue()
		return null;
	}

	
	@Override
	protected GACBean createContactBean(Object[] params) {

		LocationBean location;

		// The superclass builds the base bean; this override then attaches the location stored at
		// index 5 by getValidatedContactParams.
		Contact bean = (Contact)super.createContactBean(params);
		
		location = (LocationBean)params[5];
		bean.setLocation(location);

		return bean;
	}
	
		
	@Override
	protected GACBean createLocationBean(Object[] params) {
	
		CountryBean country;
		
		// The country at index 2 comes from getValidatedLocationParams and is set after the base
		// bean is built.
		Location bean = (Location)super.createLocationBean(params);
		
		country = (CountryBean)params[2];
		bean.setCountry(country);
		
		
		return bean;
	
	}

	
	
	@Override
	protected GACBean createLocationServiceBean(Object[] params) {

		ServiceBean service;
		LocationBean location;
		ContactBean contact;
		
		// Indexes 1, 2 and 3 hold the service, location and contact that
		// getValidatedLocationServiceParams resolved.
		LocationService bean = (LocationService)super.createLocationServiceBean(params);

		service = (ServiceBean)params[1];
		bean.setService(service);

		location = (LocationBean)params[2];
		bean.setLocation(location);
		
		contact = (ContactBean)params[3];
		bean.setContact(contact);

		return bean;

	}
	
	
	@Override
	protected GACBean createNewsBean(Object[] params) {
		
		Article bean = (Article)super.createNewsBean(params);
		// Index 3 is the Date text read by getValidatedNewsParams, or "Default Value" if that
		// column couldn't be read.
		bean.setNewsDate(GacExtra.instance().getDateFromString((String)params[3]));

		return bean;
	}
	
	
	@Override
	protected GACBean createPortBean(Object[] params) {

		Port bean = (Port)super.createPortBean(params);

		// Index 1 is unboxed to int, which works because it holds either the column's integer or
		// the Data.DEFAULT_COUNTRY default.
		bean.setCountryID((int)params[1]);
		bean.setLocationIDs((String)params[2]);
		
		return bean;
	}

	

		
	
	
}

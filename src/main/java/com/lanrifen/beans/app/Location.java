/*
 * Location bean whose display name is built from its city, service and location-name strings.
 * getName returns this office name, so sorting, and the names that LocationService shows, depend
 * on it. The country ID comes from a linked country when there is one, else from the stored value.
 * emailSource defaults to LOCATION.
 */
package com.lanrifen.beans.app;

import android.util.Log;

import com.lanrifen.beans.entity.LocationBean;
import com.lanrifen.data.Data;
import com.lanrifen.interfaces.GACListViewCompatible;

public class Location extends LocationBean implements GACListViewCompatible{


	public static final String LOCATION_ID 			= "ID";
	public static final String LOCATION_NAME 		= "Name";
	public static final String LOCATION_COUNTRY 	= "CountryID";
	public static final String LOCATION_ADDRESS 	= "Address";
	public static final String LOCATION_PHONE 		= "Phone";
	public static final String LOCATION_WEB 		= "Web";
	public static final String LOCATION_EMAIL 		= "Email";
	public static final String LOCATION_GEOLOCATION = "GeoLocation";
	public static final String LOCATION_DELETED 	= "Deleted";
	public static final String LOCATION_VERSION 	= "Version";

	private int countryID;

	private Data.BeanType emailSource = Data.BeanType.LOCATION;
	
	
	// compare two locations
	@Override
	public int compareTo(GACListViewCompatible listItem) {

		try{

			if (getOfficeName() != null && listItem != null) {

				// Compares this office name with the other item's getName, ignoring case; any
				// failure is logged, and then, like a null item, it gives 0.
				return this.getOfficeName().toUpperCase().compareTo(listItem.getName().toUpperCase()); //String name
			}

		}catch (Exception e) {

			Log.i("Location", "compareTo Error "+e.getMessage());
		}

		return 0;
	}

	public Data.BeanType getEmailSource() {
		return emailSource;
	}

	public void setEmailSource(Data.BeanType emailSource) {
		this.emailSource = emailSource;
	}
	
	@Override
	public String getName() {
	
		return getOfficeName();
	}
	
	
	public String getOfficeName(){
		
		
		// Tries city with service, then city, then service, then location name, treating null and
		// "" alike; whitespace-only strings count as present. Example: city "Oslo" and service
		// "Agency" give "Oslo - Agency", city alone gives "Oslo", nothing set gives "".
		if(getCityStr()!=null && !getCityStr().equalsIgnoreCase("") && getServiceStr()!=null && !getServiceStr().equalsIgnoreCase("")) {//City & Services
			
			return getCityStr() +" - " + getServiceStr();
			
		}else if(getCityStr()!=null && !getCityStr().equalsIgnoreCase("")) {	//City
			
			return getCityStr();
			
		}else if(getServiceStr()!=null && !getServiceStr().equalsIgnoreCase("")) {		//Services
			
			return getServiceStr();
		
		}else if(getLocationName()!=null && !getLocationName().equalsIgnoreCase("")) {		//LocationName
		
			return getLocationName();
		
		}else {
			
			return "";
		}
		
	}
	
	public int getCountryID() {
		// A linked country's ID takes precedence; countryID is used only when no country object is
		// set.
		return getCountry()!=null? getCountry().getID():countryID;
	}

	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}
}

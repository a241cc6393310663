/*
 * Port bean with a country and locations. getCountryID prefers the linked country's ID, and
 * getLocationIDs prefers the string that getStringValueOfLocations builds; the stored values are
 * used otherwise. Lists sort ports by name, ignoring case.
 */
package com.lanrifen.beans.app;

import android.util.Log;

import com.lanrifen.beans.entity.PortBean;
import com.lanrifen.interfaces.GACListViewCompatible;

public class Port extends PortBean implements GACListViewCompatible{

	public static final String PORT_ID = "ID";
	public static final String PORT_NAME = "Name";
	public static final String PORT_COUNTRY = "CountryID";
	public static final String PORT_LOCATION = "LocationIDS";
	public static final String PORT_DELETED = "Deleted";
	
	
	private int countryID;
	
	private String locationIDs;
	
	public int getCountryID() {
		return getCountry()!=null? getCountry().getID(): countryID;
	}

	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}
	
	
	public String getLocationIDs() {
		// Only a null result falls back to the stored locationIDs, so an empty string from
		// getStringValueOfLocations still wins.
		return getStringValueOfLocations() != null ? getStringValueOfLocations() : locationIDs;
	}

	public void setLocationIDs(String locationIDs) {
		this.locationIDs = locationIDs;
	}
	
	@Override
	public int compareTo(GACListViewCompatible listItem) {

		int compare = 0;
		try {
			
			// A null name throws; the failure is logged and 0 is returned.
			compare = this.getName().toUpperCase().compareTo(listItem.getName().toUpperCase());//String name

		}catch (Exception e) {
			
			Log.i("Contact", "compareTo "+e.getMessage());
		}

		
		return compare;
	}
}

/*
 * Links a location, a service and a contact. Each ID getter prefers the linked object's ID and
 * falls back to the int stored by its setter, so IDs can be held before the objects are attached.
 * The name is the location's office name, or "" without a location, and lists sort on it ignoring
 * case.
 */
package com.lanrifen.beans.app;

import android.util.Log;

import com.lanrifen.beans.nonentity.LocationServiceBean;
import com.lanrifen.interfaces.GACListViewCompatible;

public class LocationService extends LocationServiceBean implements	GACListViewCompatible {
	
	public static final String LOCATION_SERVICE_ID = "ID";
	public static final String LOCATION_SERVICE_LOCATION_ID = "LocationID";
	public static final String LOCATION_SERVICE_SERVICE_ID = "ServiceID";
	public static final String LOCATION_SERVICE_CONTACT_ID = "ContactID";
	public static final String LOCATION_SERVICE_PHONE = "Phone";
	public static final String LOCATION_SERVICE_EMAIL = "Email";
	public static final String LOCATION_SERVICE_DELETED = "Deleted";
	
	private int serviceID;
	private int contactID;
	private int locationID;
	
	@Override
	public String getName() {
	
		// The cast expects the linked location to be a Location; any other type throws
		// ClassCastException.
		return getLocation()!=null?((Location) getLocation()).getName():"";
	}
	
	@Override
	public int compareTo(GACListViewCompatible listItem) {

		int compare = 0;
		try {
			
			// A null name on either side throws; the failure is logged and 0 is returned, so the
			// items count as equal.
			compare = this.getName().toUpperCase().compareTo(listItem.getName().toUpperCase());//String name

		}catch (Exception e) {
			
			Log.i("LocationService", "compareTo "+e.getMessage());
		}

		
		return compare;
	}
	
	public int getContactID()
    {
    	// The same rule holds for all three IDs: the object's ID when it is linked, otherwise the
    	// stored int.
    	return contact!=null?contact.getID():contactID;
    }


    public void setContactID(int id)
    {
    	this.contactID = id;
    }


    public int getLocationID()
    {
    	return location!=null?location.getID():locationID;
    }


    public void setLocationID(int id)
    {
    	this.locationID = id;
    }


    public int getServiceID()
    {
    	return service!=null?service.getID():serviceID;
    }


    public void setServiceID(int id)
    {
    	this.serviceID = id;
    }

}

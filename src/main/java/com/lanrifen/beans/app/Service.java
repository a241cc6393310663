/*
 * Service bean that lists sort by name, ignoring case; the constants name its ID, parent, name,
 * deleted and version fields.
 */
package com.lanrifen.beans.app;

import android.util.Log;

import com.lanrifen.beans.entity.ServiceBean;
import com.lanrifen.interfaces.GACListViewCompatible;

public class Service extends ServiceBean implements	GACListViewCompatible {
	
	public static final String SERVICE_ID = "ID";
	public static final String SERVICE_PARENT = "Parent";
	public static final String SERVICE_NAME = "Name";
	public static final String SERVICE_DELETED = "Deleted";
	public static final String SERVICE_VERSION = "Version";

	@Override
	public int compareTo(GACListViewCompatible listItem) {

		int compare = 0;
		try {
			
			// A null name on either side throws; it is logged and 0 is returned, so the pair
			// counts as equal in the sort.
			compare = this.getName().toUpperCase().compareTo(listItem.getName().toUpperCase());//String name

		}catch (Exception e) {
			
			Log.i("Service", "compareTo "+e.getMessage());
		}

		
		return compare;
	}
}

/*
 * Country bean that lists sort by name, ignoring case; the constants name its ID, name, code and
 * deleted fields.
 */
package com.lanrifen.beans.app;

import android.util.Log;

import com.lanrifen.beans.entity.CountryBean;
import com.lanrifen.interfaces.GACListViewCompatible;

public class Country extends CountryBean implements GACListViewCompatible{


	public static final String COUNTRY_ID = "ID";
	public static final String COUNTRY_NAME = "Country";
	public static final String COUNTRY_CODE = "CountryCode";
	public static final String COUNTRY_DELETED = "Deleted";


	// compare two Countries
	@Override
	public int compareTo(GACListViewCompatible listItem) {

		int compare = 0;
		try {

			// A null name on either side throws; the failure is logged and 0 is returned, so the
			// two count as equal.
			compare = this.getName().toUpperCase().compareTo(listItem.getName().toUpperCase());//String name

		}catch (Exception e) {

			Log.i("Country", "compareTo "+e.getMessage());
		}


		return compare;
	}

}

/*
 * Favorite that reads name, phones, web site, address, title, country and location details from
 * its linked contact. Each falls back to an empty string when no contact is linked, except
 * location details, which fall back to null. It carries its own emailSource, CONTACT by default.
 * Lists sort favorites by the contact's name, ignoring case.
 */
package com.lanrifen.beans.app;

import android.util.Log;

import com.lanrifen.beans.nonentity.FavoriteBean;
import com.lanrifen.data.Data;
import com.lanrifen.interfaces.DetailedViewCompatible;
import com.lanrifen.interfaces.GACListViewCompatible;

public class Favorite extends FavoriteBean implements	GACListViewCompatible, DetailedViewCompatible{
	
	private Data.BeanType emailSource = Data.BeanType.CONTACT; 
	
	public static final String FAVORITE_ID = "ID";
	public static final String FAVORITE_CONTACT_ID = "ContactID";
	public static final String FAVORITE_EMAIL = "Email";
	public static final String FAVORITE_EMAIL_SOURCE = "EmailSource";

	
	public Data.BeanType getEmailSource() {
		return emailSource;
	}
	public void setEmailSource(Data.BeanType emailSource) {
		this.emailSource = emailSource;
	}
	@Override
	public String getName() {
	
		return getContact()!=null?getContact().getName():"";
	}
	
	@Override
	public int compareTo(GACListViewCompatible listItem) {

		int compare = 0;
		try {
			
			// Without a contact the name is "", so such favorites sort before named ones.
			compare = this.getName().toUpperCase().compareTo(listItem.getName().toUpperCase());//String name

		}catch (Exception e) {
			
			Log.i("Favorite", "compareTo "+e.getMessage());
		}

		
		return compare;
	}
	
	
	@Override
	public String getPhoneMobile() {
	
		// If the contact is a Contact, the phone follows that contact's emailSource, not this
		// favorite's.
		return getContact()!=null?getContact().getPhoneMobile():"";
	}
	
	
	@Override
	public String getPhoneOffice() {
		
		return getContact()!=null?getContact().getPhoneOffice():"";
	}
	
	@Override
	public String getWebSite() {
		
		// The cast expects the linked contact to be a Contact; any other type throws
		// ClassCastException.
		return getContact()!=null?((Contact) getContact()).getWebSite():"";
	}
	
	@Override
	public String getAddress() {
		
		return getContact()!=null?((Contact) getContact()).getAddress():"";
	}
	
	@Override
	public String getTitle() {
		
		return getContact()!=null?((Contact) getContact()).getTitle():"";
	}
	@Override
	public String getCountry() {
		
		return getContact()!=null?((Contact) getContact()).getCountry():"";
	}
	
	@Override
	public String getLocationDetails() {
		
		return getContact()!=null && getContact().getLocation()!=null? getContact().getLocation().getGeoLocation():null;
	}
}

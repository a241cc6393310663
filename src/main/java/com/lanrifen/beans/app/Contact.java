/*
 * Contact bean whose email and mobile phone can come from three places, chosen by emailSource: its
 * own ContactBean fields (CONTACT, the default), location overrides or location-service overrides.
 * Getters and setters switch on the same source, so a setter writes into whichever slot the
 * current source selects, and the source must be set before values meant for an override are
 * stored. Web site, address, location details and location ID are taken from the linked Location
 * when one is present. Lists sort contacts by name, ignoring case.
 */
package com.lanrifen.beans.app;

import android.util.Log;

import com.lanrifen.beans.entity.ContactBean;
import com.lanrifen.data.Data;
import com.lanrifen.interfaces.DetailedViewCompatible;
import com.lanrifen.interfaces.GACListViewCompatible;

public class Contact extends ContactBean implements GACListViewCompatible, DetailedViewCompatible{


	public static final String CONTACT_ID = "ID";
	public static final String CONTACT_NAME = "Name";
	public static final String CONTACT_TITLE = "Title";
	public static final String CONTACT_LOCATION = "LocationID";
	public static final String CONTACT_OFFICE_PHONE = "Phone_Office";
	public static final String CONTACT_MOBILE = "Phone_Mobile";
	public static final String CONTACT_EMAIL = "Email";
	public static final String CONTACT_COMPANY = "Company";
	public static final String CONTACT_DELETED = "Deleted";
	public static final String CONTACT_VERSION = "Version";

	private Data.BeanType emailSource = Data.BeanType.CONTACT;
	private String emailService;
	private String emailLocation;

	private String phoneService;
	private String phoneLocation;
	
	private int locationID;
	
	// compare two Contacts
	@Override
	public int compareTo(GACListViewCompatible listItem) {

		int compare = 0;
		// Both names are uppercased so case is ignored; a null name on either side throws, which
		// is logged and leaves 0, so the pair counts as equal.
		try {
			
			compare = this.getName().toUpperCase().compareTo(listItem.getName().toUpperCase());//String name

		}catch (Exception e) {
			
			Log.i("Contact", "compareTo " + e.getMessage());
		}

		
		return compare;
	}


	@Override
	public String getWebSite() {


		// Returns an empty string rather than null when there is no location or it has no web
		// site; getAddress uses the same fallback.
		return getLocation() != null && getLocation().getWebSite()!=null?getLocation().getWebSite():"";

	}

	@Override
	public String getAddress() {

		return getLocation()!= null && getLocation().getAddress()!=null?getLocation().getAddress():"";
	}


	public Data.BeanType getEmailSource() {
		return emailSource;
	}

	public void setEmailSource(Data.BeanType source) {
		this.emailSource = source;
	}


	public int getLocationID() {
		
		// A linked Location's ID wins; the stored locationID is returned only when no location
		// object is set.
		return getLocation()!=null?getLocation().getID():locationID;
	}

	public void setLocationID(int locationID) {
		this.locationID = locationID;
	}
	
	
	public String getEmail()
    {
		// An override slot is used only when it holds non-blank text; otherwise, and for CONTACT,
		// the contact's own email is returned. Example: source LOCATION with emailLocation "  "
		// returns super.getEmail().
		switch (emailSource) {
		
		case LOCATION:
			
			if(hasText(emailLocation)) {
				
				return emailLocation;
			}
			
			break;
		case LOCATION_SERVICE:
			if(hasText(emailService)) {
				
				return emailService;				
			}
			
			break;

		default:

			break;
		}
	
		return super.getEmail();
    }
	
	
	public void setEmail(String email)
    {
			
		
		// Writes only the slot for the current source, so with an override source the contact's
		// own email is left unchanged.
		switch (emailSource) {
		
		case LOCATION:
			
			setEmailLocation(email);
			
			break;
		case LOCATION_SERVICE:
			setEmailService(email);
			break;

		default:
			super.setEmail(email);
			break;
		}
		
	
    }


	@Override
	public Location getLocation() {
		
		return (Location) super.getLocation();
	}
	
	private void setEmailLocation(String email) {
		this.emailLocation = email;
	}

	private void setEmailService(String email) {
		this.emailService = email;
	}
	
	/* Clone contact to a new object
	 */
	public Contact Clone(){
		
		Contact clone = new Contact();
		clone.setDeleted(isDeleted());
		// The own email and phone are copied under the default source, then the source, its
		// overrides and the stored location ID.
		clone.setEmail(super.getEmail());
		clone.setPhoneMobile(super.getPhoneMobile());
		// The source is set after the own email and phone: the clone starts as CONTACT, so those
		// earlier setters wrote its own fields, not override slots.
		clone.setEmailSource(getEmailSource());
		clone.emailService = emailService;
		clone.emailLocation = emailLocation;
		clone.phoneService = phoneService;
		clone.phoneLocation = phoneLocation;
		// The stored locationID is copied directly rather than through getLocationID, so the raw
		// value survives even when a location is linked.
		clone.setLocationID(locationID);
		clone.setID(getID());
		clone.setLocation(getLocation());
		clone.setName(getName());
		clone.setPhoneOffice(getPhoneOffice());
		clone.setVersion(getVersion());
		clone.setCountry(getCountry());
		clone.setTitle(getTitle());
		
		return clone;
	}
	
	private boolean hasText(String value){
		
		boolean bool = false;
		try {

			// A null value throws on trim and is logged, so null counts as no text, the same as
			// blank.
			if (value.trim().length() > 0) {

				bool = true;
			}

		} catch (Exception e) {

			Log.i("ContactsFragment", "hasText - " + e.getMessage());
		}

		return bool;
	}

	public String getPhoneMobile()
    {
	
		// Unlike getEmail, LOCATION also tries the service phone. Example: source LOCATION,
		// phoneLocation blank and phoneService "123" gives "123"; with both blank it gives the
		// contact's own mobile.
		String phone;
		// an empty phone falls through to the next source
		switch (emailSource) {
		
		case LOCATION:
			
			if(hasText(phoneLocation)) {
				
				phone = phoneLocation;
				break;
			}
			
		case LOCATION_SERVICE:
			if(hasText(phoneService)) {
				
				phone = phoneService;				
				break;
			}
			
		default:
			phone = super.getPhoneMobile();
			break;
		}
	
		return phone ;
  }

	public void setPhoneMobile(String phoneMobile)
    {

		// As in setEmail, only the slot for the current source is written.
		switch (emailSource) {
		
		case LOCATION:
			
			setPhoneLocation(phoneMobile);
			
			break;
		case LOCATION_SERVICE:
			setPhoneService(phoneMobile);
			break;

		default:
			super.setPhoneMobile(phoneMobile);
			break;
		}

    }
	
	private void setPhoneLocation(String phone)
	{
		this.phoneLocation  = phone;
	}

	private void setPhoneService(String phone)
    {	
		this.phoneService  = phone;
    }
	
	@Override
	public String getLocationDetails() {
	
		// Returns null, not an empty string, when no location is linked.
		return getLocation()!=null? getLocation().getGeoLocation():null;
	}
	
}

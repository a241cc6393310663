/*
 * Getters a bean supplies so a detailed view can show its name, contacts and location.
 */
package com.lanrifen.interfaces;

public interface DetailedViewCompatible {
	
	String getName();
	String getAddress();
	String getPhoneMobile();
	String getTitle();
	String getPhoneOffice();
	String getEmail();
	String getWebSite();
	String getCountry();
	String getLocationDetails();
}

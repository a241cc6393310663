/*
 * Plain holder pairing a location bean and a service bean with its own GACBean ID; the setters
 * accept any GACBean without checking its type.
 */
package com.lanrifen.beans.app;

import com.lanrifen.beans.GACBean;

public class LocationServiceContact extends GACBean {


	private GACBean location;
	private GACBean service;
	
	public GACBean getLocation() {
		return location;
	}
	
	public void setLocation(GACBean location) {
		this.location = location;
	}

	public GACBean getService() {
		return service;
	}

	public void setService(GACBean service) {
		this.service = service;
	}

	

	@Override
	public int getID() {
		
		return ID;
	}
	
	@Override
	public void setID(int iD) {
		ID = iD;
	}
}

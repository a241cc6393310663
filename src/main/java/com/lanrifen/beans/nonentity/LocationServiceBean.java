/*
 * Joins one ServiceBean, one LocationBean and one ContactBean into a single record that adds its
 * own e-mail, phone and deleted flag, with the ID inherited from GACNonEntity. The three beans are
 * held as objects, so reading through the record reaches their fields without a lookup.
 */
package com.lanrifen.beans.nonentity;

import com.lanrifen.beans.entity.ContactBean;
import com.lanrifen.beans.entity.LocationBean;
import com.lanrifen.beans.entity.ServiceBean;

public class LocationServiceBean extends GACNonEntity {
    protected ServiceBean service;
    protected LocationBean location;
    protected ContactBean contact;
    /**
     * Own e-mail and phone, kept apart from those of the linked contact and location; nothing
     * copies one into the other.
     */
    protected String email;
    protected String phone;
    protected boolean deleted;

    @Override
    public int getID() {
        return this.ID;
    }

    @Override
    public void setID(int iD) {
        this.ID = iD;
    }

    public ServiceBean getService() {
        return service;
    }

    public void setService(ServiceBean service) {
        this.service = service;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public ContactBean getContact() {
        return contact;
    }

    public void setContact(ContactBean contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

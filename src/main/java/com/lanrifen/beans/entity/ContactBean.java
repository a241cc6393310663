/*
 * Carries one directory contact as plain fields: name, e-mail, mobile and office phones, title, a
 * country text, a version number, a deleted flag and the LocationBean it belongs to. Every
 * accessor only reads or writes its field, so nulls and empty strings pass through unchanged and
 * no rule ties the fields together.
 */
package com.lanrifen.beans.entity;

public class ContactBean extends GACEntity {
    protected int version;
    protected String name;
    protected String email;
    protected String phoneMobile;
    protected String phoneOffice;
    protected String title;
    /**
     * Holds the contact's company.
     */
    protected String country;
    /**
     * Only stored here: nothing in this class hides or drops the contact when the flag is true.
     */
    protected boolean deleted;
    /**
     * Holds the LocationBean object itself rather than its ID, so a contact reaches its location's
     * fields directly.
     */
    protected LocationBean location;

    /**
     * Reads the ID field inherited from GACEntity; setID below writes that same field.
     */
    @Override
    public int getID() {
        return this.ID;
    }

    @Override
    public void setID(int iD) {
        this.ID = iD;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneMobile() {
        return phoneMobile;
    }

    public void setPhoneMobile(String phoneMobile) {
        this.phoneMobile = phoneMobile;
    }

    public String getPhoneOffice() {
        return phoneOffice;
    }

    public void setPhoneOffice(String phoneOffice) {
        this.phoneOffice = phoneOffice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

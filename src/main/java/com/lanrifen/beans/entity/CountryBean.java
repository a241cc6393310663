/*
 * Carries one country as a name, a country code text and a deleted flag, with getID and setID
 * working on the ID field inherited from GACEntity; no accessor checks or changes a value.
 */
package com.lanrifen.beans.entity;

public class CountryBean extends GACEntity {
    protected String name;
    protected String countryCode;
    protected boolean deleted;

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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

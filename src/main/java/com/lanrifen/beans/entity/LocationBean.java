/*
 * Carries one location with its contact details (address, e-mail, phone, web site), a location
 * name, a geo location kept as text, a version number and a deleted flag. The country appears
 * twice, as text in countryStr and as a CountryBean object, while city and service appear as text
 * only; nothing here keeps the two country forms in step. Accessors only read or write their
 * fields.
 */
package com.lanrifen.beans.entity;

public class LocationBean extends GACEntity {
    protected int version;
    protected String address;
    protected String email;
    protected String phone;
    protected String webSite;
    /**
     * Kept as one String; this class neither parses nor checks it, so any format set here comes
     * back unchanged.
     */
    protected String geoLocation;
    protected String locationName;
    protected String countryStr;
    protected String cityStr;
    protected String serviceStr;
    protected boolean deleted;
    /**
     * Set separately from countryStr, so the object may be null while the text is filled in, or
     * the other way round.
     */
    protected CountryBean country;

    @Override
    public int getID() {
        return this.ID;
    }

    @Override
    public void setID(int iD) {
        this.ID = iD;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getCountryStr() {
        return countryStr;
    }

    public void setCountryStr(String countryStr) {
        this.countryStr = countryStr;
    }

    public String getCityStr() {
        return cityStr;
    }

    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
    }

    public String getServiceStr() {
        return serviceStr;
    }

    public void setServiceStr(String serviceStr) {
        this.serviceStr = serviceStr;
    }

    public CountryBean getCountry() {
        return country;
    }

    public void setCountry(CountryBean country) {
        this.country = country;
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

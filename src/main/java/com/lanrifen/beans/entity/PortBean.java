/*
 * Holds one port record: its version, name, deleted flag, country and the locations attached to
 * it, keyed by location ID. The locations map is created on first use by getLocations or
 * addLocation, and getStringValueOfLocations turns its keys into a sorted, comma-separated list.
 */
package com.lanrifen.beans.entity;

import java.util.HashMap;
import java.util.TreeSet;

public class PortBean extends GACEntity {
    protected int version;
    protected String name;
    protected boolean deleted;
    protected CountryBean country;
    /**
     * Keyed by each LocationBean's ID; it stays null until getLocations or addLocation is called,
     * and setLocations can set it back to null.
     */
    protected HashMap<Integer, LocationBean> locations;

    @Override
    public int getID() {
        return this.ID;
    }

    @Override
    public void setID(int iD) {
        this.ID = iD;
    }

    public CountryBean getCountry() {
        return country;
    }

    public void setCountry(CountryBean country) {
        this.country = country;
    }

    public HashMap<Integer, LocationBean> getLocations() {
        if (locations == null)
            this.locations = new HashMap<Integer, LocationBean>();
        return locations;
    }

    public void addLocation(LocationBean location) {
        if (locations == null)
            this.locations = new HashMap<Integer, LocationBean>();
        // A location whose ID is already a key replaces the earlier entry, so the map holds at
        // most one location per ID.
        locations.put(location.getID(), location);
    }

    public void setLocations(HashMap<Integer, LocationBean> locations) {
        this.locations = locations;
    }

    public String getStringValueOfLocations() {
        // Returns null for both a null map and an empty map, never an empty string, so callers
        // must check for null before splitting or parsing the result.
        if (locations != null && locations.size() != 0)
            return hashMapToString(locations);
        return null;
    }

    /**
     * Keys are joined in ascending order with commas, as the downloaded location IDs are: keys 3
     * and 12 give "3,12".
     */
    private String hashMapToString(HashMap<Integer, LocationBean> values) {
        String value = null;
        for (Integer key : new TreeSet<Integer>(values.keySet())) {
            if (value == null)
                value = String.valueOf(key);
            else
                value += "," + String.valueOf(key);
        }
        return value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

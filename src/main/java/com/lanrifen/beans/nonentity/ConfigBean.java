/*
 * Carries one key and value pair as untyped Objects plus the inherited ID; callers must cast what
 * they read back, and a wrong cast fails there, not here.
 */
package com.lanrifen.beans.nonentity;

public class ConfigBean extends GACNonEntity {
    protected Object key;
    protected Object value;

    @Override
    public int getID() {
        return this.ID;
    }

    @Override
    public void setID(int iD) {
        this.ID = iD;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}

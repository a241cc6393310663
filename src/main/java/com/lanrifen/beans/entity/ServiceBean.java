/*
 * Carries one service as a name, a parent, a version number and a deleted flag, with the ID
 * inherited from GACEntity.
 */
package com.lanrifen.beans.entity;

public class ServiceBean extends GACEntity {
    protected int version;
    protected String name;
    /**
     * A boxed Integer, so it may be null, unlike the int ID; unboxing a null parent into an int
     * throws.
     */
    protected Integer parent;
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

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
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

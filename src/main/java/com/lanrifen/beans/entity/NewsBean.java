/*
 * Holds nothing but the ID inherited from GACEntity, read and written by getID and setID.
 */
package com.lanrifen.beans.entity;

public class NewsBean extends GACEntity {

    @Override
    public int getID() {
        return this.ID;
    }

    @Override
    public void setID(int iD) {
        this.ID = iD;
    }
}

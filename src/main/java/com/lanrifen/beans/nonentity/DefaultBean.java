package com.lanrifen.beans.nonentity;

/**
 * Default Entity for WhiteSpace.
 */
public class DefaultBean extends GACNonEntity {
    /**
     * Default Constructor
     */
    public DefaultBean() {
    }

    @Override
    public int getID() {
        // Fixed at -1000, equal to DEFAULT_DB_INT in Data; setID ignores its argument.
        return -1000;
    }

    @Override
    public void setID(int id) {

    }
}

package com.lanrifen.beans.nonentity;

import com.lanrifen.data.Data;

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
        // Fixed at DEFAULT_DB_INT; setID ignores its argument.
        return Data.DEFAULT_DB_INT;
    }

    @Override
    public void setID(int id) {

    }
}

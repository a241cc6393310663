package com.lanrifen.beans.nonentity;

import com.lanrifen.beans.GACBean;

/**
 * Gives a SuperClass Identification to non-updatable classes such as {@link DefaultBean}.
 */
public abstract class GACNonEntity extends GACBean {
    /**
     * Default Constructor
     */
    public GACNonEntity() {
    }
}

package com.lanrifen.beans.entity;

import com.lanrifen.beans.GACBean;

/**
 * Gives a Superclass identification for Updatable entities - To identify Entities in the code we add the abstract
 * class called {@link GACBean}.
 */
public abstract class GACEntity extends GACBean {
    /**
     * Default Constructor
     */
    public GACEntity() {
    }
}

/*
 * Links a ContactBean to an e-mail text as one favourite record, with the ID inherited from
 * GACNonEntity; the two fields are set independently and nothing checks that they agree.
 */
package com.lanrifen.beans.nonentity;

import com.lanrifen.beans.entity.ContactBean;

public class FavoriteBean extends GACNonEntity {
    protected ContactBean contact;
    protected String email;

    @Override
    public int getID() {
        return this.ID;
    }

    @Override
    public void setID(int iD) {
        this.ID = iD;
    }

    public ContactBean getContact() {
        return contact;
    }

    public void setContact(ContactBean contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

/*
 * Callback fired when an office entry is clicked, passing its contact.
 */
package com.lanrifen.interfaces;

import com.lanrifen.beans.app.Contact;

public interface OfficeDetailedViewListener {

	 
	public void OnOfficeClick(Contact contact);
}

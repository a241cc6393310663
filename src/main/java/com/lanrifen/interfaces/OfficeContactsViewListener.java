package com.lanrifen.interfaces;

import com.lanrifen.beans.GACBean;

/**
 * Asks for an office's contacts, for the given service when there is one.
 */
public interface OfficeContactsViewListener {
	
	public void OnOfficeContacts(GACBean service,GACBean location);
}

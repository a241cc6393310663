package com.lanrifen.interfaces;

import com.lanrifen.beans.GACBean;

/**
 * Gives the newly selected bean together with the one selected before it.
 */
public interface OfficeContactsViewListener {
	
	public void OnOfficeContacts(GACBean current,GACBean previous);
}

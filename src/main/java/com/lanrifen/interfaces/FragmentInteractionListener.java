/*
 * Callbacks a host implements to receive plain view interactions and click, long-click and
 * more-item events from an AdapterView list.
 */
package com.lanrifen.interfaces;

import android.view.View;
import android.widget.AdapterView;

public interface FragmentInteractionListener {

	public void onFragmentInteraction(View view);
	
	boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id);
	
	void onItemClick(AdapterView<?> parent, View view, int position,long id);
	
	void onMoreItemClick(AdapterView<?> parent, View view, int position,long id);
	
}

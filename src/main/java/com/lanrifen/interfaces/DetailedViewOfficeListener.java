/*
 * Callback receiving a clicked view together with the kind of click.
 */
package com.lanrifen.interfaces;

import android.view.View;

import com.lanrifen.data.Data;

public interface DetailedViewOfficeListener {

	
	public void OnViewClick(View v,Data.ClickType clickType);
	
}

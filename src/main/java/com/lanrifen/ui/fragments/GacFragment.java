/*
 * Base for list screens. initUI binds the title, list, search box and no-data text by shared view
 * IDs. It attaches a ListAdapter and a GacTextWatcher built from that adapter and this fragment.
 * Subclasses call super.initUI before using these protected fields.
 */
package com.lanrifen.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.interfaces.GACListViewCompatible;
import com.lanrifen.ui.adapter.ListAdapter;
import com.lanrifen.utils.GacTextWatcher;

import java.util.Collection;

public abstract class GacFragment extends Fragment {
	
	protected ListView contactList;
	protected EditText searchText;
	protected ListAdapter listAdapter;
	protected TextView noDataText;
	protected TextView title;
	
	/**
	 * Default icon and name for subclasses that do not override them.
	 */
	public int getFragmentIcon(){
		return R.drawable.settings;
	}
	
	public String getFragmentName(){
		return GacFragment.class.getName();
	}
	
	protected void initUI(View inflatedView) {
		listAdapter = new ListAdapter(getActivity());
		title = (TextView) inflatedView.findViewById(R.id.txt_bean_content);
		contactList = (ListView) inflatedView.findViewById(R.id.list_contacts);
		contactList.setAdapter(listAdapter);
		searchText = (EditText) inflatedView.findViewById(R.id.txt_search_contacts);
		searchText.addTextChangedListener(new GacTextWatcher(listAdapter, this));
		noDataText = (TextView) inflatedView.findViewById(R.id.txt_nodata);
	}

	/**
	 * A null list leaves the adapter unchanged; otherwise its contents are replaced.
	 */
	protected void populateList(Collection<? extends GACListViewCompatible> list) {
		if(list != null){
			listAdapter.clearAll();
			listAdapter.addAllItems(list);
		}
	}
	
	/**
	 * A null or empty string leaves the box untouched; otherwise the cursor is placed after the
	 * restored text.
	 */
	protected void applySearchString(String oldSearchString) {
	    if (oldSearchString != null && !oldSearchString.equalsIgnoreCase("")) {
	      searchText.setText(oldSearchString);
	      searchText.setSelection(oldSearchString.length());
	    }
	  }
	
	protected String getSearchString() {
	    return searchText.getText().toString();
	  }
	
	/**
	 * True hides the list and shows the no-data text; false does the opposite.
	 */
	public void searchListResult(boolean isEmpty) {
	    contactList.setVisibility((isEmpty) ? View.INVISIBLE : View.VISIBLE);
	    noDataText.setVisibility((!isEmpty) ? View.GONE : View.VISIBLE);
	  }
	
}

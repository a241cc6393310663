/*
 * Shows a fixed set of extra fragments as a menu, reusing the shared list layout with the search
 * box hidden. Clicks and long presses are handed to the FragmentInteractionListener.
 * setAdditionalFragments must be called before onCreateView, because initUI copies the fragments
 * into the adapter only once.
 */
package com.lanrifen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.interfaces.FragmentInteractionListener;
import com.lanrifen.ui.adapter.MoreAdapter;

import java.util.ArrayList;

public class MoreFragment extends GacFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	/**
	 * Grows with each setAdditionalFragments call; duplicates are kept.
	 */
	private ArrayList<GacFragment> fragments;
	private MoreAdapter adapter;
	private FragmentInteractionListener listener; 
	
	
	public void setListener(FragmentInteractionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_directory, container, false);
		initUI(view);		
		return view;
	}
	
	/**
	 * Builds its own MoreAdapter instead of calling the base initUI, so no ListAdapter, text
	 * watcher or no-data view is attached; the search box is found only so it can be hidden.
	 */
	@Override
	protected void initUI(View inflatedView) {
		adapter = new MoreAdapter(getActivity());
		adapter.addAllItems(fragments);
		title = (TextView) inflatedView.findViewById(R.id.txt_bean_content);
		title.setText("More");
		contactList = (ListView) inflatedView.findViewById(R.id.list_contacts);
		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(this);
		contactList.setOnItemLongClickListener(this);	
		searchText = (EditText) inflatedView.findViewById(R.id.txt_search_contacts);
		searchText.setVisibility(View.GONE);
	}
	
	/**
	 * Clears the hidden search box each time the menu is shown.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(isVisible()){
			searchText.setText("");
		}
	}
	
	
	/**
	 * Creates the list on first use and appends the items, so repeated calls accumulate.
	 */
	public void setAdditionalFragments(ArrayList<GacFragment> items) {
		if(fragments == null){
			fragments = new ArrayList<GacFragment>();
		}
		fragments.addAll(items);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listener.onMoreItemClick(parent, view, position, id);		
	}

	/**
	 * Returning true consumes the long press, so onItemClick does not also fire.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		listener.onItemLongClick(parent, view, position, id);
		return true;
	}
}

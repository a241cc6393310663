/*
 * Lists offices, filtered by the bean set with setSwitchBean. A Service shows the locations linked
 * to it through LocationService entries, a Country shows its own locations, and null shows every
 * location. Each time the fragment is shown, onHiddenChanged clears the search box, rebuilds the
 * list from GacResultSet and toggles the no-data text. GacOfficeTextWatcher filters the adapter as
 * the user types and reports the outcome to officeSearchListResult. The search text is saved in
 * GacExtra slot 1 on item taps so that the filtered views can restore it.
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
import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Country;
import com.lanrifen.beans.app.Location;
import com.lanrifen.beans.app.LocationService;
import com.lanrifen.beans.app.Service;
import com.lanrifen.data.Data;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.interfaces.FragmentInteractionListener;
import com.lanrifen.ui.adapter.OfficeListAdapter;
import com.lanrifen.utils.GacExtra;
import com.lanrifen.utils.GacOfficeTextWatcher;

import java.util.ArrayList;

public class OfficesFragment extends GacFragment implements AdapterView.OnItemClickListener {
	private static final String TITLE = "Offices";
	private FragmentInteractionListener listener;
	private OfficeListAdapter listAdapter;
	private GACBean switchBean;

	public void setSwitchBean(GACBean switchBean) {
		this.switchBean = switchBean;
	}

	public void setListener(FragmentInteractionListener listener) {
		this.listener = listener;
	}

	private void loadLocationsUI() {
		ArrayList<GACBean> officeList = new ArrayList<GACBean>();
		ArrayList<GACBean> locationList = GacResultSet.instance()
				.getLocationServiceResults();
		for (GACBean locationsService : locationList) {
			if (locationsService instanceof LocationService) {
				LocationService ls = (LocationService) locationsService;
				// Each linked location is kept once; null locations and locations whose ID equals
				// Data.DEFAULT_DB_INT are skipped, and duplicates are judged by the list's
				// contains.
				if (ls.getService().getID() == switchBean.getID()
						&& ls.getLocation() != null
						&& ls.getLocation().getID() != Data.DEFAULT_DB_INT
						&& !officeList.contains(ls.getLocation())) {
					officeList.add(ls.getLocation());
				}
			}
		}
		populateOfficeList(officeList);
		validateData(officeList);
		// The search saved at the last item tap is reapplied after the list is rebuilt, once
		// onHiddenChanged has emptied the box.
		applySearchString(GacExtra.instance().getSearchString(1));
	}

	private void loadCountrysUI() {
		ArrayList<GACBean> officeList = new ArrayList<GACBean>();
		for (GACBean gb : GacResultSet.instance().getLocationResults()) {
			if (gb instanceof Location) {
				Location l = (Location) gb;
				if (l.getCountryID() == ((Country) switchBean).getID())
					officeList.add(l);
			}

		}
		populateOfficeList(officeList);
		validateData(officeList);
		applySearchString(GacExtra.instance().getSearchString(1));
	}

	private void loadOfficesUI() {
		// The unfiltered list does not reapply the saved search.
		populateOfficeList(GacResultSet.instance().getLocationResults());
		validateData(GacResultSet.instance().getLocationResults());
	}

	private void validateData(ArrayList<GACBean> offices) {
		if (offices == null || offices.size() == 0) {
			noDataText.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the list's layout space, while the no-data text uses GONE when it is
			// hidden.
			contactList.setVisibility(View.INVISIBLE);
		} else {
			contactList.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		}
	}

	private void populateOfficeList(ArrayList<GACBean> items) {
		if (items != null) {
			listAdapter
					.setShowCountry(switchBean == null || switchBean instanceof Service);
			listAdapter.clearAll();
			listAdapter.addAllItems(items);
		}
	}
	
	@Override
	public int getFragmentIcon() {
		return R.drawable.offices;
	}

	@Override
	public String getFragmentName() {
		return TITLE;
	}

	@Override
	protected void initUI(View view) {
		title.setText(TITLE);
		loadOfficesUI();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_directory,
				container, false);
		listAdapter = new OfficeListAdapter(getActivity(),
				switchBean == null || switchBean instanceof Service);
		title = (TextView) view.findViewById(R.id.txt_bean_content);
		contactList = (ListView) view.findViewById(R.id.list_contacts);
		contactList.setAdapter(listAdapter);
		searchText = (EditText) view.findViewById(R.id.txt_search_contacts);
		searchText.addTextChangedListener(new GacOfficeTextWatcher(listAdapter,
				this));
		// noDataText and the adapter must be set up before initUI, which fills the list and calls
		// validateData.
		noDataText = (TextView) view.findViewById(R.id.txt_nodata);
		initUI(view);
		contactList.setOnItemClickListener(this);
		return view;

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (isVisible()) {
			searchText.setText("");
			if (switchBean != null) {
				if (switchBean instanceof Service) {
					loadLocationsUI();
				} else if (switchBean instanceof Country) {
					loadCountrysUI();
				}
			} else
				loadOfficesUI();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Saves the current filter so that returning to a service or country list restores it.
		GacExtra.instance().setSearchString(1, searchText.getText().toString());
		listener.onItemClick(parent, view, position, id);
	}

	public void officeSearchListResult(boolean result) {
		// true means the search matched nothing: the list is hidden and the no-data text is shown.
		contactList.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
		noDataText.setVisibility(result ? View.VISIBLE : View.GONE);
	}
}

/*
 * Lists the service entries from GacResultSet in the inherited list view, with a search box and an
 * empty-state label. Data is loaded when the view is built and again each time the fragment is
 * shown, and the search string kept in GacExtra slot 0 is reapplied after each load. Item clicks
 * save the current search text to that slot and are then passed to the listener, so setListener
 * must be called before any item is clicked.
 */
package com.lanrifen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.interfaces.FragmentInteractionListener;
import com.lanrifen.interfaces.GACListViewCompatible;
import com.lanrifen.utils.GacExtra;

import java.util.ArrayList;
import java.util.Collection;

public class ServiceFragment extends GacFragment implements AdapterView.OnItemClickListener {

  private FragmentInteractionListener listener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void setListener(FragmentInteractionListener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list_directory, container,
        false);
    initUI(view);
    return view;
  }

  @Override
  protected void initUI(View inflatedView) {
    super.initUI(inflatedView);
    title.setText("Services");
    contactList.setOnItemClickListener(this);
    gatherAndPopulateData();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Only when the fragment is shown again: the search box is cleared first, then the list is
    // reloaded.
    if (isVisible()) {
      searchText.setText("");
      gatherAndPopulateData();
    }
  }

  private void gatherAndPopulateData() {
    ArrayList<GACBean> services = GacResultSet.instance().getServiceResults();
    // The raw Collection cast lets an ArrayList<GACBean> be passed where a collection of
    // GACListViewCompatible is expected.
    populateList((Collection) services);
    validateData((Collection) services);
    applySearchString(GacExtra.instance().getSearchString(0));
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position,
      long id) {
    // Saved before forwarding, so the next gatherAndPopulateData restores this search.
    GacExtra.instance().setSearchString(0,
        searchText.getText().toString());
    listener.onItemClick(adapterView, view, position, id);
  }

  private void validateData(
      Collection<? extends GACListViewCompatible> serviceList) {
    // A null or empty list shows the label and makes the list INVISIBLE; otherwise the list shows
    // and the label is GONE.
    if (serviceList != null && serviceList.size() != 0) {
      contactList.setVisibility(View.VISIBLE);
      noDataText.setVisibility(View.GONE);
    } else {
      noDataText.setVisibility(View.VISIBLE);
      contactList.setVisibility(View.INVISIBLE);
    }
  }
}

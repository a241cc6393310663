package com.lanrifen.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Location;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.ui.adapter.OfficeListAdapter;
import com.lanrifen.ui.fragments.GacFragment;
import com.lanrifen.ui.fragments.OfficesFragment;

import java.util.ArrayList;

/**
 * Filters the current Location results by search text, matching on the location name plus its
 * country.
 */
public class GacOfficeTextWatcher implements TextWatcher {

  private static boolean RUN_ONCE = true;

  private OfficeListAdapter uiAdapter;
  private GacFragment fragment;

  public GacOfficeTextWatcher(
      OfficeListAdapter uiAdapter, GacFragment fragment) {
    this.fragment = fragment;
    this.uiAdapter = uiAdapter;
  }

  /**
   * Getting filtered locations
   * 
   * @param letters
   * @return
   */
  private ArrayList<GACBean> getFilteredBeans(String letters) {
    ArrayList<GACBean> items = new ArrayList<GACBean>();
    Location location = null;
    String fullText = null;

    String upperCaseLetter = letters.toUpperCase();
    for (GACBean item : GacResultSet.instance().getCurrentResults()) {
          if (item instanceof Location) {
            location = (Location) item;
            // For example, name "Port Office" with country "France" gives "Port Office France". A
            // null name becomes the text "null".
            fullText = new StringBuilder(String.valueOf(location.getName()))
                .append(" ").append(getCountryName(location)).toString();

            // An empty search keeps every Location. Otherwise matching is a case-insensitive
            // substring test.
            if (letters.equals("")) {
              items.add(item);
          } else if (fullText.toUpperCase().contains(upperCaseLetter)) {
            items.add(item);
          }
        }
    }
      return items;
  }

  /**
   * Get country name validate location params
   * 
   * @param l
   * @return Country name
   */
  private String getCountryName(Location l) {
    // The country bean's name is preferred. The country string parsed from the location name is
    // the fallback.
    return l.getCountry() != null ? l.getCountry().getName() : l
        .getCountryStr();
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Walking backwards means removing a newline never shifts characters not yet checked. The
    // edit runs this watcher again, which removes the other newlines, so i is kept inside s.
    for (int i = s.length(); i > 0; i = Math.min(i - 1, s.length())) {
      if (s.subSequence(i - 1, i).toString().equals("\n")) {
        s.replace(i - 1, i, "");
      }
    }

    // filter logic
    ArrayList<GACBean> filterItems = getFilteredBeans(s.toString().trim());

    // update the adapter
    uiAdapter.clearAll();
    uiAdapter.addAllSearchItems(filterItems);

    // Only OfficesFragment is told whether the filtered list is empty.
    if (fragment instanceof OfficesFragment) {
      ((OfficesFragment) fragment).officeSearchListResult(
          (filterItems == null || filterItems.size() == 0));
    }

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

}

/*
 * Filters the current result list as the user types into a search box. On each edit,
 * afterTextChanged strips newline characters, trims the text, keeps the GACListViewCompatible
 * beans in GacResultSet's current results whose name contains it, refills the ListAdapter and
 * tells the fragment whether nothing matched. The static RUN_ONCE flag is shared by every
 * instance, and validateCurrentResultSet uses it to switch the current results, one time only, to
 * the list matching the fragment's type.
 */
package com.lanrifen.utils;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.entity.ContactBean;
import com.lanrifen.beans.entity.CountryBean;
import com.lanrifen.beans.entity.ServiceBean;
import com.lanrifen.beans.nonentity.FavoriteBean;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.interfaces.GACListViewCompatible;
import com.lanrifen.ui.adapter.ListAdapter;
import com.lanrifen.ui.fragments.ContactsFragment;
import com.lanrifen.ui.fragments.CountryFragment;
import com.lanrifen.ui.fragments.FavoriteFragment;
import com.lanrifen.ui.fragments.GacFragment;
import com.lanrifen.ui.fragments.ServiceFragment;
import com.lanrifen.ui.fragments.SettingsFragment;

import java.util.ArrayList;

public class GacTextWatcher implements TextWatcher {

  /**
   * Static, so once any watcher clears it, validateCurrentResultSet does nothing for every
   * watcher.
   */
  private static boolean RUN_ONCE = true;

  private ListAdapter uiAdapter;
  private GacFragment fragment;

  public GacTextWatcher(ListAdapter uiAdapter, GacFragment gacFragment) {
    this.uiAdapter = uiAdapter;
    this.fragment = gacFragment;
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
    // Trimming after newline removal means "  ber " filters on "ber".
    ArrayList<GACListViewCompatible> filtered = getFilteredBeans(s.toString().trim());
    // Cleared before adding, so earlier matches never linger; searchListResult then gets true when
    // the filtered list is empty.
    uiAdapter.clearAll();
    uiAdapter.addAllSearchItems(filtered);
    fragment.searchListResult((filtered == null || filtered.size() == 0));
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @SuppressLint("DefaultLocale")
  private ArrayList<GACListViewCompatible> getFilteredBeans(String keyWord) {
    ArrayList<GACListViewCompatible> filtered = new ArrayList<GACListViewCompatible>();
    String keyWordUpperCase = keyWord.toUpperCase();
    for (GACBean bean : GacResultSet.instance().getCurrentResults()) {
      if (bean instanceof GACListViewCompatible){
        GACListViewCompatible comp = (GACListViewCompatible)bean;
        if (keyWord.equals("")){
          filtered.add(comp);
        } else {
          if (comp.getName().toUpperCase().contains(keyWordUpperCase)){
            filtered.add(comp);
          }
        }
      }
    }
    return filtered;
  }

  /**
   * Clears the shared flag; the switch has only a default branch, so nothing else happens.
   */
  private void runOnce() {
    RUN_ONCE = false; 
    switch (SettingsFragment.START_UP_TAB_INDEX) {
    default:
      break;
    }
  }


  /**
   * Only the first element of the current results is checked; if its class does not match the
   * fragment's kind, the current results are replaced by that kind's list. Example: a
   * ServiceFragment watcher seeing a ContactBean first switches to the service results.
   */
  private void validateCurrentResultSet() {
    ArrayList<GACBean> current = null;

    if (RUN_ONCE) {
      // Cleared before the checks, so even a fragment of another type or an empty list uses up the
      // single run.
      RUN_ONCE = false;
      current = GacResultSet.instance().getCurrentResults();

      if (fragment instanceof FavoriteFragment) {
        if (current.size() > 0) {
          if (!(current.get(0) instanceof FavoriteBean)) {
            GacResultSet.instance().setCurrentResults(
                GacResultSet.instance().getFavoriteResults());
          }
        }
      } else if (fragment instanceof ServiceFragment) {
        if (current.size() > 0) {
          if (!(current.get(0) instanceof ServiceBean)) {
            GacResultSet.instance().setCurrentResults(
                GacResultSet.instance().getServiceResults());
          }
        }
      } else if (fragment instanceof CountryFragment) {
        if (current.size() > 0) {
          if (!(current.get(0) instanceof CountryBean)) {
            GacResultSet.instance().setCurrentResults(
                GacResultSet.instance().getCountryResults());
          }
        }
      } else if (fragment instanceof ContactsFragment) {
        if (current.size() > 0) {
          if (!(current.get(0) instanceof ContactBean)) {
            GacResultSet.instance().setCurrentResults(
                GacResultSet.instance().getContactResults());
          }
        }
      }

    }
  }
}

/*
 * Shows and stores the app settings: a spinner choosing the default start tab, a toggle for
 * directory updates and the app's version name. Each time the view is built or shown again,
 * GacExtra.loadSettings runs and the toggle and spinner are set from the static fields
 * DIRECTORY_UPDATE_ENABLED and START_UP_TAB_INDEX. When the fragment is hidden or stopped, the
 * current choices are written as three CONFIG rows through DbBeanCreator and GacDbAdapter.
 */
package com.lanrifen.ui.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.data.Data;
import com.lanrifen.db.DbBeanCreator;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.utils.GacExtra;

public class SettingsFragment extends GacFragment {

  public static boolean START_UP_SCREEN_ENABLED = true;
  public static boolean DIRECTORY_UPDATE_ENABLED = true;
  /**
   * Zero-based spinner position; the default 1 selects the second entry of
   * R.array.fragment_contents.
   */
  public static int START_UP_TAB_INDEX = 1;

  private Spinner tabSwitcher;
  private ToggleButton directoryUpdate;
  private TextView versionName;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater
        .inflate(R.layout.fragment_settings, container, false);

    // initUI must come first, because gatherAndPopulateData uses the toggle and spinner that
    // initUI looks up.
    initUI(view);
    gatherAndPopulateData();

    return view;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (isVisible()) {
      gatherAndPopulateData();
    } else {
      saveStateChanged();
    }
  }

  /**
   * Does not call super.initUI; only the settings views are looked up and set here.
   */
  @Override
  protected void initUI(View inflatedView) {

    tabSwitcher = (Spinner) inflatedView
        .findViewById(R.id.spin_default_tab_switcher);
    directoryUpdate = (ToggleButton) inflatedView
        .findViewById(R.id.toggle_dir_update);

    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
        inflatedView.getContext(), R.array.fragment_contents,
        android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    tabSwitcher.setAdapter(adapter);

    versionName = (TextView) inflatedView.findViewById(R.id.lbl_version_name);
    // If the package lookup throws NameNotFoundException, it is only logged and the label keeps
    // its layout text.
    try {
      String version = getActivity().getPackageManager().getPackageInfo(
          getActivity().getPackageName(), 0).versionName;
      versionName.setText(version);
    } catch (PackageManager.NameNotFoundException e) {
      Log.i(SettingsFragment.class.getSimpleName(), "initUI " + e.getMessage());
    }
    Button reloadingData = (Button) inflatedView.findViewById(R.id.btnReload);
    reloadingData.setVisibility(View.GONE);
  }

  private void gatherAndPopulateData() {
    // Settings are loaded before the static fields are copied into the views.
    GacExtra.instance().loadSettings(getActivity());
    directoryUpdate.setChecked(DIRECTORY_UPDATE_ENABLED);
    tabSwitcher.setSelection(START_UP_TAB_INDEX);
  }

  /**
   * Example: toggle on and spinner at position 2 give rows (Directory Update, true) and (Default
   * Fragment, 2); Boolean.toString gives lowercase true, unlike the fixed True of Startup Screen.
   */
  private void saveStateChanged() {

    DbBeanCreator creator = new DbBeanCreator();
    // Every config row is created with ID ID_AUTO_INC. "Startup Screen" is always saved as "True",
    // whatever START_UP_SCREEN_ENABLED holds.
    GACBean startupScr = creator.createBean(Data.BeanType.CONFIG, new Object[] {
        Data.ID_AUTO_INC, "Startup Screen", "True" });
    GACBean dirUpdate = creator.createBean(Data.BeanType.CONFIG, new Object[] {
        Data.ID_AUTO_INC, "Directory Update",
        Boolean.toString(directoryUpdate.isChecked()) });
    GACBean defaultFrag = creator.createBean(Data.BeanType.CONFIG,
        new Object[] { Data.ID_AUTO_INC, "Default Fragment",
            Integer.toString(tabSwitcher.getSelectedItemPosition()) });
    GacDbAdapter adapter = new GacDbAdapter(getActivity());
    // All three inserts run on one adapter between startConnection and stopConnection.
    adapter.startConnection();
    adapter.insertRecord(startupScr);
    adapter.insertRecord(dirUpdate);
    adapter.insertRecord(defaultFrag);
    adapter.stopConnection();

  }

  @Override
  public void onStop() {
    // Saving here as well as on hide stores the choices even when the fragment is stopped without
    // being hidden.
    saveStateChanged();
    super.onStop();
  }

  @Override
  public String getFragmentName() {
    return "Settings";
  }

  @Override
  public int getFragmentIcon() {
    return R.drawable.settings;
  }

}

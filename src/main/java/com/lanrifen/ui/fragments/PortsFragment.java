/*
 * Lists ports from GacResultSet under the title "Ports", using the list helpers inherited from
 * GacFragment.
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

import java.util.ArrayList;
import java.util.Collection;

public class PortsFragment extends GacFragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_list_directory, container, false);
		initUI(view);
		contactList.setOnItemClickListener(this);
        return view;
    }


    @Override
    protected void initUI(View inflatedView) {
        // This class never looks up title or contactList itself; they are used only after
        // super.initUI, here and in onCreateView.
        super.initUI(inflatedView);
        title.setText("Ports");
        loadPortsUI();
    }

    private void loadPortsUI(){
        ArrayList<GACBean> ports = GacResultSet.instance().getPortResults();
        // The raw Collection cast passes the bean list to the inherited populateList.
        populateList((Collection) ports);
    }

    @Override
    public String getFragmentName() {
        return "Ports";
    }

    @Override
    public int getFragmentIcon() {
        return R.drawable.ports;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}

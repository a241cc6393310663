/*
 * Lists the countries that have at least one valid location in the shared GacResultSet results or,
 * when switched to with a Service bean, the location services that offer that service. initUI sets
 * the title, registers the click handler and loads the countries. Each later visible transition
 * clears the search box and reloads, using a pending switch bean once and then clearing it. Lists
 * go through the inherited populateList and then validateData, which switches between the list and
 * the no-data text, and a click saves the search text in slot 0 before handing the event to the
 * listener.
 */
package com.lanrifen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Contact;
import com.lanrifen.beans.app.Country;
import com.lanrifen.beans.app.Location;
import com.lanrifen.beans.app.LocationService;
import com.lanrifen.beans.app.Service;
import com.lanrifen.data.Data;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.interfaces.FragmentInteractionListener;
import com.lanrifen.interfaces.GACListViewCompatible;
import com.lanrifen.utils.GacExtra;

import java.util.ArrayList;
import java.util.Collection;

public class CountryFragment extends GacFragment implements AdapterView.OnItemClickListener
{
    private FragmentInteractionListener listener;
    /**
     * Bean from elsewhere that the next visible transition filters by; only a Service changes what
     * is shown.
     */
    private GACBean switchBean;

    private static final String TITLE = "Countries";

    public void setListener(FragmentInteractionListener listener)
    {
        this.listener = listener;
    }

    public void setSwitchBean(GACBean switchBean)
    {
        this.switchBean = switchBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_list_directory, container, false);

        initUI(view);

        return view;
    }

    @Override
    protected void initUI(View inflatedView)
    {
        super.initUI(inflatedView);

        title.setText(TITLE);
        contactList.setOnItemClickListener(this);

        gatherAndPopulateData();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (isVisible())
        {
            searchText.setText("");
            if (switchBean!=null)
            {
                // Any other non-null type is cleared without a reload, so the previous list stays
                // on screen.
                if (switchBean instanceof Service)
                    loadLocationServiceUI();
                switchBean = null;
            }
            else gatherAndPopulateData();
        }
    }

    /**
     * Keeps the location services whose service ID matches switchBean's, leaving out those whose
     * contact ID is DEFAULT_DB_INT. getContact must not return null.
     */
    private void loadLocationServiceUI()
    {
        ArrayList<GACBean> locationServices = new ArrayList<GACBean>();
        for (GACBean gacBean : GacResultSet.instance().getLocationServiceResults()) {
            if (gacBean instanceof LocationService) {
                LocationService locationService = (LocationService)gacBean;
                // Compares against the pending bean's ID, so switchBean must still be set while
                // this runs; it is cleared only after the call returns.
                if (locationService.getService().getID()==switchBean.getID())
                {
                    if (locationService.getContact().getID() != Data.DEFAULT_DB_INT)
                        locationServices.add(locationService);
                }
            }
        }

        // No saved search string is reapplied for this view.
        populateList((Collection) locationServices);
        validateData((Collection) locationServices);
    }

    private void gatherAndPopulateData()
    {
        ArrayList<GACBean> country = new ArrayList<GACBean>();

        for (GACBean countryBean : GacResultSet.instance().getCountryResults())
        {
            if (countryBean instanceof Country)
            {
                // A country is kept only if some valid location points to it, so a country whose
                // only reference is from a contact is left out.
                if (checkWithinLocations((Country)countryBean))
                    country.add(countryBean);
            }
        }

        populateList((Collection) country);
        validateData((Collection) country);
        // Slot 0 is the one onItemClick saves to.
        applySearchString(GacExtra.instance().getSearchString(0));
    }

    private void validateData(Collection<? extends GACListViewCompatible> countryList)
    {
        // A null or empty list shows the no-data text and makes the list INVISIBLE, which keeps
        // its layout space.
        if (countryList == null || countryList.size() == 0)
        {
            noDataText.setVisibility(View.VISIBLE);
            contactList.setVisibility(View.INVISIBLE);
        }
        else
        {
            contactList.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    private boolean checkWithinContacts(Country country)
    {
        // Returns on the first valid contact whose valid location lies in this country; that
        // location's getCountry() must be non-null.
        for (GACBean contactBean : GacResultSet.instance().getContactResults())
        {
            Contact contact = (Contact)contactBean;
            if(GacExtra.instance().checkValidity(contact) && GacExtra.instance().checkValidity(contact.getLocation())
                    && contact.getLocation().getCountry().getID() == country.getID())
            {
                return true;
            }
        }

        return false;
    }

    private boolean checkWithinLocations(Country country)
    {
        for (GACBean locationBean : GacResultSet.instance().getLocationResults())
        {
            Location location = (Location)locationBean;
            // Locations with no country are skipped before their country ID is read.
            if (GacExtra.instance().checkValidity(location) && location.getCountry()!=null
                    && location.getCountry().getID() == country.getID())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        GacExtra.instance().setSearchString(0, searchText.getText().toString());
        // listener must be set before any click, since it is called without a null check.
        listener.onItemClick(adapterView, view, position, id);
    }

    @Override
    public String getFragmentName()
    {
        return "Country";
    }

    @Override
    public int getFragmentIcon()
    {
        return R.drawable.countries_on;
    }
}

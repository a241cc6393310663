/*
 * Builds the contact list from the shared GacResultSet results, either all contacts or a subset
 * chosen by the bean handed over through setSwitchBean. Each time the fragment becomes visible,
 * onHiddenChanged clears the search box and, if a switch bean is pending, picks a loader by its
 * type and then drops the bean; otherwise it reloads all contacts. Every loader passes its list to
 * the inherited populateList and then to validateData, which switches between the list and the
 * no-data text. initView records the mode, so onItemClick saves the search text into slot 0 for
 * the full list or slot 2 for filtered lists, the slots that loadContactUI, loadOfficeContactsUI
 * and loadLocationUI restore.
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
import com.lanrifen.beans.app.LocationServiceContact;
import com.lanrifen.beans.entity.ContactBean;
import com.lanrifen.beans.entity.ServiceBean;
import com.lanrifen.data.Data;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.interfaces.FragmentInteractionListener;
import com.lanrifen.interfaces.GACListViewCompatible;
import com.lanrifen.utils.GacExtra;

import java.util.ArrayList;
import java.util.Collection;

public class ContactsFragment extends GacFragment implements AdapterView.OnItemClickListener
{
    private FragmentInteractionListener listener;
    /**
     * Set true only when onHiddenChanged shows the full list; it starts false, and the first load
     * in initUI does not set it.
     */
    private boolean initView;
    /**
     * Bean chosen elsewhere that the next visible transition filters by; cleared once it has been
     * used.
     */
    private GACBean switchBean;

    public void setListener(FragmentInteractionListener listener)
    {
        this.listener = listener;
    }

    public void setSwitchBean(GACBean switchBean)
    {
        this.switchBean = switchBean;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (isVisible())
        {
            // The search is reset before loading; loaders that restore a saved string then reapply
            // it.
            searchText.setText("");
            if (switchBean!=null)
            {
                // The instanceof checks run in this order and the first match wins; a bean of none
                // of these types loads nothing but is still cleared.
                if (switchBean instanceof Country)
                    loadCountryUI((Country)switchBean);
                else if (switchBean instanceof LocationService)
                    loadLocationServiceUI((LocationService)switchBean);
                else if (switchBean instanceof LocationServiceContact)
                    loadOfficeContactsUI((LocationServiceContact)switchBean);
                else if (switchBean instanceof Location)
                    loadLocationUI((Location)switchBean);
                initView = false;
                switchBean = null;
            }
            else
            {
                initView = true;
                loadContactUI();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_list_directory, container, false);
        initUI(view);
        contactList.setOnItemClickListener(this);

        return view;
    }

    @Override
    protected void initUI(View inflatedView)
    {
        super.initUI(inflatedView);
        title.setText("Contacts");
        // The first load at creation shows all contacts.
        loadContactUI();
    }

    private void loadLocationServiceUI(LocationService locService)
    {
        ArrayList<GACBean> filteredContacts = new ArrayList<GACBean>();
        // An invalid location service loads nothing, leaving the list and the no-data state as
        // they were.
        if (GacExtra.instance().checkValidity(locService))
        {
            ServiceBean service = locService.getService();
            // Widens from the chosen location to every location in its country, so service 5 at a
            // location in country 3 yields the contacts of service 5 at all locations in country
            // 3.
            ArrayList<GACBean> filteredLocations = getLocationListByCountry((Country)locService.getLocation().getCountry());
            for (GACBean beanLoc : filteredLocations)
            {
                if (beanLoc instanceof Location)
                {
                    Location location = (Location)beanLoc;
                    // Every location-service result is cast to LocationService here, so that list
                    // must hold only that type.
                    for (GACBean bean : GacResultSet.instance().getLocationServiceResults())
                    {
                        LocationService locationService = (LocationService)bean;
                        if (GacExtra.instance().checkValidity(locationService) && locationService.getService().getID()==service.getID() && locationService.getLocation().getID()==location.getID())
                        {
                            // Contact copy carrying the service's own email and phone
                            Contact contact = ((Contact) locationService.getContact()).Clone();
                            contact.setEmailSource(Data.BeanType.LOCATION_SERVICE);
                            contact.setEmail(locationService.getEmail());
                            contact.setPhoneMobile(locationService.getPhone());
                            filteredContacts.add(contact);
                        }
                    }
                }
            }

            // No saved search string is reapplied for this view.
            populateList((Collection) filteredContacts);
            validateData((Collection) filteredContacts);
        }
    }

    private void loadOfficeContactsUI(LocationServiceContact locServContact)
    {
        ArrayList<GACBean> filteredContacts = new ArrayList<GACBean>();
        for (GACBean gacBean: GacResultSet.instance().getLocationServiceResults()) {
            if (gacBean instanceof LocationService) {
                LocationService locationService = (LocationService)gacBean;
                // Both the service ID and the location ID must match the chosen entry; a contact
                // linked to several matching services is added once per match.
                if (locationService.getService().getID()==locServContact.getService().getID() && locationService.getLocation().getID()==locServContact.getLocation().getID())
                {
                    if (validateContact(locationService.getContact()))
                    {
                        // Contacts are added as they are, without cloning.
                        filteredContacts.add(locationService.getContact());
                    }
                }
            }
        }

        populateList((Collection) filteredContacts);
        validateData((Collection) filteredContacts);
        applySearchString(GacExtra.instance().getSearchString(2));
    }

    private ArrayList<GACBean> getLocationListByCountry(Country country)
    {
        ArrayList<GACBean> filteredLocation = new ArrayList<GACBean>();

        for (GACBean location : GacResultSet.instance().getLocationResults())
        {
            // Each location must have a country here; countries are matched by ID, not by object.
            if (((Location)location).getCountry().getID() == country.getID())
            {
                filteredLocation.add(location);
            }
        }

        return filteredLocation;
    }

    private void loadContactUI()
    {
        // The shared result list itself is passed on.
        ArrayList<GACBean> contactList = GacResultSet.instance().getContactResults();
        populateList((Collection) contactList);
        validateData((Collection) contactList);
        applySearchString(GacExtra.instance().getSearchString(0));
    }

    private void loadCountryUI(Country country)
    {
        ArrayList<GACBean> filteredLocation = new ArrayList<GACBean>();

        for (GACBean location : GacResultSet.instance().getLocationResults())
        {
            if (((Location)location).getCountry().getID() == country.getID())
            {
                filteredLocation.add(location);
            }
        }

        // Each contact is cloned, and the clone is added once for every filtered location whose ID
        // equals the ID of the contact's location.
        ArrayList<GACBean> filteredContacts = new ArrayList<GACBean>();
        for (GACBean bean : GacResultSet.instance().getContactResults())
        {
            if (bean instanceof Contact)
            {
                Contact contact = ((Contact) bean).Clone();
                validateAndAddFilteredContactDataList(filteredLocation, contact, filteredContacts);
            }
        }

        populateList((Collection) filteredContacts);
        validateData((Collection) filteredContacts);
    }

    private void loadLocationUI(Location location)
    {
        ArrayList<GACBean> filteredContacts = new ArrayList<GACBean>();
        for (GACBean bean : GacResultSet.instance().getContactResults())
        {
            // Matches on the contact's stored location ID rather than its location object; every
            // contact result is cast to Contact.
            if (((Contact)bean).getLocationID() == location.getID())
            {
                filteredContacts.add(bean);
            }
        }
        populateList((Collection) filteredContacts);
        validateData((Collection) filteredContacts);
        applySearchString(GacExtra.instance().getSearchString(2));
    }

    private void validateAndAddFilteredContactDataList(ArrayList<GACBean> filteredLocation, Contact contact, ArrayList<GACBean> filteredContacts)
    {
        for (GACBean bean : filteredLocation)
        {
            Location location = (Location)bean;
            validateAndAddFilteredContactData(location, contact, filteredContacts);
        }
    }

    private void validateAndAddFilteredContactData(Location location, Contact contact, ArrayList<GACBean> filteredContacts)
    {
        // contact.getLocation() must be non-null; on an ID match the contact is added unchanged.
        if (location.getID() == contact.getLocation().getID())
        {

            filteredContacts.add(contact);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Saves the search into the slot the current mode restores: 0 for the full list, 2 for
        // filtered lists.
        if (initView)
            GacExtra.instance().setSearchString(0, searchText.getText().toString());
        else
            GacExtra.instance().setSearchString(2, searchText.getText().toString());
        // listener must be set before any click, since it is called without a null check.
        listener.onItemClick(adapterView, view, position, id);
    }

    @Override
    public String getFragmentName()
    {
        return "Contacts";
    }

    @Override
    public int getFragmentIcon()
    {
        return R.drawable.contact_on;
    }

    private void validateData(Collection<? extends GACListViewCompatible> contactList)
    {
        // A null or empty list shows the no-data text; the list becomes INVISIBLE, which keeps its
        // layout space, while the text uses GONE when hidden.
        if (contactList == null || contactList.size() == 0)
        {
            noDataText.setVisibility(View.VISIBLE);
            this.contactList.setVisibility(View.INVISIBLE);
        }
        else
        {
            this.contactList.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    private boolean validateContact(ContactBean bean)
    {
        // Rejects null and the ID DEFAULT_DB_INT.
        return (bean != null && bean.getID() != Data.DEFAULT_DB_INT);

    }
}

/*
 * Shows the details of one office Location as a list, with the office's name and country in the
 * header. The caller sets the office, the related service, the listener and whether contacts are
 * shown. onHiddenChanged then fills the DetailedOfficeAdapter, creating it on first use. Tapping a
 * row acts on the row's label text and opens an e-mail, dial, browser or maps intent, or asks the
 * listener to show the office's contacts. The add-contact button stores the office through
 * GacExtra, reports the result as a toast and sends any exception to the analytics tracker.
 */
package com.lanrifen.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrifen.GoogleAnalyticsApp;
import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Location;
import com.lanrifen.interfaces.OfficeContactsViewListener;
import com.lanrifen.ui.adapter.DetailedOfficeAdapter;
import com.lanrifen.utils.GacExtra;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class OfficeDetailedFragment extends GacFragment implements AdapterView.OnItemClickListener {

    private TextView officeName;
    private TextView officeCountry;

    private ListView officeDetailsList;
    /**
     * Passed to the adapter on every refresh; it is false until setShowContact is called.
     */
    private boolean showContact = false;
    private OfficeContactsViewListener listener;
    private DetailedOfficeAdapter adapter;
    private GACBean switchBean;
    /**
     * Used only when the Contacts row is tapped, where it is passed back to the listener.
     */
    private GACBean service;
    private ImageButton addToContactButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_office_details_screen, container, false);
        initUI(view);
        return view;
    }

    @Override
    protected void initUI(View view) {
        officeDetailsList = (ListView)view.findViewById(R.id.list_contact_deatils);
        officeDetailsList.setOnItemClickListener(this);
        officeName =(TextView)view.findViewById(R.id.txt_name_detailed_contacts);
        officeCountry =(TextView)view.findViewById(R.id.txt_title_detailed_contacts);
        addToContactButton = (ImageButton) view.findViewById(R.id.img_add_contact);
		addToContactButton.setOnClickListener(onContactButtonClicked);
        // The adapter is created here only when an office was set before inflation; otherwise
        // populateContent or populateOfficeLocation creates it later. This first adapter always
        // hides contacts, and the next refresh applies showContact.
        if(switchBean!=null && switchBean instanceof Location){
        	adapter = new DetailedOfficeAdapter((Location)switchBean,false);
        	officeDetailsList.setAdapter(adapter);
        }
    }



	View.OnClickListener onContactButtonClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// The cast to Location is inside the try, so a switchBean of another type also
				// ends in the catch block.
				switch (GacExtra.instance().addLocation(getActivity(), (Location) switchBean)) {
				case EXIST:
					Toast.makeText(getActivity(), "Office Contact already exist!",Toast.LENGTH_SHORT).show();
					break;
				case SUCCESS:
					Toast.makeText(getActivity(), "Office Contact added successfully!",Toast.LENGTH_SHORT).show();
					break;
				case FAIL:
					Toast.makeText(getActivity(), "Fail to added Office Contact!", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Report the failure to analytics instead of crashing
				Tracker t = ((GoogleAnalyticsApp) getActivity().getApplication())
						.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
				// The hit carries the full stack trace and is flagged fatal, but the app keeps
				// running.
				t.send(new HitBuilders.ExceptionBuilder()
						.setDescription("Method: onContactButtonClicked, Location : In OfficeDetailedFragment, Expection : "
								+ Log.getStackTraceString(e)).setFatal(true).build());
			}

		}
	};

    /**
     * Reuses an existing adapter by swapping in the office. The country header is filled only from
     * the Country object, and a null name or country leaves the previous text in place.
     */
    private void populateContent(){
        if(switchBean != null){
        	Location office = (Location)switchBean;
            if(adapter == null){
                adapter = new DetailedOfficeAdapter((Location)switchBean,showContact);
                officeDetailsList.setAdapter(adapter);
            }else{
                adapter.setShowContacts(showContact);
                    adapter.setOffice(office);
            }

            if(office != null && office.getName() != null){
                officeName.setText(office.getName());
            }

            if(office != null && office.getCountry()!= null && office.getCountry().getName()!=null){
                officeCountry.setText(office.getCountry().getName());
            }
        }
    }
    private void populateOfficeLocation() {
    	if (switchBean != null) {
			Location office = (Location) switchBean;
			if (adapter == null) {
				adapter = new DetailedOfficeAdapter(office, showContact);
				officeDetailsList.setAdapter(adapter);
			} else {
				// Unlike populateContent, this empties the adapter and refills it with this single
				// office, and the country header falls back to the plain country string.
				adapter.clear();
				adapter.setShowContacts(showContact);
				adapter.addItem(office);
			}

			if (office != null && office.getName() != null) {
				officeName.setText(office.getName());
			}

			if (office != null && office.getCountry() != null && office.getCountry().getName() != null) {
				officeCountry.setText(office.getCountry().getName());
			} else if (office != null && office.getCountryStr() != null) {
				officeCountry.setText(office.getCountryStr());
			}
		}
	}

    @Override
    public int getFragmentIcon() {
        return super.getFragmentIcon();
    }

    @Override
    public String getFragmentName() {
        return super.getFragmentName();
    }

    public OfficeContactsViewListener getListener() {
        return listener;
    }

    public boolean isShowContact() {
        return showContact;
    }

    public void onClickDetailScreen(View v){
        TextView textIdView = (TextView) v.findViewById(R.id.lbl_title_desc);
        // The row's label chooses the action and its value is the target. Both are trimmed, labels
        // must match exactly, and a row with an empty value does nothing.
        String id = textIdView.getText().toString().trim();

        TextView textValueView = (TextView) v.findViewById(R.id.lbl_content);
        String externalAction = textValueView.getText().toString().trim();

        if(!externalAction.equals("")){
            if(id.equals("E-Mail")){
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in
                // one.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{externalAction});
                startActivity(emailIntent);
            }else if(id.equals("Phone")){
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Uri number = Uri.parse("tel:" + externalAction);
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
            }else if(id.equals("Website")){
                try{
                    Uri uri = Uri.parse(externalAction);
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(webIntent);
                }catch (Exception e){
                    Log.e("DetailedFragment", "onClickDetailScreen "+ e.getMessage());
                    try{
                        Uri uri = Uri.parse("http://" + (externalAction.startsWith("www.") ? "" : "www.") + externalAction);
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(webIntent);
                    }catch (Exception ex){
                        Toast.makeText(getActivity(), "Invalid URL", Toast.LENGTH_SHORT).show();
                    }
                }
            }else if(id.equals("Address")){
                try{
                    // The map query uses getCoordinateOrAddress rather than the row's text. It is
                    // encoded so spaces and commas survive in the query, and the intent names the
                    // maps app's activity directly.
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+Uri.encode(getCoordinateOrAddress())));
                    mapIntent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                    startActivity(mapIntent);
                }catch (Exception e){
                    Log.e("TAG", "map not installed : " + e.getMessage());
                    // If that activity cannot be started, the same query goes to the web maps
                    // site, which a browser can open.
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com?q="+Uri.encode(getCoordinateOrAddress())));
                    startActivity(mapIntent);
                }
            }else if(id.equals("Contacts")){
                 // Passes the related service and this office so the listener can show the
                 // office's contacts.
                 listener.OnOfficeContacts(service,switchBean);
            }
        }
    }

    private String getCoordinateOrAddress(){
        // Coordinates are used when present. Null, empty or the literal zero pair fall back to the
        // address, so "51.5, -0.12" is used as it is, while "0.000000, 0.000000" gives
        // getAddress().
        if(((Location)switchBean).getGeoLocation() != null && !((Location)switchBean).getGeoLocation().equals("") && !((Location)switchBean).getGeoLocation().equals("0.000000, 0.000000")){
            return ((Location)switchBean).getGeoLocation();
        }else{
            return ((Location)switchBean).getAddress();
        }
    }

    private boolean isAppInstalled(String uri) {
        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        boolean installed = false;
        try {
            // A NameNotFoundException means no package with that name is installed, so the result
            // is false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void setListener(OfficeContactsViewListener listener) {
        this.listener = listener;
    }

    public void setService(GACBean service) {
        this.service = service;
    }

    public void setShowContact(boolean showContact) {
        this.showContact = showContact;
    }

    public void setSwitchBean(GACBean switchBean) {
        this.switchBean = switchBean;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isVisible()) {
			// A visible Location goes through populateOfficeLocation; every other case, including
			// becoming hidden, goes through populateContent.
			if (switchBean != null && switchBean instanceof Location) {
				populateOfficeLocation();
			} else
			    populateContent();
		}else
		    populateContent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps are handled by onClickDetailScreen, using the tapped row view.
        onClickDetailScreen(view);
    }

}

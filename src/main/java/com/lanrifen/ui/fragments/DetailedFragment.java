/*
 * Shows the details of one selected Contact or Favorite: a name, a title, and a row list built by
 * DetailedContactAdapter. setSwitchBean stores the bean before the fragment is shown, and
 * onHiddenChanged fills the views each time it becomes visible. Tapping a row opens an email,
 * dialer, browser or map screen, chosen by the row's label. The add-contact button writes the
 * contact through GacExtra. The favorite button's selected state is read from the Favorite table
 * when the fragment is shown and written back to it when the fragment is hidden.
 */
package com.lanrifen.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import com.lanrifen.beans.app.Contact;
import com.lanrifen.beans.app.Favorite;
import com.lanrifen.data.Data;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.interfaces.DetailedViewCompatible;
import com.lanrifen.interfaces.DetailedViewOfficeListener;
import com.lanrifen.interfaces.OfficeDetailedViewListener;
import com.lanrifen.ui.adapter.DetailedContactAdapter;
import com.lanrifen.utils.GacExtra;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DetailedFragment extends GacFragment implements AdapterView.OnItemClickListener, DetailedViewOfficeListener {

	private TextView contactName, contactTitle;
	/**
	 * Sentinel returned by getFavoriteByContact when no Favorite row references the contact, and
	 * compared against that method's result elsewhere.
	 */
	private static final int FAVORITE_NOT_EXISTS = -1;
	private ListView contactDetailsList;
	/**
	 * Set by setSwitchBean only when the bean is a Contact and cleared otherwise; setOfficeBenas
	 * can also replace it, and OnViewClick falls back to the Favorite's contact when it is null.
	 */
	private Contact contact;
	private ImageButton addFavoriteButton, addToContactButton;
	/**
	 * Bean currently displayed; setSwitchBean replaces it only with beans that implement
	 * DetailedViewCompatible.
	 */
	private DetailedViewCompatible switchBean;
	private boolean showOffice;
	private DetailedContactAdapter adapter;
	private OfficeDetailedViewListener listener;

	/**
	 * Turns the result of GacExtra.addContact into a toast; any exception is sent to the app
	 * tracker as a fatal exception hit instead of propagating.
	 */
	View.OnClickListener onContactButtonClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (GacExtra.instance().addContact(getActivity(), contact)) {
				case EXIST:
					Toast.makeText(getActivity(),
							"Conatct already exist!",
							Toast.LENGTH_SHORT).show();
					break;
				case SUCCESS:
					Toast.makeText(getActivity(),
							"Contact added successfully!",
							Toast.LENGTH_SHORT).show();
					break;
				case FAIL:
					Toast.makeText(getActivity(),
							"Fail to added conatct!",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Tracker t = ((GoogleAnalyticsApp) getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
				t.send(new HitBuilders.ExceptionBuilder()
				.setDescription("Method: onContactButtonClicked, Location : In DetailedFragment, Expection : " + Log.getStackTraceString (e))
				.setFatal(true)
				.build());
				
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_contact_details_screen,
				container, false);
		initUI(view);
		return view;
	}
	
	public void setListener(OfficeDetailedViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces only contact, not switchBean, so the header and rows keep showing the current bean
	 * while OnViewClick reports this contact.
	 */
	public void setOfficeBenas(Contact data) {
		contact = data;		
	}
	
	/**
	 * Does not call the base initUI, so the inherited list and search fields stay unset here; the
	 * adapter receives whatever switchBean holds at inflation, possibly null, and populateContent
	 * refreshes it later.
	 */
	@Override
	protected void initUI(View inflatedView) {
		contactDetailsList = (ListView)inflatedView.findViewById(R.id.list_contact_deatils);
		contactName = (TextView)inflatedView.findViewById(R.id.txt_name_detailed_contacts);
		contactTitle = (TextView)inflatedView.findViewById(R.id.txt_title_detailed_contacts);
		addFavoriteButton = (ImageButton)inflatedView.findViewById(R.id.img_add_favorite);
		contactDetailsList.setOnItemClickListener(this);
		addToContactButton = (ImageButton) inflatedView.findViewById(R.id.img_add_contact);
		addToContactButton.setOnClickListener(onContactButtonClicked);
		adapter = new DetailedContactAdapter(switchBean);
		adapter.setListener(this);
		contactDetailsList.setAdapter(adapter);
	
	}

	
	/**
	 * Reads the tapped row's label and content TextViews; empty content does nothing. Labels must
	 * match exactly, except phone rows, which only need to contain "Office": a row labelled
	 * "Office Phone" with content "12345" opens the dialer on "tel:12345".
	 */
	public void onClickDetailScreen(View view) {
	
		TextView titleText = (TextView) view.findViewById(R.id.lbl_title_desc);
		String idText = titleText.getText().toString().trim();
		TextView contentText = (TextView) view.findViewById(R.id.lbl_content);
		String externalAction = contentText.getText().toString().trim();
		if (!externalAction.equals("")) {
			if (idText.equals("E-Mail")) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(
						android.content.Intent.EXTRA_EMAIL,
						new String[] { externalAction });
				startActivity(emailIntent);
			} else if (idText.equals("Mobile") || idText.contains("Office")) {
				Uri number = Uri.parse("tel:" + externalAction);
				Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
				startActivity(callIntent);
			} else if (idText.equals("Website")) {
				try {
					Uri webpage = Uri.parse(externalAction);
					Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
					startActivity(webIntent);
				} catch (Exception e) {
					Log.e("DetailedFragment", "onClickDetailScreen " + e.getMessage());
					try {
						Uri webpage = Uri.parse("http://" + (externalAction.startsWith("www.") ? "" : "www.") + externalAction);
						Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(webIntent);
					} catch (Exception e2) {
						Toast.makeText(getActivity(),"Invalid URL", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (idText.equals("Address")) {
				// Sends a geo query to the maps app class named in the intent; if launching it
				// throws, the same encoded query is opened as a web maps URL.
				try {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("geo:0,0?q="+Uri.encode(getCoordinateOrAddress())));
				intent.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				startActivity(intent);
				} catch (Exception e) {
					Log.e("TAG", "map not installed : " + e.getMessage());
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
							Uri.parse("http://maps.google.com?q="+Uri.encode(getCoordinateOrAddress())));
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Returns true only when the package manager finds the named package; NameNotFoundException
	 * yields false.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	
	/**
	 * Location details are used unless they are null, empty or exactly the all-zero coordinate
	 * string. "0.000000, 0.000000" falls back to the address, but "0.0, 0.0" does not.
	 */
	private String getCoordinateOrAddress(){
		if(switchBean.getLocationDetails() != null && !switchBean.getLocationDetails().equals("")
				&& !switchBean.getLocationDetails().equals("0.000000, 0.000000")){
			return switchBean.getLocationDetails();
		}else{
			return switchBean.getAddress();
		}
	}
	
	
	
	/**
	 * When the fragment becomes visible, the content is refreshed, but only for Contact or
	 * Favorite beans. When it is hidden, the favorite button's state is written to the database,
	 * so a change to that button is stored only at that point.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(isVisible()){
			if(switchBean != null && (switchBean instanceof Contact || switchBean instanceof Favorite)){
				populateContent();				
			} 
		}else{
			addOrRemoveFavorites();			
		}		
	}

	/**
	 * A bean that is not DetailedViewCompatible is ignored, yet showOffice is still updated.
	 */
	public void setSwitchBean(GACBean originalData, boolean showOffice) {
		if(originalData instanceof DetailedViewCompatible){
			switchBean = (DetailedViewCompatible) originalData;
			if(originalData instanceof Contact){
				contact = (Contact) originalData;
			}else{
				contact = null;
			}
		}
		this.showOffice = showOffice;
	}
	
	/**
	 * Needs initUI to have run; the bean and flag go to the adapter before the header is set.
	 */
	private void populateContent() {
		adapter.setDetailedViewCompatible(switchBean);
		adapter.setShowOffice(showOffice);		
		contactName.setText(switchBean.getName());
		contactTitle.setText(switchBean.getTitle());
		setSelectedState(switchBean);
	}

	/**
	 * A Favorite always shows as selected. A Contact shows as selected when a Favorite row
	 * references its ID. Other types leave the button as it was.
	 */
	private void setSelectedState(DetailedViewCompatible detailedBean) {		
		if(detailedBean instanceof Favorite){
			addFavoriteButton.setSelected(true);
		}else if(detailedBean instanceof Contact){
			addFavoriteButton.setSelected(getFavoriteByContact(((Contact) detailedBean).getID()) != FAVORITE_NOT_EXISTS);
		}
	}

	/**
	 * Acts on the adapter's bean, not on switchBean. If the button is selected and the bean is a
	 * Contact with no Favorite row, a Favorite copying its email and email source is inserted. If
	 * the button is not selected, the Favorite is deleted by its own ID, or by the ID looked up
	 * for the Contact. Any exception is logged at info level and swallowed.
	 */
	private void addOrRemoveFavorites() {		
		try {
			DetailedViewCompatible comp = adapter.getDetailedViewCompatible();
			if(addFavoriteButton.isSelected()){
				if(comp instanceof Contact && getFavoriteByContact(((Contact) comp).getID()) == FAVORITE_NOT_EXISTS){
					Favorite favorite = new Favorite();
					Contact contact = (Contact) comp;
					favorite.setContact(contact);
					favorite.setEmail(contact.getEmail());
					favorite.setEmailSource(contact.getEmailSource());
					// This local adapter hides the list adapter field; the connection is opened
					// and closed around the single insert.
					GacDbAdapter adapter = new GacDbAdapter(getActivity());
					adapter.startConnection();
					adapter.insertRecord(favorite);
					adapter.stopConnection();
				}
			}else{
				if(comp instanceof Favorite){
					GacExtra.instance().removeFavoriteFromDB(((Favorite)comp).getID(), getActivity());
				}else if(comp instanceof Contact){
					int favoriteID = getFavoriteByContact(((Contact)comp).getID());
					if(favoriteID != FAVORITE_NOT_EXISTS){
						GacExtra.instance().removeFavoriteFromDB(favoriteID, getActivity());						
					}
				}
			}
		} catch (Exception e) {
			Log.i("addOrRemoveFavorites ", "addOrRemoveFavorites "+e.getMessage());
		}
	}
	
	/**
	 * Opens its own connection and queries Favorite rows on ContactID; it returns the ID of the
	 * first match, or FAVORITE_NOT_EXISTS.
	 */
	private int getFavoriteByContact(int contactID) {		
		GacDbAdapter adapter = new GacDbAdapter(getActivity());
		adapter.startConnection();
		Cursor cursor = adapter.query("Favorite", null, "ContactID=?",
				new String[]{contactID+""}, null, null, null);
		int favoriteID = FAVORITE_NOT_EXISTS;
		if(cursor.moveToFirst()){
			favoriteID = cursor.getInt(cursor.getColumnIndex("ID"));
		}
		cursor.close();
		adapter.stopConnection();
		return favoriteID;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		onClickDetailScreen(view);
		
	}

	/**
	 * CONTACT_DETAILS clicks behave like a row tap. Any other type passes a contact to the
	 * listener: the contact field, or, when it is null, switchBean read as a Favorite and its
	 * contact.
	 */
	@Override
	public void OnViewClick(View v, Data.ClickType type) {
		if (type == Data.ClickType.CONTACT_DETAILS) {
			onClickDetailScreen(v);
		} else {
			listener.OnOfficeClick(contact != null ? contact : ((Contact) ((Favorite) switchBean).getContact()));
		}
	}
}

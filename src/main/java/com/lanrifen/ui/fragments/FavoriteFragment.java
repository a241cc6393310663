/*
 * Lists the rows of the Favorite table, with search and delete. On creation and each time it is
 * shown, it loads every row into beans through DBResponceHandler, sets their emails by email
 * source, stores them in GacResultSet, fills the list, toggles the empty view and restores search
 * string slot 0. A tap saves the search text to that slot and then forwards to the listener. A
 * long press forwards and then asks for confirmation to delete; this fragment also handles the
 * dialog's buttons.
 */
package com.lanrifen.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Favorite;
import com.lanrifen.data.Data;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.db.DBResponceHandler;
import com.lanrifen.db.GacDbResponce;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.interfaces.FragmentInteractionListener;
import com.lanrifen.interfaces.GACListViewCompatible;
import com.lanrifen.utils.GacExtra;

import java.util.ArrayList;
import java.util.Collection;

public class FavoriteFragment extends GacFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
DialogInterface.OnClickListener{

	private FragmentInteractionListener listener;
	/**
	 * Set on long press and read when the delete dialog's positive button fires.
	 */
	private Favorite selectedFavorite;
		
	public void setListener(FragmentInteractionListener listener) {
		this.listener = listener;
	}
	
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_directory, container, false);
		initUI(view);
		return view;
	}
	
	@Override
	protected void initUI(View inflatedView) {
		super.initUI(inflatedView);		
		title.setText("Favourites");
		contactList.setOnItemClickListener(this);
		contactList.setOnItemLongClickListener(this);
		gatherAndPopulateData();
	}
	
	/**
	 * Clears the search box before reloading; gatherAndPopulateData then reapplies the saved
	 * search string.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(isVisible()){
			searchText.setText("");
			gatherAndPopulateData();
		}
	}

	/**
	 * The connection is open only around the query; the handler and response objects are new on
	 * each call.
	 */
	private void gatherAndPopulateData(){
		DBResponceHandler handler = new DBResponceHandler();
		GacDbResponce responce = new GacDbResponce();
		GacDbAdapter dbAdapter = new GacDbAdapter(getActivity());
		dbAdapter.startConnection();
		ArrayList<GACBean> favorites = getResultsAsBeans(dbAdapter, handler, responce, "Favorite", 
				Data.BeanType.FAVORITE);
		dbAdapter.stopConnection();
		finalizeFavoriteBeans(favorites);
		GacResultSet.instance().setFavoriteResults(favorites);
		populateList((Collection) favorites);
		validateData((Collection) favorites);
        applySearchString(GacExtra.instance().getSearchString(0));
	}
	
	/**
	 * Queries every row and column of the table; the handler converts the cursor into beans of the
	 * given type.
	 */
	private ArrayList<GACBean> getResultsAsBeans(GacDbAdapter dbAdapter,
			DBResponceHandler handler, GacDbResponce responce,String tableName, Data.BeanType beanType) {
		Cursor favoriteCursor = dbAdapter.query(tableName, null, null, null, null, null, null);
		responce.bindResult(favoriteCursor);
		responce.setBeanType(beanType);
		handler.handleResponce(responce);
		return handler.getBeans();
	}
	
	private void finalizeFavoriteBeans(ArrayList<GACBean> favorites){
		for (GACBean bean : favorites) {
			if(bean instanceof Favorite){
				manipulateBean((Favorite) bean);
			}
		}
	}
	
	
	/**
	 * For LOCATION, the email is replaced by the contact's location email when both the contact
	 * and its location exist. CONTACT and LOCATION_SERVICE keep the stored email.
	 */
	private void manipulateBean(Favorite favorite) {
		switch (favorite.getEmailSource()) {
		case CONTACT:
			favorite.setEmail(favorite.getEmail());
			break;
		case LOCATION:
			if(favorite.getContact() != null && favorite.getContact().getLocation() != null){
				favorite.setEmail(favorite.getContact().getLocation().getEmail());
			}
			break;
		case LOCATION_SERVICE:
			favorite.setEmail(favorite.getEmail());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns the Email column of the Location row with this ID, or the favorite's own email when
	 * no row matches.
	 */
	private String getEmailFromLocation(Favorite favorite, int locationID) {
		String email = favorite.getEmail();
		GacDbAdapter adapter = new GacDbAdapter(getActivity());
		adapter.startConnection();
		Cursor c = adapter.query("Location", null, "ID=?", new String[]{""+locationID}, null, null, null);
		if(c.moveToFirst()){
			email = c.getString(c.getColumnIndex("Email"));
		}
		adapter.stopConnection();
		return email;
	}

	private String getEmailFromLocationService(int locationID, int contactID) {
		return null;
	}
	
	private void showDeleteDialog(Favorite favorite) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				getActivity());

		alertDialog.setTitle("Delete");

		alertDialog.setMessage("Are you sure you want to delete '" + favorite.getName() +"'?");

		alertDialog.setPositiveButton("Delete", this);
		alertDialog.setNegativeButton("Cancel", this);

		alertDialog.show();
	}
	
	/**
	 * Removes the row from the database, then from the adapter; when the last item goes, the
	 * no-data view is shown.
	 */
	private void deleteFavorite(Favorite object) {
		GacExtra.instance().removeFavoriteFromDB(object.getID(), getActivity());
		listAdapter.removeListItem(object);
		if(listAdapter.getCount() == 0){
			validateData(null);
		}
	}
	
	
	/**
	 * Returning true consumes the long press, so onItemClick does not also fire.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		listener.onItemLongClick(adapterView, view, position, id);
		Object selected = listAdapter.getItem(position);
		if(selected instanceof Favorite){
			selectedFavorite = (Favorite) selected;
			showDeleteDialog(selectedFavorite);
		}
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		GacExtra.instance().setSearchString(0, searchText.getText().toString());
		listener.onItemClick(adapterView, view, position, id);	
	}


	/**
	 * Both buttons close the dialog; only the positive button deletes selectedFavorite.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			deleteFavorite(selectedFavorite);
			dialog.cancel();			
		}else if(which == DialogInterface.BUTTON_NEGATIVE){
			dialog.cancel();			
		}
	}
	
	/**
	 * A null or empty collection hides the list (INVISIBLE keeps its space) and shows the no-data
	 * text.
	 */
	private void validateData(Collection<? extends GACListViewCompatible> favorites){
		if(favorites == null || favorites.size() == 0){
			noDataText.setVisibility(View.VISIBLE);
			contactList.setVisibility(View.INVISIBLE);
		}else{
			contactList.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		}
	}

}

/*
 * Turns one office Location into labelled rows (an optional Contacts entry, then phone, e-mail and
 * address) and renders each as a detail row. extractValues builds the rows once per office.
 * setOffice and addItem both discard the old rows, rebuild them and refresh the list.
 */
package com.lanrifen.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.beans.app.Location;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Adapter to show office details
 * 
 * 
 */
public class DetailedOfficeAdapter extends BaseAdapter {

	private Location office;
	private ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
	/**
	 * Read only by extractValues, which puts a Contacts row at the top when this is true.
	 */
	private boolean showContacts = false;

	public DetailedOfficeAdapter() {
	}

	public DetailedOfficeAdapter(Location office, boolean showContacts) {
		this.office = office;
		this.showContacts = showContacts;
		extractValues();
	}

	/**
	 * Appends in a fixed order and skips any field that is null or empty; with a null office the
	 * list stays empty.
	 */
	private void extractValues() {
		if (office != null) {
			if (showContacts) {
				// Name and value are both "Contacts"; getView checks the name to draw this row as
				// a navigation entry.
				values.add(new BasicNameValuePair("Contacts", "Contacts"));
			}
			if (office.getPhone() != null && !office.getPhone().equalsIgnoreCase(""))
				values.add(new BasicNameValuePair("Phone", office.getPhone()));
			if (office.getEmail() != null && !office.getEmail().equalsIgnoreCase(""))
				values.add(new BasicNameValuePair("E-Mail", office.getEmail()));
			if (office.getAddress() != null && !office.getAddress().equalsIgnoreCase(""))
				values.add(new BasicNameValuePair("Address", office.getAddress()));
		}
	}

	public boolean isShowContacts() {
		return showContacts;
	}

	public void setOffice(Location office) {
		this.office = office;
		values.clear();
		extractValues();
		notifyDataSetChanged();
	}

	public void setShowContacts(boolean flag) {
		showContacts = flag;
		notifyDataSetChanged();
	}

	public void addItem(Location item) {
		// clear empties the rows and the office but does not notify; the notify below covers both
		// steps.
		clear();
		this.office = item;
		extractValues();
		notifyDataSetChanged();
	}

	public void clear() {
		values.clear();
		this.office = null;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.comp_detail_view, null);
		BasicNameValuePair nameValue = values.get(position);
		LinearLayout holder = (LinearLayout) view.findViewById(R.id.layout_detail_holder);
		holder.setTag(nameValue.getValue());

		TextView valueTitle = (TextView) view.findViewById(R.id.lbl_title_desc);
		valueTitle.setText(nameValue.getName());

		TextView valueContent = (TextView) view.findViewById(R.id.lbl_content);
		setContent(valueContent, nameValue.getValue(), position, nameValue.getName());

		ImageView conactsView = (ImageView) view.findViewById(R.id.img_info);
		// The Contacts row hides its text and shows the arrow icon; every other row hides the icon
		// and shows its value.
		if (nameValue.getName().contentEquals("Contacts")) {
			valueContent.setVisibility(View.GONE);
			conactsView.setBackgroundResource(R.drawable.arrow);
		} else {
			conactsView.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Address values, or any value at position 4, have each semicolon turned into a line break, so
	 * "Main St;Berlin" shows on two lines.
	 */
	private void setContent(TextView valueContent, String value, int position, String keyName) {
		valueContent.setText(position == 4 || "Address".equals(keyName) ? value.replace(";", "\n") : value);

	}
}

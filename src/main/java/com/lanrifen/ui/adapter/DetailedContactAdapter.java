/*
 * Turns one contact bean into labelled rows (mobile, office, e-mail, address) and renders each as
 * a detail row whose taps are passed to a DetailedViewOfficeListener. The row list is rebuilt from
 * the bean whenever a bean is set, and getView reads it by position. setListener must be called
 * before any row is tapped, because both click handlers call the listener without a null check.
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
import com.lanrifen.data.Data;
import com.lanrifen.interfaces.DetailedViewCompatible;
import com.lanrifen.interfaces.DetailedViewOfficeListener;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Adapter to show the contact details
 * 
 * 
 */
public class DetailedContactAdapter extends BaseAdapter {

	private DetailedViewCompatible detailedViewCompatible;
	private DetailedViewOfficeListener listener;
	private boolean showOffice = true;

	/**
	 * Attached to every row's holder layout, whose tag is that row's value string, so the listener
	 * can read the tapped value from the view.
	 */
	final View.OnClickListener officeNumberListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			listener.OnViewClick(v, Data.ClickType.CONTACT_DETAILS);
		}
	};

	/**
	 * Attached to the info icon, which getView makes visible only on the office row.
	 */
	final View.OnClickListener officeDetailListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			listener.OnViewClick(v, Data.ClickType.OFFICE_DETAILS);
		}
	};

	private ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

	public DetailedContactAdapter(DetailedViewCompatible bean) {
		detailedViewCompatible = bean;
		extractValues();
	}

	public void setListener(DetailedViewOfficeListener listener) {
		this.listener = listener;
	}

	public void setShowOffice(boolean showOffice) {
		this.showOffice = showOffice;
		notifyDataSetChanged();
	}

	/**
	 * Appends rows in a fixed order: Mobile, Office, E-Mail, Address. Mobile, e-mail and address
	 * are skipped when null or empty, but the office row is always added, so a non-null bean gives
	 * one to four rows and a null bean gives none.
	 */
	private void extractValues() {
		if (detailedViewCompatible != null) {
			if (detailedViewCompatible.getPhoneMobile() != null && !detailedViewCompatible.getPhoneMobile().equals("")) {
				values.add(new BasicNameValuePair("Mobile", detailedViewCompatible.getPhoneMobile()));
			}
			// The label embeds the country, e.g. "Office - France"; getView rebuilds the same
			// string to find this row, so both places must change together.
			values.add(new BasicNameValuePair("Office - " + detailedViewCompatible.getCountry(), detailedViewCompatible.getPhoneOffice()));
			if (detailedViewCompatible.getEmail() != null && !detailedViewCompatible.getEmail().equals("")) {
				values.add(new BasicNameValuePair("E-Mail", detailedViewCompatible.getEmail()));
			}
			if (detailedViewCompatible.getAddress() != null && !detailedViewCompatible.getAddress().equals("")) {
				values.add(new BasicNameValuePair("Address", detailedViewCompatible.getAddress()));
			}
		}
	}

	public void setDetailedViewCompatible(DetailedViewCompatible detailedViewCompatible) {
		this.detailedViewCompatible = detailedViewCompatible;
		// Clearing first keeps the previous bean's rows out of the list, since extractValues only
		// appends.
		values.clear();
		extractValues();
		notifyDataSetChanged();
	}

	public DetailedViewCompatible getDetailedViewCompatible() {
		return detailedViewCompatible;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.comp_detail_view, null);
		BasicNameValuePair value = values.get(position);
		LinearLayout holder = (LinearLayout) view.findViewById(R.id.layout_detail_holder);
		holder.setTag(value.getValue());
		holder.setOnClickListener(officeNumberListener);

		TextView valueTitle = (TextView) view.findViewById(R.id.lbl_title_desc);
		valueTitle.setText(value.getName());

		TextView valueContent = (TextView) view.findViewById(R.id.lbl_content);
		setContent(valueContent, value.getValue(), position, value.getName());

		ImageView detailedView = (ImageView) view.findViewById(R.id.img_info);
		detailedView.setBackgroundResource(R.drawable.info);
		detailedView.setOnClickListener(officeDetailListener);
		detailedView.setVisibility(View.GONE);
		// The icon shows only while showOffice is true and the label equals the office label built
		// in extractValues.
		if (showOffice && value.getName().equals("Office - " + detailedViewCompatible.getCountry()))
			detailedView.setVisibility(View.VISIBLE);

		return view;
	}

	/**
	 * For a row at position 4 or labelled Address, each semicolon becomes a line break, so "1 Main
	 * St;Paris" shows on two lines; other values are shown unchanged.
	 */
	private void setContent(TextView valueContent, String value, int position, String keyName) {
		valueContent.setText(position == 4 || "Address".equals(keyName) ? value.replace(";", "\n") : value);

	}
}

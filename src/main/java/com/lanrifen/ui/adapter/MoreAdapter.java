/*
 * Lists GacFragment entries as rows that show each fragment's icon and name. Entries only build
 * up: addAllItems and addItem append and refresh the list, and nothing here removes them.
 */
package com.lanrifen.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.ui.fragments.GacFragment;

import java.util.ArrayList;

/**
 * Adapter for other fragments
 * 
 * 
 */
public class MoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<GacFragment> fragments = new ArrayList<GacFragment>();

	public MoreAdapter(Activity activity) {
		inflater = activity.getLayoutInflater();
	}
	
	/**
	 * Appends to the current entries instead of replacing them, so calling it twice with the same
	 * items shows each item twice.
	 */
	public void addAllItems(ArrayList<GacFragment> items){
		if(fragments == null)
			fragments = new ArrayList<GacFragment>();
		
		for(GacFragment item : items){
			// Items are added one by one in the order given, which is the order the rows appear
			// in.
			fragments.add(item);
		}
		notifyDataSetChanged();
	}

	public void addItem(GacFragment fragment) {
		if (fragments == null)
			fragments = new ArrayList<GacFragment>();

		fragments.add(fragment);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreItemHolder moreItemHolder = null;

		// A new row view is inflated every time; recycled views are not reused
		moreItemHolder = new MoreItemHolder();
		convertView = inflater.inflate(R.layout.more_list_view, null);
		moreItemHolder.fragmentIcon = (ImageView) convertView.findViewById(R.id.fragment_icon);
		moreItemHolder.fragmentName = (TextView) convertView.findViewById(R.id.fragment_name);
		convertView.setTag(moreItemHolder);

		// The fragment's icon resource is set as the image's background rather than its source.
		moreItemHolder.fragmentIcon.setBackgroundResource(fragments.get(position).getFragmentIcon());
		moreItemHolder.fragmentName.setText(fragments.get(position).getFragmentName());
		return convertView;
	}

	private class MoreItemHolder {
		ImageView fragmentIcon;
		TextView fragmentName;
	}
}

/*
 * Keeps GACListViewCompatible beans sorted by their natural order and renders them as name rows,
 * with a letter header above the first name in each letter group. Each populate call passes its
 * input through a TreeSet and then replaces the shown list with the set's contents. addAllItems
 * and both removal methods also update the shared GacResultSet singleton, so the adapter and that
 * result set change together.
 */
package com.lanrifen.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.interfaces.GACListViewCompatible;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * Adapter for list items
 * 
 * 
 */
public class ListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<GACListViewCompatible> populatedBeanList = new ArrayList<GACListViewCompatible>();
	/**
	 * Used only for sorting. The TreeSet orders by the beans' compareTo, so beans that compare
	 * equal collapse into one, and every bean must be comparable with the others.
	 */
	private TreeSet<GACListViewCompatible> sortedBeanList = new TreeSet<GACListViewCompatible>();

	public ListAdapter(Activity activity) {
		inflater = activity.getLayoutInflater();
	}

	/**
	 * Because populateBeanList replaces the whole list, only listItem is shown after this call.
	 */
	public void addListItem(GACListViewCompatible listItem) {
		populateBeanList(listItem);
		notifyDataSetChanged();
	}

	public void addAllItems(Collection<? extends GACListViewCompatible> collection) {
		populateBeanList(collection);

		// Only the first entry after sorting is checked; if its name is empty it is dropped before
		// the results are shared.
		if (populatedBeanList.size() > 0) {
			GACListViewCompatible listViewCompatible = populatedBeanList.get(0);
			if (listViewCompatible.getName().equals(""))
				populatedBeanList.remove(listViewCompatible);
		}

		GacResultSet.instance().addToCurrentResults(populatedBeanList);
		notifyDataSetChanged();
	}
	
	public void addAllSearchItems(Collection<? extends GACListViewCompatible> collection) {
		populateBeanList(collection);
		notifyDataSetChanged();
	}

	public void removeListItem(int index) {
		populatedBeanList.remove(index);
		// Removes the same index from the shared results, which relies on both lists holding the
		// same order.
		GacResultSet.instance().removeFromCurrentList(index);
		notifyDataSetChanged();
	}

	public void removeListItem(GACListViewCompatible listItem) {
		populatedBeanList.remove(listItem);

		GacResultSet.instance().removeFromCurrentResults(listItem);
		notifyDataSetChanged();
	}

	public void clearAll() {
		populatedBeanList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return populatedBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return populatedBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the bean ids, not from positions.
		return ((GACListViewCompatible) getItem(position)).getID();
	}

	private GACListViewCompatible getListItem(int position) {
		return (GACListViewCompatible) getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An empty name, which search results may hold, gets a blank letter.
		String name = getListItem(position).getName();
		// For "alice" the header letter is 'A'.
		char letter = name.equals("") ? ' ' : name.toUpperCase().charAt(0);

		DirectoryItem item = new DirectoryItem(name, letter);
		DirectoryItemHolder holder;

		// A holder is created and bound only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comp_list_view_entry, null);
			holder = new DirectoryItemHolder().createView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DirectoryItemHolder) convertView.getTag();
		}
		holder.populate(item, position);
		return convertView;
	}

	private void clearSortedList() {
		sortedBeanList.clear();
	}

	private void populateBeanList(Collection<? extends GACListViewCompatible> collection) {
		clearSortedList();
		sortedBeanList.addAll(collection);
		clearAll();
		populatedBeanList.addAll(sortedBeanList);
	}

	private void populateBeanList(GACListViewCompatible listItem) {
		clearSortedList();
		sortedBeanList.add(listItem);
		clearAll();
		populatedBeanList.addAll(sortedBeanList);
	}

	class DirectoryItem {
		String title;
		char letter;

		public DirectoryItem(String title, char letter) {
			super();
			this.title = title;
			this.letter = letter;
		}

		public String getTitle() {
			return title;
		}

		public char getLetter() {
			return letter;
		}
	}

	/**
	 * A header shows at position 0 and wherever the uppercased first letter differs from the row
	 * before: "Bob" after "Anna" gets one, "bea" after "Bob" does not. An empty name makes charAt
	 * throw; the error is logged and no header is shown.
	 */
	private boolean checkSeperatorToShow(int position) {
		boolean checkSeperatorToShow = false;
		if (position == 0)
			checkSeperatorToShow = true;
		else {
			try {
				char firstChar = getListItem(position - 1).getName().toUpperCase().charAt(0);
				char secondChar = getListItem(position).getName().toUpperCase().charAt(0);
				if (firstChar != secondChar)
					checkSeperatorToShow = true;
				else
					checkSeperatorToShow = false;
			} catch (Exception e) {
				Log.d("checkSeperatorToShow", "Error Occured " + e.getMessage());
			}

		}
		return checkSeperatorToShow;
	}

	class DirectoryItemHolder {
		TextView titleText;
		TextView letter;
		RelativeLayout seperator;

		DirectoryItemHolder createView(View view) {
			titleText = (TextView) view.findViewById(R.id.txt_bean_content);
			letter = (TextView) view.findViewById(R.id.lbl_toggle_discription);
			seperator = (RelativeLayout) view.findViewById(R.id.alphabetic_seperator);
			// Hidden at creation; populate then sets visibility for each bound row, which matters
			// because rows are recycled.
			seperator.setVisibility(View.GONE);

			return this;
		}

		DirectoryItemHolder populate(DirectoryItem item, int position) {
			titleText.setText(item.getTitle());
			if (checkSeperatorToShow(position)) {
				letter.setText("   " + item.getLetter());
				seperator.setVisibility(View.VISIBLE);
			} else {
				seperator.setVisibility(View.GONE);
			}

			return this;
		}
	}
}

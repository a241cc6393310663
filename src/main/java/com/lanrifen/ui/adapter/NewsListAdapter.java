/*
 * Shows news articles newest first. Each row has a bold title, a formatted date, the body, and a
 * background that marks whether the article was already viewed. addAllItems sorts an incoming
 * batch with the comparator and replaces the list, while addListItem appends one item without
 * sorting. getView casts every bean to Article, so the list must hold only Articles.
 */
package com.lanrifen.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Article;
import com.lanrifen.utils.GacExtra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for showing news
 * 
 * 
 */
public class NewsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<GACBean> articles = new ArrayList<GACBean>();
	/**
	 * getView uses it to look up the viewed state and to load the background drawables.
	 */
	private Activity mActivity;
	/**
	 * Sorts newest first by comparing rhs against lhs. Articles without a date come last; a pair
	 * where either item is not an Article counts as equal.
	 */
	Comparator<GACBean> comparator = new Comparator<GACBean>() {

		@Override
		public int compare(GACBean lhs, GACBean rhs) {
			try {
				if (((Article) lhs).getNewsDate() != null && ((Article) rhs).getNewsDate() != null)
					return (((Article) rhs).getNewsDate().compareTo(((Article) lhs).getNewsDate()));
				// When a date is missing: a null lhs with a dated rhs gives 1 - 0 = 1, which
				// places lhs after rhs; two null dates give 0.
				return (((Article) lhs).getNewsDate() == null ? 1 : 0) - (((Article) rhs).getNewsDate() == null ? 1 : 0);
			} catch (Exception e) {
				// Reached when a bean is not an Article and the cast fails; the pair then compares
				// as 0.
				Log.i("Location", "compareTo Error " + e.getMessage());
			}
			return 0;
		}
	};

	public NewsListAdapter(Activity activity) {
		inflater = activity.getLayoutInflater();
		this.mActivity = activity;
	}

	public void addListItem(GACBean listItem) {
		populateBeanList(listItem);
		notifyDataSetChanged();
	}

	public void addAllItems(ArrayList<GACBean> collection) {
		// Sort
		Collections.sort(collection, comparator);
		populateBeanList(collection);

		notifyDataSetChanged();
	}

	public void removeListItem(int index) {
		articles.remove(index);
		notifyDataSetChanged();
	}

	public void removeListItem(GACBean listItem) {
		articles.remove(listItem);
		notifyDataSetChanged();
	}

	public void clearAll() {
		articles.clear();

		notifyDataSetChanged();
	}

	private void populateBeanList(ArrayList<GACBean> collection) {

		clearAll();
		articles.addAll(collection);
	}

	private void populateBeanList(GACBean listItem) {
		// Appends without sorting, so an item added here keeps its arrival position whatever its
		// date.
		articles.add(listItem);
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the bean ids, not from positions.
		return ((GACBean) getItem(position)).getID();
	}

	private GACBean getListItem(int position) {
		return (GACBean) getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A new row view is inflated every time; recycled views are not reused
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.news_list_view, null);
		holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
		holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
		holder.txt_body = (TextView) convertView.findViewById(R.id.txt_body);
		holder.txt_title.setTypeface(holder.txt_title.getTypeface(), Typeface.BOLD);

		convertView.setTag(holder);

		Article news = (Article) getListItem(position);
		// An article counts as viewed when its id, as a string, is recorded as viewed; viewed rows
		// get the white border and the others the gray one.
		if (GacExtra.instance().isNewsViewed(mActivity, String.valueOf(news.getID())))
			convertView.setBackground(mActivity.getResources().getDrawable(R.drawable.whitelistborder));
		else
			convertView.setBackground(mActivity.getResources().getDrawable(R.drawable.graylistborder));
		holder.txt_title.setText(((Article) getListItem(position)).getTitle());
		// The date shown is the same newsDate that the comparator sorts by.
		holder.txt_date.setText(GacExtra.instance().getStringFromDate(((Article) getListItem(position)).getNewsDate()));
		holder.txt_body.setText(((Article) getListItem(position)).getBody());

		return convertView;
	}

	class ViewHolder {
		TextView txt_title;
		TextView txt_date;
		TextView txt_body;

		public ViewHolder() {
		}

	}
}

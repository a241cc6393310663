/*
 * Shows news items in a list and refreshes them from a web service each time the fragment is
 * shown. onCreateView builds the adapter and finds the inherited title, list and search views, and
 * initUI then fills the list from GacResultSet's news results. onHiddenChanged starts
 * NewsLoaderAsynTask, which fetches article JSON off the main thread, replaces the News rows
 * through GacDbAdapter, asks GacExtra to cache the news data, and finally reloads the list on the
 * UI thread. Item taps are passed unchanged to the listener set with setListener.
 */
package com.lanrifen.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.data.Data;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.interfaces.FragmentInteractionListener;
import com.lanrifen.json.JSONUrlParser;
import com.lanrifen.json.JsonResponseHandler;
import com.lanrifen.ui.adapter.NewsListAdapter;
import com.lanrifen.utils.GacExtra;

import java.util.ArrayList;

public class NewsFragment extends GacFragment implements AdapterView.OnItemClickListener{
    private FragmentInteractionListener listener;
    private NewsListAdapter listAdapter;

    public void setListener(FragmentInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_list_directory, container, false);
        // The adapter must exist before initUI runs, because loadNewsUI fills it straight away.
        listAdapter = new NewsListAdapter(getActivity());
        title = (TextView) view.findViewById(R.id.txt_bean_content);
        contactList = (ListView) view.findViewById(R.id.list_contacts);
		contactList.setAdapter(listAdapter);
		searchText = (EditText)view.findViewById(R.id.txt_search_contacts);
		// News has no search, so the search box from the shared layout is hidden.
		searchText.setVisibility(View.GONE);
        initUI(view);
        contactList.setOnItemClickListener(this);
        return view;

    }

    @Override
    protected void initUI(View inflatedView) {
        title.setText("News");
        loadNewsUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The check is isVisible rather than the hidden flag, so a fetch starts each time the
        // fragment is shown again, not when it is hidden.
        if(isVisible()){
            new NewsLoaderAsynTask().execute();
        }
    }

    private void loadNewsUI(){
        ArrayList<GACBean> newsList = GacResultSet.instance().getNewsResults();
        populateNewsList(newsList);
    }

    private void populateNewsList(ArrayList<GACBean> list) {
		// A null list leaves the current rows in place, while an empty list clears them.
		if (list != null) {
			listAdapter.clearAll();
			listAdapter.addAllItems(list);
		}
	}

    @Override
    public String getFragmentName() {
        return "News";
    }

    @Override
    public int getFragmentIcon() {
        return R.drawable.news;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on setListener having been called before the list is shown.
        listener.onItemClick(parent, view, position, id);
    }

    class NewsLoaderAsynTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Only chooses what the user sees before the fetch: a settings alert when offline,
         * otherwise the activity's shared loader spinner.
         */
        protected void onPreExecute() {
            if (!GacExtra.instance().isConnectingToInternet(getActivity()))
                GacExtra.instance().showAlert(getActivity(), "Internet", "Unable to connect to the Internet", Settings.ACTION_SETTINGS,"Settings","Close");
            else
                 ((ProgressBar)getActivity().findViewById(R.id.loader)).setVisibility(View.VISIBLE);
        }

        protected Integer doInBackground(Void... params) {
            // outcome stays UNSUCSESS_STATE unless the response handler produced a list; deleting
            // the News rows first means the table then holds only this fetch, while a null result
            // leaves the old rows untouched.
            int outcome = Data.UNSUCSESS_STATE;
            GacDbAdapter gdbAdapater = new GacDbAdapter(getActivity());
            gdbAdapater.startConnection();
            JSONUrlParser jsonParser = new JSONUrlParser();
            JsonResponseHandler jsonResponseHandler = new JsonResponseHandler();
            jsonResponseHandler.handleNewsResponse(jsonParser.parseUrl("https://api.directory.example/OpenWebServices/MobileDirectory.svc/articles"));

            if (jsonResponseHandler.getAllDataBeanList() != null) {
                gdbAdapater.deleteAll("News");
                outcome = gdbAdapater.insertAll(jsonResponseHandler.getAllDataBeanList(), false);
                GacExtra.instance().cacheNewsData(getActivity());                
            }
            gdbAdapater.stopConnection();
            return outcome;
        }

        protected void onPostExecute(Integer result) {
        	((ProgressBar)getActivity().findViewById(R.id.loader)).setVisibility(View.GONE);
            // The list is reloaded from GacResultSet whatever the outcome, so it refreshes even
            // when the fetch failed.
            Log.e("TAG", "outcome : " + result);  
            loadNewsUI();
        }
    }
}

/*
 * Shows one news article's page in a WebView. The caller passes in the article with setSwitchBean.
 * Each time the fragment becomes visible, onHiddenChanged checks connectivity, records the article
 * ID as viewed in shared preferences and loads the article's URL. clearWeb lets the caller blank
 * the page, cache and history between articles.
 */
package com.lanrifen.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Article;
import com.lanrifen.utils.GacExtra;

public class NewsViewFragment extends Fragment {
    private WebView web;
    private GACBean switchBean;
    private TextView title;

    public void setSwitchBean(GACBean switchBean) {
        this.switchBean = switchBean;
    }

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View webViewLayout =  inflater.inflate(R.layout.fragment_web_view, container, false);
        web = (WebView)webViewLayout.findViewById(R.id.wv_news);
        title = (TextView) webViewLayout.findViewById(R.id.txt_bean_content);
        initUI();
        return webViewLayout;
    }

    private void initUI() {
    	web.setWebViewClient(new DefaultBrowser());
        web.getSettings().setLoadsImagesAutomatically(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        title.setText("News View");
    }
    
        
    public void clearWeb(){
    	// web exists only after onCreateView, so calls made earlier do nothing.
    	if(web != null){
    		web.clearCache(true);
    		web.clearHistory();
    		web.loadUrl("about:blank");
    	}
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, the else branch only reruns initUI, reapplying the WebView
        // settings and title.
        if(isVisible()){
            if (switchBean != null) {
    			if (!GacExtra.instance().isConnectingToInternet(getActivity()))
    				GacExtra.instance().showAlert(getActivity(), "Internet", "Unable to connect to the Internet", Settings.ACTION_SETTINGS, "Settings", "Close");
    			else if(switchBean instanceof Article){
    				// Beans that are not Article are ignored, and the ID is stored as a string.
    				updateNewsViewed(((Article)switchBean).getID());
    				loadNewsWeb(((Article)switchBean).getLoadURL());
				}
            }
        }else
        	initUI();
    }    

    private void loadNewsWeb(String url) {     	        
        String lowerUrl = url.toLowerCase();
        url = lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://") ? url : "http://" + url;
        web.loadUrl(url);
    }
    
    private void updateNewsViewed(int id){
		GacExtra.instance().setSharedPrefNewsViewed(getActivity(), String.valueOf(id));
	}

    private  class DefaultBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps tapped links inside this WebView
            // instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }
    }
}

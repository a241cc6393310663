package com.lanrifen;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.lanrifen.data.GacResultSet;
import com.lanrifen.db.DBHelper;
import com.lanrifen.ui.DirectoryUpdate;
import com.lanrifen.ui.MainActivity;
import com.lanrifen.ui.fragments.SettingsFragment;
import com.lanrifen.utils.GacExtra;

/**
 * Entry screen that routes to MainActivity, the directory update screen, or a background DB load,
 * optionally after a delay.
 */
public class SplashScreen extends Activity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_splash_screen);
		
		init();	
	
		
    }
	
	////////////////
	private void init() {
		// load settings
		GacExtra.instance().loadSettings(SplashScreen.this);
		
		// check if we will start splash screen 
		if(SettingsFragment.START_UP_SCREEN_ENABLED) {
			  
			// initialise splash screen 3s delay.
			startSplash(3000);
			
		}else {
			
			moveToNextActivity();
		}

	}
		

	/**
	 * Will show splash image for the given time in milliseconds
	 * @param milliseconds
	 */
	private void startSplash(final int milliseconds) {
		
		// Sleeps on a worker thread so the UI thread stays free during the delay.
		Thread splash = new Thread () {
		
			public void run () {
		
			try {
			
					runOnUiThread(new Runnable() {
			
						@Override
						public void run() {
						}
					});
					
					sleep(milliseconds);
					moveToNextActivity();
				
			} catch (InterruptedException e) {
			
				// An interrupted sleep skips navigation entirely, so the splash stays on screen.
				Log.e("SplashScreen" , "Splash interrupted .." + e.getMessage());
			}
		}
	};
	splash.start();
	}

	///////////////
	
	/** To move to "MainActivity" based on cache data availability */
	public void moveToNextActivity() {
		
		// check if cached data is available, then move activity
		if(GacResultSet.instance().isFullDataAvailable()) {
			
			moveToMainActivity();
		// check if dB exists then cache dB data, and move to Main Activity
		}else if(DBHelper.isDBExists() && !GacExtra.instance().isInitAppStart(this)) {
			
			loadDbData();
		}
		// move to directory update screen
		else {
			
			// initialise directory intent
			Intent intent = new Intent(SplashScreen.this, DirectoryUpdate.class);
			
			// start directory update process
			startActivity(intent);
			
			// close this activity
			finish();
		}
		
		
	}
	
//////////////////////////////////////	

	/** 
	 *  To load data from dB
	 */
	private void loadDbData() {
		
		// try to load dB data
		try {
			
			// Caching runs off the UI thread; navigation waits for onPostExecute, which runs on
			// the UI thread.
			new DataLoaderAsynTask().execute();
			
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	///////////////////
	
	
	/**
	 *  Load cache data used from dB.
	 *
	 */
	private class DataLoaderAsynTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			GacExtra.instance().loadSettings(SplashScreen.this);
			
			GacExtra.instance().cacheAllData(SplashScreen.this);
						
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			moveToMainActivity();
		}
		
	}

	//////////////
	
	/**
	 *  Move Main Activity
	 */
	private void moveToMainActivity() {
		
		// Defaults to false when the launching intent has no such extra.
		boolean  startUpTabIntent  =  getIntent().getBooleanExtra("StartupTabIntent", false);
		
		// check if StartupTabIntent is to be called
		if(startUpTabIntent) {
			
			   // create intent with MainActivity
			 Intent  mainActivityIntent   =   new Intent(SplashScreen.this,
					   																MainActivity.class);
				
			 // put extra for MainActivity
			mainActivityIntent.putExtra("StartupTabIntent", SettingsFragment.START_UP_TAB_INDEX);
			
			// Reuse MainActivity if it is already on top
			mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			// start activity
			startActivity( mainActivityIntent);
			
			// Destroy SplashScreen Activity
			finish();
		
		}else {
			
			// create intent
			Intent  mainActivityIntent = new Intent(SplashScreen.this, 
																				MainActivity.class);
			
			// Reuse MainActivity if it is already on top
			mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			// start activity
			startActivity( mainActivityIntent);
		
			// Destroy SplashScreen Activity
			finish();
			
		}
		
	}
	///////////////////////////////////
	
	@Override
    protected void onResume() {
		
		super.onResume();                              
	}
	
	
	@Override
	protected void onStop() {
		
			  // Finishing on stop keeps the splash out of the back stack once another activity
			  // covers it.
			  finish(); 
	 		  super.onStop();
		}
	
	
	/**
	 *  Disable back key press
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consumes only the first back press; repeats and other keys go to default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        return true;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}

}

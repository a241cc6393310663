/*
 * Drives a full-screen directory download. onCreate either runs a short timed exit for a manual
 * background update, or upgrades the local database and starts DownloadRecordsWorker. The worker
 * checks connectivity on the UI thread, then in the background picks the full or incremental
 * directory endpoint and downloads it along with the articles feed. It hands both to
 * JsonResponseHandler and inserts the resulting beans through GacDbAdapter. Progress goes out as a
 * percentage string plus a status label. Success moves on to MainActivity, or reruns the worker
 * while the server still reports newer versions; failure shows retry and skip buttons.
 */
package com.lanrifen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Configuration;
import com.lanrifen.data.Data;
import com.lanrifen.db.DBHelper;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.json.JSONUrlParser;
import com.lanrifen.json.JsonResponseHandler;
import com.lanrifen.sys.GacResponce;
import com.lanrifen.ui.fragments.SettingsFragment;
import com.lanrifen.utils.GacExtra;

import java.util.ArrayList;

public class DirectoryUpdate extends Activity {
	private ProgressBar progressBar;
	/**
	 * Second progress bar, shown alongside progressBar while work runs and set to GONE when the
	 * worker finishes.
	 */
	private ProgressBar proInditerminate;
	private TextView currentTask;
	private TextView versionStatus;

	/**
	 * Shown only after a failed run and handled by onImageViewClicked; retry appears only when a
	 * database already exists.
	 */
	private ImageView retryButton, skipButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_full_dirctory_loader);
		
		init();

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Only the presence of the ManuallyBGUpdate key matters, not its value; that path skips
		// the database upgrade and the download entirely.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("ManuallyBGUpdate")) {
			manuallyUpdateScrInit();
		} else {
			GacDbAdapter adapter = new GacDbAdapter(this);
			adapter.startConnection();
			// A pending database upgrade is applied once and the flag stored back, all before the
			// adapter's connection is closed.
			if (GacExtra.instance().isDbUpdated(this)) {
				adapter.updateDatabase();
				GacExtra.instance().setSharedPrefDbUpdated(this, 2);
			}
			adapter.stopConnection();
			// false reaches the worker as justCreated, so it may take the incremental path if a
			// database exists.
			startUpdateDirectory(false);
		}

	}

	private void init() {
		progressBar = (ProgressBar) findViewById(R.id.pro_dwnload_records);
		currentTask = (TextView) findViewById(R.id.txt_current_task);
		versionStatus = (TextView)findViewById(R.id.lbl_version_status);
		retryButton = (ImageView)findViewById(R.id.img_retry_download);
		skipButton = (ImageView)findViewById(R.id.img_skip_download);
		proInditerminate = (ProgressBar)findViewById(R.id.pro_inditerminate);
		// The version label stays hidden until a follow-up incremental run shows it in
		// startNextActivity.
		versionStatus.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void manuallyUpdateScrInit() {

		progressBar.setVisibility(View.VISIBLE);
		proInditerminate.setVisibility(View.VISIBLE);
		skipButton.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		progressBar.setIndeterminate(false);
		// The manual path never starts the worker, so this fixed 5 mirrors the worker's first
		// progress step.
		progressBar.setProgress(5);
		currentTask.setText("Loading..");
		startSplash(1000);

	}

	/**
	 * Sleeps on its own thread so the UI stays responsive, then hands result code 1 with a MESSAGE
	 * extra back to the caller and closes; an interrupt only logs and leaves the activity open.
	 */
	private void startSplash(final int milliseconds) {
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					DirectoryUpdate.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

						}
					});

					Thread.sleep(milliseconds);
					Intent result = new Intent();
					result.putExtra("MESSAGE", "start update");
					setResult(1, result);
					finish();
				} catch (InterruptedException e) {
					Log.e("SplashScreen",
							"Splash interrupted .." + e.getMessage());
				}
			}
		};
		splashThread.start();
	}

	private class DownloadRecordsWorker extends
			AsyncTask<Boolean, String, Integer> {
		/**
		 * Written in doInBackground after the insert and read in onPostExecute to decide whether
		 * another incremental pass is needed.
		 */
		private boolean hasUpdates = false;

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			proInditerminate.setVisibility(View.VISIBLE);
			skipButton.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			progressBar.setIndeterminate(false);
			// Every publishProgress call passes a numeric percentage first because
			// onProgressUpdate parses values[0] with Integer.parseInt.
			publishProgress("5", "Loading..");
			GacExtra.instance().loadSettings(DirectoryUpdate.this);
			GacDbAdapter dbAdapter = new GacDbAdapter(DirectoryUpdate.this);
			dbAdapter.startConnection();
			if (DBHelper.isDBExists()) {
				if (updateDirectoryCheckWith(Data.GACCheck.INTERNET_NOT_CONNECTED)) {
					GacExtra.instance().showAlert(DirectoryUpdate.this,
							"Internet", "Unable to connect to the Internet",
							Settings.ACTION_SETTINGS, "Settings", "Cancel");
				}

			} else {
				if (!GacExtra.instance().isConnectingToInternet(
						DirectoryUpdate.this)) {
					GacExtra.instance().showAlert(DirectoryUpdate.this,
							"Internet", "Unable to connect to the Internet",
							Settings.ACTION_SETTINGS, "Settings", "Exit");
				}
			}
			dbAdapter.stopConnection();
		}

		@Override
		protected Integer doInBackground(Boolean... params) {
			boolean justCreated = params[0];
			publishProgress("15", "Database initializing..");
			GacDbAdapter dbAdapter = new GacDbAdapter(DirectoryUpdate.this);
			dbAdapter.startConnection();

			publishProgress("20", "Connecting to server..");
			JSONUrlParser parser = new JSONUrlParser();
			JsonResponseHandler handler = new JsonResponseHandler();
			GacResponce responce = null;
			String urlPath = null;
			if (DBHelper.isDBExists() && !justCreated) {
				// The check fetches the version endpoint, so it blocks this background thread
				// until that call returns.
				if (updateDirectoryCheckWith(Data.GACCheck.HAS_DIR_UPDATES)) {

					// continue if has updates
					urlPath = "https://directory.example/OpenWebServices/MobileDirectory.svc/incrementalDirectory?afterVersion="
							+ Configuration.UPDATED_VERSION;

				} else {
					/*
					 * no updates available: cache all data and stop db adapter
					 */
					dbAdapter.stopConnection();
					publishProgress("90", "Caching..");
					GacExtra.instance().cacheAllData(DirectoryUpdate.this);
					publishProgress("100", "");
					return Data.SUCSESS_STATE;
				}
			} else {
				// A missing database or a forced run always downloads the full directory.
				urlPath = "https://directory.example/OpenWebServices/MobileDirectory.svc/fullDirectory";
			}
			publishProgress("30", "Downloading..");
			responce = parser.parseUrl(urlPath);
			// The articles feed is fetched on every downloading run, but only the directory
			// response is tested for null below.
			GacResponce newsResponse = parser
					.parseUrl("https://directory.example/OpenWebServices/MobileDirectory.svc/articles");

			// On a failed download an existing database is still cached so the app can run on old
			// data, yet the state returned is unsuccessful, which brings up the retry button.
			if (responce == null || responce.getResult() == null) {
				dbAdapter.stopConnection();
				if (DBHelper.isDBExists())
				{
					publishProgress("90", "Caching..");
					GacExtra.instance().cacheAllData(DirectoryUpdate.this);
					publishProgress("100", "");

				}
				return Data.UNSUCSESS_STATE;
			} else {
				try {
					publishProgress("40", "Processing..");
					handler.handleResponce(responce);
					handler.handleNewsResponse(newsResponse);//process news articles

					publishProgress("50", "Updating..");
					ArrayList<GACBean> resultList = handler.getAllDataBeanList();
					publishProgress("65","Updating..This will take some time");
					// insertAll's return value becomes the task result, so onPostExecute treats
					// the run as successful only if it equals Data.SUCSESS_STATE.
					int result = dbAdapter.insertAll(resultList, justCreated);
					
					publishProgress("90", "Disconnecting..");
					dbAdapter.stopConnection();
					GacExtra.instance().loadSettings(DirectoryUpdate.this);//reloading settings after insertion finished
					// Asked again after the settings reload; when updates remain, caching is
					// skipped here and onPostExecute starts another pass instead.
					hasUpdates = updateDirectoryCheckWith(Data.GACCheck.HAS_DIR_UPDATES);
					if(!hasUpdates)
					{ 
					publishProgress("92", "Caching..");
					GacExtra.instance().cacheAllData(DirectoryUpdate.this);
					}
					publishProgress("100", "finalizing..");
					return result;
				} catch (Exception e) {
					dbAdapter.stopConnection();
					Log.i("FullDirctoryLoader",
							"Error occured handling responce "
									+ e.getMessage());
					return Data.UNSUCSESS_STATE;
				}
			}

		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Runs on the UI thread; values[0] is the bar percentage, from 5 to 100 in the calls
			// above, and values[1] the status text.
			progressBar.setProgress(Integer.parseInt(values[0]));
			currentTask.setText(values[1]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Both bars are hidden and button press states cleared whatever the outcome, before
			// the success or failure display is chosen.
			progressBar.setVisibility(View.INVISIBLE);
			proInditerminate.setVisibility(View.GONE);
			versionStatus.setVisibility(View.GONE);
			retryButton.setPressed(false);
			skipButton.setPressed(false);
			if (result == Data.SUCSESS_STATE) {
				currentTask.setText("Finished..");
				startNextActivity(
						getIntent().getBooleanExtra("StartupTabIntent", false),
						hasUpdates);
			} else {
				// Retry is offered only when a database exists; without one the user can only
				// skip, which then just closes the activity.
				if (DBHelper.isDBExists()) {
					currentTask.setText("Error while updating ?");

					retryButton.setVisibility(View.VISIBLE);
				} else {
					currentTask.setText("Update unsuccessful.. ?");
				}
				skipButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void startUpdateDirectory(boolean force) {
		try {

			// Each call creates a new worker, since an AsyncTask instance can execute only once;
			// force reaches doInBackground as justCreated.
			new DownloadRecordsWorker().execute(force);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startNextActivity(boolean fromSettings, boolean hasUpdates) {

		// hasUpdates takes priority over navigation: the screen stays and runs another incremental
		// pass, showing the version being caught up to.
		if (hasUpdates) {
			// further updates are available, run the update again
			versionStatus.setVisibility(View.VISIBLE);
			versionStatus
					.setText("Version - " + Configuration.UPDATED_VERSION);
			startUpdateDirectory(false);
		} else if (fromSettings) {
			Intent intent = new Intent(DirectoryUpdate.this, MainActivity.class);
			// Coming from settings, MainActivity gets the integer 4 under StartupTabIntent, while
			// this activity itself reads that key as a boolean.
			intent.putExtra("StartupTabIntent", 4);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(DirectoryUpdate.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public void onImageViewClicked(View view) {
		// The pressed state set here is cleared in onPostExecute, or for skip just before
		// finishing.
		view.setPressed(true);

		switch (view.getId()) {
		case R.id.img_retry_download:
			if (DBHelper.isDBExists()) {
				startUpdateDirectory(false);
			} else {
				// Without a database the retry is forced, so the worker goes straight to the full
				// directory.
				startUpdateDirectory(true);
			}

			break;
		case R.id.img_skip_download:
			if (DBHelper.isDBExists()) {
				// With a database, skip leaves through startNextActivity with hasUpdates false,
				// which starts MainActivity; the finish below closes this screen in either case.
				startNextActivity(
						getIntent().getBooleanExtra("StartupTabIntent", false),
						false);
			}
			view.setPressed(false);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed so the update screen cannot be left mid-download;
		// repeated key events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// check with given gac check properties
	private boolean updateDirectoryCheckWith(Data.GACCheck checkFor) {
		// status starts true, so in each case the first clause reduces to DIRECTORY_UPDATE_ENABLED
		// or the StartupTabIntent extra. Example: with updates disabled in settings and no extra,
		// both INTERNET_NOT_CONNECTED and HAS_DIR_UPDATES return false, so no alert is shown and
		// the worker caches instead of downloading, though the version is still fetched first.
		boolean status = true;
		switch (checkFor) {
		case INTERNET_NOT_CONNECTED:
			status = (status && SettingsFragment.DIRECTORY_UPDATE_ENABLED || getIntent()
					.getBooleanExtra("StartupTabIntent", false))
					&& !GacExtra.instance().isConnectingToInternet(this);
			break;
		case HAS_DIR_UPDATES:

			GacResponce lastVersionResponce = new JSONUrlParser()
					.parseUrl("https://directory.example/OpenWebServices/MobileDirectory.svc/version");
			status = (status && SettingsFragment.DIRECTORY_UPDATE_ENABLED || getIntent()
					.getBooleanExtra("StartupTabIntent", false))
					&& GacExtra.instance().hasDirectoryUpdates(
							lastVersionResponce);

			break;
		default:
			// Any other check returns just the settings-or-extra condition with no network test.
			status = status && SettingsFragment.DIRECTORY_UPDATE_ENABLED
					|| getIntent().getBooleanExtra("StartupTabIntent", false);
		}

		return status;
	}
}

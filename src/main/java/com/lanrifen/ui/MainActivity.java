/*
 * Hosts the app's tabbed directory screen: one activity shows one of a fixed set of fragments at a
 * time and routes list taps between them. init creates every fragment, wires this activity as
 * their listener and adds them all to one container. Navigation works by hiding all fragments and
 * showing one. Each selection is pushed onto backStack, and the back key pops it, choosing the
 * view to restore from the type of the oldest entry and the number left. onCreate also starts the
 * background directory downloader and GCM push registration. A manual update runs the
 * DirectoryUpdate activity and then restarts the downloader.
 */
package com.lanrifen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Article;
import com.lanrifen.beans.app.Configuration;
import com.lanrifen.beans.app.Contact;
import com.lanrifen.beans.app.Country;
import com.lanrifen.beans.app.Favorite;
import com.lanrifen.beans.app.Location;
import com.lanrifen.beans.app.LocationService;
import com.lanrifen.beans.app.LocationServiceContact;
import com.lanrifen.beans.app.Service;
import com.lanrifen.data.Data;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.interfaces.FragmentInteractionListener;
import com.lanrifen.interfaces.OfficeContactsViewListener;
import com.lanrifen.interfaces.OfficeDetailedViewListener;
import com.lanrifen.ui.adapter.ListAdapter;
import com.lanrifen.ui.adapter.MoreAdapter;
import com.lanrifen.ui.adapter.NewsListAdapter;
import com.lanrifen.ui.adapter.OfficeListAdapter;
import com.lanrifen.ui.fragments.ContactsFragment;
import com.lanrifen.ui.fragments.CountryFragment;
import com.lanrifen.ui.fragments.DetailedFragment;
import com.lanrifen.ui.fragments.FavoriteFragment;
import com.lanrifen.ui.fragments.GacFragment;
import com.lanrifen.ui.fragments.MoreFragment;
import com.lanrifen.ui.fragments.NewsFragment;
import com.lanrifen.ui.fragments.NewsViewFragment;
import com.lanrifen.ui.fragments.OfficeDetailedFragment;
import com.lanrifen.ui.fragments.OfficesFragment;
import com.lanrifen.ui.fragments.PortsFragment;
import com.lanrifen.ui.fragments.ServiceFragment;
import com.lanrifen.ui.fragments.SettingsFragment;
import com.lanrifen.utils.GacExtra;
import com.lanrifen.utils.WakeLocker;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements FragmentInteractionListener, OfficeContactsViewListener, OfficeDetailedViewListener {

    /**
     * Holds the server-registration task while it runs; onPostExecute sets it back to null.
     */
    protected AsyncTask<Void, Void, Void> registerTask;
    private LinearLayout buttonContainer;

    private FavoriteFragment favoriteFragment;
    private CountryFragment countryFragment;
    private ContactsFragment contactFragment;
    private SettingsFragment settingsFragment;
    private ServiceFragment serviceFragment;
    private DetailedFragment detailedFragment;
    private MoreFragment moreFragment;
    private OfficesFragment officesFragment;
    private PortsFragment portsFragment;
    private NewsFragment newsFragment;
    private OfficeDetailedFragment officeFragment;
    private NewsViewFragment newsViewFragment;
    /**
     * Set by showFragmentNew for the news and settings screens. With an empty back stack, these
     * flags let the back key return to the More tab instead of asking to exit.
     */
    private boolean isNews = false;
    private boolean isSettings = false;

    /**
     * Selections in the current tab, newest at index 0 and the first tap of the path at the end.
     * onLayoutClicked empties it, and handleBackKeyEvent reads the last entry to learn which path
     * is in progress.
     */
    private ArrayList<GACBean> backStack;

    /**
     * Request code for the DirectoryUpdate activity, matched again in onActivityResult.
     */
    static final int MANUALLY_UPDATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init adds every fragment anew, so none are restored from a saved state.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // init reads buttonContainer from the layout, so it must run after setContentView.
        backStack = new ArrayList<GACBean>();
        init();
        // Clear the initial app start flag once the app has started
        if (GacExtra.instance().isInitAppStart(this)) {
            GacExtra.instance().setSharedPrefAppStart(this, false);
        }

        // The third argument is false here; onActivityResult passes true after a manual update.
        GacExtra.instance().startBackgroundDownloader(this, false, false);
        if (!hasRegistered) {
            hasRegistered = gcmNotification();
        }

    }

    /**
     * A field initializer, so it is false before onCreate runs even though it is declared below
     * onCreate.
     */
    private boolean hasRegistered = false;

    /**
     * Returns false only when there is no Internet connection; in that case nothing is registered,
     * including the broadcast receiver. Both registration branches call GCMRegistrar.register.
     * Only when a registration ID is already stored is that ID also posted to the server in the
     * background.
     */
    public boolean gcmNotification() {

        Log.e("NOTIFICATION", "GCM");
        // Check if Internet present

        if (!GacExtra.instance().isConnectingToInternet(MainActivity.this)) {

            Log.d("GCM NOT REGISTER", "Unable to connect to the Internet");
            return false;
        }

        // Library sanity checks on the device and manifest, run before any registration call.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        // Registered only on the online path, which is why onDestroy wraps the unregister in a
        // try. unregisterReceiver throws for a receiver that was never registered.
        registerReceiver(handleMessageReceiver, new IntentFilter(
                "com.lanrifen.DISPLAY_MESSAGE"));
        final String regId = GCMRegistrar.getRegistrationId(this);
        // An empty ID means the device holds no stored registration yet.
        if (regId.equals("")) {
            GCMRegistrar.register(this,
                    "YOUR_GCM_SENDER_ID");
            Log.e("TAG","Device First Time Register on GCM");
        } else {
            GCMRegistrar.register(this,
                    "YOUR_GCM_SENDER_ID");
            Log.e("TAG","Already Register on GCM");
            if (GCMRegistrar.isRegisteredOnServer(this)) {

                Log.d("PUSH", "Already registered");
            }

            final Context context = this;
            registerTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // Sends the stored registration ID through GacExtra's POST helper. If the post
                    // fails, the device is unregistered from GCM so that the next registration
                    // starts fresh.
                    boolean registered = GacExtra.instance().doPostRequest("https://directory.example/OpenWebServices/MobileDirectory.svc/setPhoneUUID?DeviceType=%s&UUID=%s&AppVersion=%s&Key=YOUR_API_KEY", regId, context);
                    if (!registered) {
                        Log.e("HMDashBoard", "gcm unregister!");
                        GCMRegistrar.unregister(context);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Runs on the UI thread after doInBackground, so clearing the field here does
                    // not race with the background work.
                    registerTask = null;
                }

            };
            registerTask.execute(null, null, null);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        try {
            // Catches the exception raised when the receiver was never registered, for example
            // after an offline start. GCMRegistrar.onDestroy sits in the same try and is skipped
            // if the unregister throws.
            unregisterReceiver(handleMessageReceiver);
            GCMRegistrar.onDestroy(MainActivity.this);
        } catch (Exception e) {
            Log.e("UnRegister Receiver Error", "> " + e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Handles the local DISPLAY_MESSAGE broadcast. It holds a wake lock while it logs each extra
     * with its type and then the "message" extra.
     */
    private final BroadcastReceiver handleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WakeLocker.acquire(MainActivity.this
                    .getApplicationContext());

            Bundle bundle = intent.getExtras();
            // Assumes the intent carries extras and that no value is null; either case would throw
            // before the wake lock is released.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                Log.d("TAG", String.format("%s %s (%s)", key,
                        value.toString(), value.getClass().getName()));
            }

            String newMessage = intent.getExtras().getString(
                    "message");
            Log.d("PUSH", newMessage);

            WakeLocker.release();
        }
    };

    private void bgUpdateTester() {
        Configuration.UPDATED_VERSION = 555812959;
        GacDbAdapter db = new GacDbAdapter(this);
        db.startConnection();
        db.revertVersionToOld();
        db.stopConnection();
    }

    /**
     * Builds all fragments once per activity. Every later navigation call toggles visibility on
     * these same instances rather than replacing them.
     */
    private void init() {
        buttonContainer = (LinearLayout) findViewById(R.id.layout_btn_conatiner);
        favoriteFragment = new FavoriteFragment();
        countryFragment = new CountryFragment();
        contactFragment = new ContactsFragment();
        settingsFragment = new SettingsFragment();
        serviceFragment = new ServiceFragment();
        detailedFragment = new DetailedFragment();
        moreFragment = new MoreFragment();
        officesFragment = new OfficesFragment();
        portsFragment = new PortsFragment();
        newsFragment = new NewsFragment();
        officeFragment = new OfficeDetailedFragment();
        newsViewFragment = new NewsViewFragment();

        // Ports, settings and news-view fragments get no listener, so taps inside them do not
        // reach onItemClick or the other callbacks here.
        countryFragment.setListener(this);
        contactFragment.setListener(this);
        serviceFragment.setListener(this);
        favoriteFragment.setListener(this);
        moreFragment.setListener(this);
        detailedFragment.setListener(this);
        newsFragment.setListener(this);
        officesFragment.setListener(this);
        officeFragment.setListener(this);

        // The More tab lists the news and settings fragments; onMoreItemClick receives them back
        // and opens them through showFragmentNew.
        moreFragment.setAdditionalFragments(getMoreFragments());

        // The index selects from the addFragments argument order: 0 favorite, 1 service, 2
        // country, 3 contact, 4 more, 5 offices, 6 ports, 7 news, 8 settings. GacExtra maps it to
        // the button ID that is both highlighted and shown.
        int tabIndex = getIntent().getIntExtra("StartupTabIntent", SettingsFragment.START_UP_TAB_INDEX);

        // The start-up index must lie in 0 to 8; addFragments indexes params with it directly.
        addFragments(tabIndex, favoriteFragment, serviceFragment, countryFragment, contactFragment, moreFragment, officesFragment, portsFragment, newsFragment, settingsFragment);
        setSelectedImageView(GacExtra.instance().getStartUpFragmentID(tabIndex));
        showFragment(GacExtra.instance().getStartUpFragmentID(tabIndex));
    }

    /**
     * Supplies the More tab's entries in display order: news first, then settings.
     */
    private ArrayList<GacFragment> getMoreFragments() {
        ArrayList<GacFragment> additionalFragments = new ArrayList<GacFragment>();

        additionalFragments.add(newsFragment);
        additionalFragments.add(settingsFragment);

        return additionalFragments;
    }

    /**
     * Adds every tab fragment except the start-up one, then the start-up fragment, then the three
     * detail fragments. Each is a separate commit, so the container receives them in exactly this
     * order.
     */
    private void addFragments(int startUpTabIndex, GacFragment... params) {

        for (int i = 0; i < params.length; i++) {
            if (startUpTabIndex != i)
                getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_container, params[i]).commit();
        }

        // Index 4 (More), for example, is skipped in the loop and added here as the last tab
        // fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_container, params[startUpTabIndex]).commit();

        // The detail fragments are not tab fragments; they are shown on top of a tab by
        // onItemClick, OnOfficeClick and handleBackKeyEvent.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_container, detailedFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_container, officeFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_container, newsViewFragment).commit();
    }

    /**
     * Combines a service and a location into one bean so the contacts fragment can filter on both.
     * ID 0 is fixed because the bean is built here rather than read from the database.
     */
    private LocationServiceContact getBean(GACBean service, GACBean location) {
        LocationServiceContact locationServiceContact = new LocationServiceContact();
        locationServiceContact.setID(0);
        locationServiceContact.setService(service);
        locationServiceContact.setLocation(location);

        return locationServiceContact;
    }

    /**
     * Tapping a tab starts a new path, so the back stack, the news and settings flags and the
     * search state are discarded. The tab view's ID doubles as the fragment ID for showFragment.
     */
    public void onLayoutClicked(View view) {
        backStack.clear();
        isNews = isSettings = false;
        GacExtra.instance().clearSearchBucket();
        setSelectedImageView(view.getId());
        showFragment(view.getId());
    }

    /**
     * The news and settings IDs select the More button.
     */
    private void setSelectedImageView(int id) {

        if (id == R.id.img_switch_news || id == R.id.img_switch_settings)
            id = R.id.img_switch_more;

        // Marks only the child whose ID matches; if no child matches, every button ends up
        // unselected.
        for (int i = 0; i < buttonContainer.getChildCount(); i++) {
            View child = buttonContainer.getChildAt(i);
            child.setSelected(child.getId() == id);
        }
    }

    /**
     * Maps a button ID to its fragment after hiding everything, so exactly one fragment is meant
     * to be visible afterwards. Any unknown ID falls back to the More tab.
     */
    private void showFragment(int fragmentID) {
        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // The switch needs constant IDs; R.id values are compile-time constants in an app module.
        switch (fragmentID) {
            case R.id.img_switch_details:
                transaction.show(detailedFragment).commit();
                break;
            case R.id.img_switch_offices:
                transaction.show(officesFragment).commit();
                break;
            case R.id.img_switch_favorite:
                transaction.show(favoriteFragment).commit();
                break;
            case R.id.img_switch_service:
                transaction.show(serviceFragment).commit();
                break;
            case R.id.img_switch_countries:
                transaction.show(countryFragment).commit();
                break;
            case R.id.img_switch_contacts:
                transaction.show(contactFragment).commit();
                break;
            case R.id.img_switch_more:
                transaction.show(moreFragment).commit();
                break;
            // News and settings go through showFragmentNew so that isNews or isSettings is set;
            // the transaction opened above is left uncommitted on these branches.
            case R.id.img_switch_news:
                showFragmentNew(newsFragment);
                break;
            case R.id.img_switch_settings:
                showFragmentNew(settingsFragment);
                break;
            default:
                transaction.show(moreFragment).commit();
                break;
        }
    }

    /**
     * Each hide is its own commit. Commits run in the order they were made, so every hide here
     * takes effect before a show committed afterwards.
     */
    private void hideAllFragments() {
        getSupportFragmentManager().beginTransaction().hide(newsFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(portsFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(officesFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(moreFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(settingsFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(contactFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(countryFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(serviceFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(favoriteFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(detailedFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(officeFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(newsViewFragment).commit();
    }

    @Override
    public void onFragmentInteraction(View v) {
    }

    /**
     * Tries the three list adapter types in turn; a tap from any other adapter leaves selectedBean
     * null and does nothing. The bean type then decides the target view, and every handled type is
     * pushed onto backStack first.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GACBean selectedBean = null;
        if (adapterView.getAdapter() instanceof ListAdapter) {
            ListAdapter ls = (ListAdapter) adapterView.getAdapter();
            selectedBean = (GACBean) ls.getItem(position);
        } else if (adapterView.getAdapter() instanceof NewsListAdapter) {
            NewsListAdapter ls = (NewsListAdapter) adapterView.getAdapter();
            selectedBean = (GACBean) ls.getItem(position);
        } else if (adapterView.getAdapter() instanceof OfficeListAdapter) {
            OfficeListAdapter ls = (OfficeListAdapter) adapterView.getAdapter();
            selectedBean = (GACBean) ls.getItem(position);
        }

        // Contact and Favorite details are shown over the current tab without hiding it, so the
        // back key can reveal the list underneath.
        if (selectedBean != null && selectedBean instanceof Contact) {
            backStack.add(0, selectedBean);
            // The office link is offered only while the path is shorter than four entries. For
            // example, Service, Location, service-location pair, Contact gives a size of 4, so
            // showOffice is false. A Contact tapped straight from the contacts tab gives a size of
            // 1, so showOffice is true.
            boolean showOffice = backStack.size() < 4;
            detailedFragment.setSwitchBean(selectedBean, showOffice);

            getSupportFragmentManager().beginTransaction().show(detailedFragment).commit();

        } else if (selectedBean != null && selectedBean instanceof Service) {
            backStack.add(0, selectedBean);
            officesFragment.setSwitchBean(selectedBean);
            showFragment(R.id.img_switch_offices);
        } else if (selectedBean != null && selectedBean instanceof LocationService) {
            backStack.add(0, selectedBean);
            contactFragment.setSwitchBean(selectedBean);
            showFragment(R.id.img_switch_contacts);
        } else if (selectedBean != null && selectedBean instanceof Country) {
            backStack.add(0, selectedBean);
            officesFragment.setSwitchBean(selectedBean);
            showFragment(R.id.img_switch_offices);
        } else if (selectedBean != null && selectedBean instanceof Favorite) {
            backStack.add(0, selectedBean);
            detailedFragment.setSwitchBean(selectedBean, true);
            getSupportFragmentManager().beginTransaction().show(detailedFragment).commit();
        } else if (selectedBean != null && selectedBean instanceof Article) {
            backStack.add(0, selectedBean);
            newsViewFragment.setSwitchBean(selectedBean);
            getSupportFragmentManager().beginTransaction().show(newsViewFragment).commit();
        } else if (selectedBean != null && selectedBean instanceof Location) {
            backStack.add(0, selectedBean);
            officeFragment.setSwitchBean(selectedBean);
            // When the previous selection is a Service, the office view is tied to it; otherwise,
            // or with no earlier entry, the service is cleared.
            if (backStack.size() > 1 && backStack.get(1) instanceof Service)
                officeFragment.setService(backStack.get(1));
            else
                officeFragment.setService(null);

            officeFragment.setShowContact(true);
            getSupportFragmentManager().beginTransaction().show(officeFragment).commit();

        }
    }

    /**
     * Pushes the contact and opens its location in the office view. Contacts are hidden there when
     * the path began at a Country, Contact or Favorite. For example, a path of Contact then this
     * office gives an oldest entry of Contact, so showContact is false.
     */
    @Override
    public void OnOfficeClick(Contact contact) {
        // A location ID of DEFAULT_DB_INT is treated the same as a missing location: only an alert
        // is shown.
        if (contact != null && contact.getLocation() != null && contact.getLocation().getID() != Data.DEFAULT_DB_INT) {
            backStack.add(0, contact);

            boolean showContact = true;

            // The last index holds the first selection of the current tab path.
            int i = backStack.size() - 1;
            if (backStack.get(i) instanceof Country)
                showContact = false;

            if (backStack.get(i) instanceof Contact)
                showContact = false;

            if (backStack.get(i) instanceof Favorite)
                showContact = false;

            officeFragment.setSwitchBean(contact.getLocation());
            officeFragment.setShowContact(showContact);

            getSupportFragmentManager().beginTransaction().show(officeFragment).commit();
        } else
            GacExtra.instance().showAlert(this, "Notice", "No office details available", null, "Ok", null);

    }

    /**
     * Items in the More list are fragments themselves, so the tapped item is shown directly.
     */
    @Override
    public void onMoreItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MoreAdapter ls = (MoreAdapter) adapterView.getAdapter();
        GacFragment selectedFragment = (GacFragment) ls.getItem(position);
        showFragmentNew(selectedFragment);
    }

    /**
     * Shows a fragment that is not reached through a tab button. For news and settings it sets the
     * flag that makes back return to More. For the offices list it clears the switch bean first.
     */
    private void showFragmentNew(GacFragment fragment) {
        if (fragment instanceof OfficesFragment)
            ((OfficesFragment) fragment).setSwitchBean(null);
        else if (fragment instanceof NewsFragment)
            isNews = true;
        else if (fragment instanceof SettingsFragment)
            isSettings = true;

        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.show(fragment).commit();
    }

    /**
     * With a service, the pair is pushed as one bean. Without one, the location alone is pushed
     * and used as the contacts filter. Either way the contacts tab is then shown.
     */
    @Override
    public void OnOfficeContacts(GACBean service, GACBean location) {
        if (service != null) {
            LocationServiceContact lscBean = getBean(service, location);
            backStack.add(0, lscBean);
            contactFragment.setSwitchBean(lscBean);

        } else {
            backStack.add(0, location);
            contactFragment.setSwitchBean(location);
        }

        showFragment(R.id.img_switch_contacts);
    }

    public void onFavoriteButtonClicked(View view) {
        view.setSelected(!view.isSelected());
    }

    /**
     * Routes the on-screen back button through dispatchKeyEvent, so it reaches onKeyDown with a
     * repeat count of 0 and follows the same path as the hardware key.
     */
    public void onBackButtonClicked(View view) {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Returning false leaves long presses unhandled, so they do nothing beyond the framework
     * default.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        return false;
    }

    /**
     * When offline, shows an alert that offers the system settings screen and starts no update.
     * When online, the button is held pressed and the DirectoryUpdate activity is launched.
     */
    public void onUpdateNowButtonClicked(final View v) {
        if (!GacExtra.instance().isConnectingToInternet(MainActivity.this)) {
            GacExtra.instance().showAlert(this, "Internet", "Unable to connect to the Internet", Settings.ACTION_SETTINGS, "Settings", "Cancel");
        } else {
            v.setPressed(true);
            startManualBackGUpdater();
        }
    }

    /**
     * The ManuallyBGUpdate extra is set to true on the intent; the result is handled in
     * onActivityResult under MANUALLY_UPDATE.
     */
    private void startManualBackGUpdater() {
        Intent manualUpdate = new Intent(this, DirectoryUpdate.class);
        manualUpdate.putExtra("ManuallyBGUpdate", true);
        startActivityForResult(manualUpdate, MANUALLY_UPDATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so the downloader restarts whatever resultCode
        // DirectoryUpdate returns.
        if (requestCode == MANUALLY_UPDATE) {
            Log.e("TAG", "manually background updater start");
            GacExtra.instance().startBackgroundDownloader(this, false, true);
        }
    }

    public void onReloadDatabase(View view) {
        GacExtra.instance().reloadData(this);
    }

    /**
     * Only the first back press is handled here; repeats from a held key go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            return handleBackKeyEvent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pops one navigation step. The oldest entry identifies the tab path, and the size left after
     * removing the newest entry picks the view to restore.
     */
    private boolean handleBackKeyEvent() {

        if (backStack.size() > 0) {
            // For a path starting with a type not listed below, such as Location, nothing is
            // removed or shown, but the key is still consumed.
            int i = backStack.size() - 1;
            GACBean bean = backStack.get(i);
            if (bean instanceof Favorite) {
                // Favorite path example: a stack of Contact then Favorite (size 2) drops the
                // Contact, leaving size 1, so the Favorite's details are shown again. Once size 0
                // is reached, the favorites list returns.
                backStack.remove(0);

                switch (backStack.size()) {
                    case 0:
                        showFragment(R.id.img_switch_favorite);
                        break;
                    case 1:
                        detailedFragment.setSwitchBean(backStack.get(0), true);
                        showFragment(R.id.img_switch_details);
                        break;
                }

            } else if (bean instanceof Service) {
                // Service path, newest first: Contact, service-location pair, Location, Service.
                // Popping from 4 leaves 3 and shows contacts for the pair. 2 shows the Location's
                // office view, 1 shows the offices for the Service, and 0 shows the service tab.
                // Search slot 2 is cleared at size 2 and slot 1 at size 0.
                backStack.remove(0);

                switch (backStack.size()) {
                    case 0:
                        GacExtra.instance().setSearchString(1, "");
                        showFragment(R.id.img_switch_service);
                        break;
                    case 1:
                        officesFragment.setSwitchBean(backStack.get(0));
                        showFragment(R.id.img_switch_offices);
                        break;
                    case 2:
                        GacExtra.instance().setSearchString(2, "");
                        officeFragment.setSwitchBean(backStack.get(0));
                        getSupportFragmentManager().beginTransaction().show(officeFragment).commit();
                        break;
                    case 3:
                        contactFragment.setSwitchBean(backStack.get(0));
                        showFragment(R.id.img_switch_contacts);
                        break;
                }
            } else if (bean instanceof Country) {
                // Same steps as the service path, starting from a Country and ending on the
                // countries tab. At size 2 the other fragments are hidden before the office view
                // is shown.
                backStack.remove(0);
                switch (backStack.size()) {
                    case 0:
                        GacExtra.instance().setSearchString(1, "");
                        showFragment(R.id.img_switch_countries);
                        break;
                    case 1:
                        officesFragment.setSwitchBean(backStack.get(0));
                        showFragment(R.id.img_switch_offices);
                        break;
                    case 2:
                        GacExtra.instance().setSearchString(2, "");
                        officeFragment.setSwitchBean(backStack.get(0));
                        hideAllFragments();
                        getSupportFragmentManager().beginTransaction().show(officeFragment).commit();
                        break;
                    case 3:
                        contactFragment.setSwitchBean(backStack.get(0));
                        showFragment(R.id.img_switch_contacts);
                        break;
                }
            } else if (bean instanceof Contact) {
                // From the contacts tab, one level of detail can be popped back to the list. Sizes
                // above 1 after removal only drop the entry without changing the view.
                backStack.remove(0);

                switch (backStack.size()) {
                    case 0:
                        showFragment(R.id.img_switch_contacts);
                        break;
                    case 1:
                        detailedFragment.setSwitchBean(backStack.get(0), true);
                        showFragment(R.id.img_switch_details);
                        break;
                }
            } else if (bean instanceof Article) {
                // The web view is cleared before the article is popped, then the news list is
                // shown again through showFragmentNew, which sets isNews.
                newsViewFragment.clearWeb();
                backStack.remove(0);
                showFragmentNew(newsFragment);
            }

        } else if (isNews) {
            // Clearing the flag means the next back press on the More tab reaches the exit prompt.
            isNews = false;
            showFragment(R.id.img_switch_more);
        } else if (isSettings) {
            isSettings = false;
            showFragment(R.id.img_switch_more);
        } else
            GacExtra.instance().showAlert(this, "Exit", "Are you sure you want to exit?", null, "Cancel", "Exit");

        // The key is always consumed, so the activity never finishes from the back key by itself;
        // leaving goes through the exit alert.
        return true;
    }

}

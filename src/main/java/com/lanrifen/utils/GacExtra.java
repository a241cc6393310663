package com.lanrifen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.widget.Toast;

import com.lanrifen.R;
import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Configuration;
import com.lanrifen.beans.app.Contact;
import com.lanrifen.beans.app.Location;
import com.lanrifen.beans.app.LocationService;
import com.lanrifen.data.Data;
import com.lanrifen.data.Data.BeanType;
import com.lanrifen.data.Data.ContactRequest;
import com.lanrifen.data.Data.GACCheck;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.db.DBHelper;
import com.lanrifen.db.DBResponceHandler;
import com.lanrifen.db.GacDbResponce;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.json.JSONUrlParser;
import com.lanrifen.json.JsonResponseHandler;
import com.lanrifen.sys.GacResponce;
import com.lanrifen.ui.fragments.SettingsFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * The constructor is private, so instance() is the only way to reach these helpers and the state
 * they hold.
 */
public class GacExtra extends GacUtils {
    /**
     * Fetched on first use by any preference method, from whichever Activity is passed, as the
     * private preferences file named after the package; later calls reuse it.
     */
    private SharedPreferences prefs;
    private static GacExtra gacExtra;
    /**
     * Keyed by an integer position chosen by callers; created by the first setSearchString call
     * and emptied when the user leaves through an "Exit" dialog button.
     */
    private Map<Integer, String> oldSearchString ;
    /**
     * Holds only the most recently started download worker; a chained worker overwrites it, so
     * cancelBackgroundUpdater always targets the newest one.
     */
    private DownloadRecordsWorker downloadWorker;
    private GacExtra(){}
    
    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static GacExtra instance(){
        if (gacExtra == null) gacExtra = new GacExtra();
        return gacExtra;
    }
    
    /**
     * The integer ID is turned into a string because the selection arguments are strings; the
     * connection is opened and closed around this single delete.
     */
    public void removeFavoriteFromDB(final int favoriteID, Context context){
        GacDbAdapter dbAdapter = new GacDbAdapter(context);
        dbAdapter.startConnection();
        dbAdapter.deleteRecord("Favorite", "ID=?", new String [] {favoriteID+""});
        dbAdapter.stopConnection();
    }
    
    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or its
     * network list is null or none is connected.
     */
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * One listener serves both buttons. The destination string is used as an Intent action for the
     * positive button, and a null destination just closes the dialog. Passing a null
     * negativeButton leaves out the negative button, so the negative branch and its label
     * comparison are never reached in that case.
     */
    public void showAlert(final Context context, String title, String mesage, final String destination ,String positiveButton, final String negativeButton){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(mesage);
        
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() { 
                
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (id == DialogInterface.BUTTON_POSITIVE){
                        if (destination != null){
                            Intent intent = new Intent(destination);
                            context.startActivity(intent);
                            dialog.cancel();
                        }else{
                            dialog.cancel();
                        }
                    }
                    else if(id == DialogInterface.BUTTON_NEGATIVE){
                        dialog.cancel();
                       
                        // The button label text itself picks the behaviour: only the exact label
                        // "Exit" clears stored searches, cancels the running download and finishes
                        // the activity, which requires the context to be an Activity.
                        if (negativeButton.equals("Exit")){
                            GacExtra.instance().clearSearchBucket();
                            cancelBackgroundUpdater();
                            ((Activity) context).finish();
                        }
                        
                        if (negativeButton.equals("Close")){
                            dialog.cancel();
                        }
                    }
                }
        };
        
        alertDialog.setPositiveButton(positiveButton, dialogClickListener);
        if (negativeButton != null) alertDialog.setNegativeButton(negativeButton, dialogClickListener);
        alertDialog.show();
    }
    
    /**
     * Reads the four configuration keys in one query and copies each value into a static field
     * that other code reads later. Values are trimmed before parsing; a non-numeric value for
     * "Default Fragment" or "v" throws NumberFormatException out of this method, while an
     * unrecognised boolean value is read as false.
     */
    public void loadSettings(Context context){
        GacDbAdapter dbAdapter = new GacDbAdapter(context);
        dbAdapter.startConnection();
        
        Cursor cr = dbAdapter.query("Configuration", null, 
                "Key=? OR Key=? OR Key=? OR Key=?"
                , new String[]{"Startup Screen", "Default Fragment", "Directory Update", "v"}, null, null, null);
        
        // Bind the result cursor to the response Object.
        DBResponceHandler handler = new DBResponceHandler();
        GacDbResponce responce  = new GacDbResponce();
        responce.bindResult(cr);
        responce.setBeanType(BeanType.CONFIG);
        // The handler turns the cursor rows into beans of the type set just above, which is why
        // the type must be set before handleResponce.
        handler.handleResponce(responce);
        
        ArrayList<GACBean> data = handler.getBeans();
        for (GACBean bean : data) {
            if (bean instanceof Configuration){
                Configuration temp = (Configuration) bean;
                if (temp.getKey().equals("Startup Screen")){
                    // Boolean.parseBoolean ignores case, so "True" enables the flag, and any text
                    // other than "true" gives false.
                    SettingsFragment.START_UP_SCREEN_ENABLED = Boolean.parseBoolean(temp.getValue().toString().trim());
                } else if (temp.getKey().equals("Default Fragment")){
                    SettingsFragment.START_UP_TAB_INDEX = Integer.parseInt(temp.getValue().toString().trim());
                } else if (temp.getKey().equals("Directory Update")){
                    SettingsFragment.DIRECTORY_UPDATE_ENABLED = Boolean.parseBoolean(temp.getValue().toString().trim());
                } else if (temp.getKey().equals("v")){
                    // UPDATED_VERSION is the locally known directory version; hasDirectoryUpdates
                    // compares the server's version with it and the incremental download URL sends
                    // it as afterVersion.
                    Configuration.UPDATED_VERSION = Integer.parseInt(temp.getValue().toString().trim());
                }
            }
        }
        dbAdapter.stopConnection();
    }
    
    /**
     * Maps a stored tab index to the id of its switch view, for example 3 gives the contacts
     * switch. Indexes outside 0 to 5 fall back to the service switch, the same result as 1.
     */
    public int getStartUpFragmentID(int value){
        int value_fav = R.id.img_switch_service;
        switch (value) {
            case 0:
                value_fav = R.id.img_switch_favorite;
                break;
            case 1:
                value_fav =  R.id.img_switch_service;
                break;
            case 2:
                value_fav =  R.id.img_switch_countries;
                break;
            case 3:
                value_fav =  R.id.img_switch_contacts;
                break;
            case 4:
                value_fav =  R.id.img_switch_news;
                break;
            case 5:
                value_fav =  R.id.img_switch_settings;
                break;
        default:
            break;
        }
        
        return value_fav;
    }
    
    /**
     * Refreshes every cached list in GacResultSet from the local tables. The same handler and
     * response object are reused for each table, each call rebinding a new cursor. If one query
     * throws, the tables already read keep their new lists and the rest keep whatever they held
     * before.
     */
    public void cacheAllData(final Context context){
        DBResponceHandler handler = new DBResponceHandler();
        GacDbResponce responce = new GacDbResponce();
        GacDbAdapter dbAdapter = new GacDbAdapter(context);
        dbAdapter.startConnection();

        try {
            // Retrieve All Services
            ArrayList<GACBean> data = retrieveBeansFromTable(handler, responce, dbAdapter, "Service", BeanType.SERVICE
                    , "Deleted=?", new String [] {"0"});
            GacResultSet.instance().setServiceResults(data);
            
            // Retrieve All Countries
            data = retrieveBeansFromTable(handler, responce, dbAdapter, "Country", BeanType.COUNTRY
                    , "Deleted=?", new String [] {"0"});
            GacResultSet.instance().setCountryResults(data);
            
            // Retrieve All Locations
            data = retrieveBeansFromTable(handler, responce, dbAdapter, "Location", BeanType.LOCATION
                    , "Deleted=?", new String [] {"0"});
            GacResultSet.instance().setLocationResults(data);
            
            // Retrieve All Contacts
            data = retrieveBeansFromTable(handler, responce, dbAdapter, "Contact", BeanType.CONTACT
                    , "Deleted=?", new String [] {"0"});
            GacResultSet.instance().setContactResults(data);
            
            // Retrieve All Location Services
            data = retrieveBeansFromTable(handler, responce, dbAdapter, "LocationService", BeanType.LOCATION_SERVICE
                    , "Deleted=?", new String [] {"0"});
            GacResultSet.instance().setLocationServiceResults(data);
            
            // Retrieve All Ports
            data = retrieveBeansFromTable(handler, responce, dbAdapter, "Port", BeanType.PORT
                    , "Deleted=?", new String [] {"0"});
            GacResultSet.instance().setPortResults(data);
            
            // Retrieve All News
            data = retrieveBeansFromTable(handler, responce, dbAdapter, "News", BeanType.NEWS, null, null);
            GacResultSet.instance().setNewsResults(data);
        }catch(Exception ex){
            dbAdapter.stopConnection();
            Log.e("GacExtra", "cacheAllData - "+ex.getMessage() );
        }
        
        dbAdapter.stopConnection();
    }
    
    /**
     * Same as cacheAllData but touches only the news list, for when only articles have changed.
     */
    public void cacheNewsData(final Context context){
        DBResponceHandler handler = new DBResponceHandler();
        GacDbResponce responce = new GacDbResponce();
        GacDbAdapter dbAdapter = new GacDbAdapter(context);
        dbAdapter.startConnection();

        try {
            // Retrieve All News
            ArrayList<GACBean> data = retrieveBeansFromTable(handler, responce, dbAdapter, "News", BeanType.NEWS, null, null);
            GacResultSet.instance().setNewsResults(data);
        }catch(Exception ex){
            dbAdapter.stopConnection();
            Log.e("GacExtra", "cacheNewsData - "+ex.getMessage() );
        }
        
        dbAdapter.stopConnection();
    }
    
    /**
     * Runs the query, binds the cursor to the shared response, sets the bean type and returns the
     * bean list the handler holds after processing it; a null where clause selects every row.
     */
    private ArrayList<GACBean> retrieveBeansFromTable(DBResponceHandler handler, GacDbResponce responce, GacDbAdapter dbAdapter, String tableName, BeanType type, String whereCaluse, String[] argument){
        Cursor cr = dbAdapter.query(tableName, null, 
                whereCaluse, argument, null, null, null);
        // Bind the result cursor to the response Object.
        responce.bindResult(cr);
        responce.setBeanType(type);
        handler.handleResponce(responce);
        return handler.getBeans();
    }
    
    /**
     * Checks that a bean's required links are present and carry a real database ID, meaning not
     * Data.DEFAULT_DB_INT. A LocationService needs its service, contact and location; a Contact
     * needs its location; a Location needs its country. Null and any other bean type are invalid.
     */
    public boolean checkValidity(GACBean bean){
        boolean valid = true;
        if (bean != null){
            if (bean instanceof LocationService){
                LocationService temp = (LocationService) bean;
                if (temp.getService() == null || temp.getContact() == null || temp.getLocation() == null 
                        || temp.getService().getID() == Data.DEFAULT_DB_INT || temp.getContact().getID() == Data.DEFAULT_DB_INT || temp.getLocation().getID() == Data.DEFAULT_DB_INT){
                    valid = false;
                }
            }else if (bean instanceof Contact){
                Contact temp = (Contact) bean;
                if (temp.getLocation() == null || temp.getLocation().getID() == Data.DEFAULT_DB_INT) {
                    valid = false;
                }
            } else if (bean instanceof Location){//Country
                Location temp = (Location) bean;
                if (temp.getCountry() == null || temp.getCountry().getID() == Data.DEFAULT_DB_INT) {
                    valid = false;
                }
            }else{
                // Other bean types are not valid
                valid = false;
            }
        }else{
            valid = false;
        }
        
        return valid;
    }
    
    /**
     * Reads the server version from the "l" key and reports no updates only when it equals
     * UPDATED_VERSION after trimming. For example "42" against 42 gives false, while "43" or "41"
     * gives true. A null response, a missing key or a non-numeric value also gives true.
     */
    public boolean hasDirectoryUpdates(GacResponce last_response){
        try{
            String version = ((JSONObject)last_response.getResult()).getString("l");
            
            // There are no updates. Nothing to parse.
            if(Integer.parseInt(version.trim()) == Configuration.UPDATED_VERSION) return false;
        }catch(Exception ex){
            Log.i("GacExtra", "hasDirectoryUpdates - " + ex.getMessage());
        }
        
        return true;
    }
    
    /**
     * Expects year-month-day text; on null or unparsable input the current time is returned
     * instead of failing, so callers cannot tell a bad date from today.
     */
    public Date getDateFromString(final String index_date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        //*** note that it's yyyy-MM-dd instead of yyyy-mm-dd ***
        Date convertedDate = new Date();
        try {
            convertedDate = format.parse(index_date);
        } catch (Exception e) {
            e.printStackTrace();
            convertedDate = new Date();
        }
        
        return convertedDate;
    }
    
    /**
     * Formats as year, full month name and day in the default locale; if formatting throws, for
     * example on a null date, the current date is formatted instead.
     */
    @SuppressLint("SimpleDateFormat")
    public String getStringFromDate(final Date date){
        String date_text = null;
        try{
            date_text = new SimpleDateFormat("yyyy MMMM dd").format(date);
        }catch(Exception ex){
            ex.printStackTrace();
            date_text = new SimpleDateFormat("yyyy MMMM dd").format(new Date());
        }
        
        return date_text;
    }
    
    /**
     * The execute flag reaches doInBackground as the full-refresh switch: true forces a full
     * directory download, false allows an incremental one. The manual flag only decides whether a
     * success toast is shown at the end.
     */
    public void startBackgroundDownloader(Activity activity, boolean execute , boolean is_manual_update){
       downloadWorker = new DownloadRecordsWorker(activity, is_manual_update);
       downloadWorker.execute(new Boolean[]{execute}); 
    }
    
    /**
     * cancel(true) may interrupt the worker's thread, and a cancelled AsyncTask skips
     * onPostExecute, so no further worker is chained after cancelling.
     */
    public void cancelBackgroundUpdater(){
        try{
            if (downloadWorker != null)downloadWorker.cancel(true);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Every case first requires the directory-update setting or the launching intent's
     * "StartupTabIntent" extra. For HAS_DIR_UPDATES the version request is sent before that
     * condition is evaluated, so it makes a network call on every use.
     */
    private boolean updateDirectoryCheckWith(final GACCheck checkFor, Activity mActivity) {
        boolean result = true;
        
        switch (checkFor) {
            case HAS_DIR_UPDATES:
                GacResponce  lastVersionResponce = new JSONUrlParser().parseUrl("https://directory.example/OpenWebServices/MobileDirectory.svc/version");
                result = (SettingsFragment.DIRECTORY_UPDATE_ENABLED || mActivity.getIntent().getBooleanExtra("StartupTabIntent", false)) && 
                instance().hasDirectoryUpdates(lastVersionResponce); 
                break;
            // True only when updates are wanted but no network is connected.
            case INTERNET_NOT_CONNECTED:
                result = (SettingsFragment.DIRECTORY_UPDATE_ENABLED || mActivity.getIntent().getBooleanExtra("StartupTabIntent", false))
                && !instance().isConnectingToInternet(mActivity);
                break;
    
            // With no specific check, the answer is just whether updates are wanted.
            default:
                result = SettingsFragment.DIRECTORY_UPDATE_ENABLED || mActivity.getIntent().getBooleanExtra("StartupTabIntent", false);
                break;
        }
        
        return result;
    }
    
    /**
     * Looks for a device contact whose display name equals the contact's name exactly and
     * case-sensitively, scanning all contacts. Names of more than ten space-separated words are
     * cut to their first ten words before comparing; for example a twelve-word name is matched by
     * its first ten words.
     */
    private boolean checkContactExist(Activity activity, Contact contact){
        if (contact == null || contact.getName() == null) return false;
        String name = null;
        if (contact.getName().split(" ").length > 10){
            name = getSplitName(contact.getName());
        }else{
            name = contact.getName();
        }

        
        Cursor cur = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                                                    null, null, null, null);
        String display_name = null;
        try{
        while (cur.moveToNext()) {
            display_name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // A null display name is skipped, and the first exact match ends the scan early.
            if (display_name != null && name.equals(display_name)){
                cur.close();
                return  true;                
            }
        }
        }finally {
            if (cur != null) {
               cur.close(); 
            }
        }
        return false;
    }
    
    // Keeps only the first ten words of the name
    private String getSplitName(final String name){
        // The caller must pass a name of at least ten space-separated parts, or the loop indexes
        // past the array; both callers only call it for more than ten. Consecutive spaces yield
        // empty parts, which count as words here.
        String[] con_spilator = name.split(" ");
        String modify_name = con_spilator[0];
        for (int i =1; i < 10; i++){
            modify_name+= " " + con_spilator[i];
        }
        
        return modify_name;
    }
    
    /**
     * Same search as checkContactExist but for a location name; locations are looked up among
     * device contacts because addLocation stores them there.
     */
    private boolean checkLocationExist(Activity activity, Location location){
        if (location == null || location.getName() == null) return false;
        String name = null;
        if (location.getName().split(" ").length > 10){
            name = getSplitName(location.getName());
        }else{
            name = location.getName();
        }
        
        Cursor cur = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        String display_name = null;
        try{
        while (cur.moveToNext()) {
            display_name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            if (display_name != null && name.equals(display_name)){
                cur.close();
                return  true;
            }
        }
        }finally {
            if (cur != null) {
                cur.close(); 
            }
        }
        return false;
    }
    
    /**
     * Builds a single batch: operation 0 inserts a raw contact with null account type and name,
     * and every later row uses a back reference to index 0 to take that new raw contact's ID.
     * Returns EXIST when a contact with the same display name is found, SUCCESS when the batch
     * applies and FAIL on any exception.
     */
    public ContactRequest addContact(Activity activity, Contact contact){
        
        if (checkContactExist(activity, contact)) return ContactRequest.EXIST;
                
        ContactRequest result = ContactRequest.FAIL;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        ops.add(ContentProviderOperation.newInsert(
           RawContacts.CONTENT_URI)
               .withValue(RawContacts.ACCOUNT_TYPE, null)
               .withValue(RawContacts.ACCOUNT_NAME, null)
               .build());
        
        /////////////////////////////////////Add Name/////////////////////////////////////////
        if (contact.getName() != null){
            String first_name = "";
            String last_name = "";
            if (contact.getName().contains(" ")){
                String[] name = contact.getName().split(" ");
                if (name.length > 0){
                    if (name[0] != null) first_name = name[0];
                    if (name.length > 1 && name[1] != null) last_name = name[1];
                }
               
            }
           
            // Both branches store the full name as the display name.
            if (!first_name.equals("") && !last_name.equals("")){
                ops.add(ContentProviderOperation.
                        newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID , 0)
                        .withValue(ContactsContract.Data.MIMETYPE ,ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME ,contact.getName())
                        .build());
            }else{
                ops.add(ContentProviderOperation
                        
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE , ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())
                            .build());
            }
                
            
        }
        
        /////////////////////////////////Add Mobile No //////////////////////////////////////////////////
        
        if (contact.getPhoneMobile() != null){
            // The mobile number is stored with the mobile phone type, and the office number below
            // with the work type, so the two stay distinguishable in the contacts app.
            ops.add(ContentProviderOperation.
                    newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID , 0)
                    .withValue(ContactsContract.Data.MIMETYPE ,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER ,contact.getPhoneMobile())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        
        /////////////////////////////////Add Office No //////////////////////////////////////////////////
        
        if (contact.getPhoneOffice() != null){
            ops.add(ContentProviderOperation.
                    newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID , 0)
                    .withValue(ContactsContract.Data.MIMETYPE ,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER ,contact.getPhoneOffice())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
        
        ////////////////////////////////Add Email/////////////////////////////////////////////////
        
        if (contact.getEmail() != null){
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, contact.getEmail())
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        
        ////////////////////////////////Add Organize Data /////////////////////////////////////////////////
        String company = "Unavalable";
        String job_title = "Unavalable";
                
        if (contact.getLocation() != null && contact.getLocation().getName() != null) {
            company = contact.getLocation().getName();
        }
        
        if (contact.getTitle() != null){
            job_title = contact.getTitle();
        }
        
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, job_title)
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .build());

        try {
            // applyBatch runs all operations in list order; any exception it throws, whether from
            // the provider or a failed operation, is reported as FAIL.
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            result = ContactRequest.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            result = ContactRequest.FAIL;
        } 
        
        return result;
    }
    
    /**
     * Stores a location as a device contact with the same back-reference batch as addContact: an
     * optional display name, work email and work phone. Returns EXIST when a contact already has
     * this exact name.
     */
    public ContactRequest addLocation(Activity activity, Location location){
        if (checkLocationExist(activity, location)) return ContactRequest.EXIST;
        
        ContactRequest result = ContactRequest.FAIL;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        ops.add(ContentProviderOperation.newInsert(
                RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        
        /////////////////////////////////////Add Name/////////////////////////////////////////
        if (location.getName() != null){
            ops.add(ContentProviderOperation.
                    newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID , 0)
                    .withValue(ContactsContract.Data.MIMETYPE ,ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME ,location.getName())
                    .build());
        }
        
        /////////////////////////////////Add Email //////////////////////////////////////////////////
        if (location.getEmail() != null){
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, location.getEmail())
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        
        ////////////////////////////////Add Phone/////////////////////////////////////////////////
        if (location.getPhone() != null){
            ops.add(ContentProviderOperation.
                    newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID , 0)
                    .withValue(ContactsContract.Data.MIMETYPE ,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER ,location.getPhone())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
 
        try {
            // A failure here leaves the result as FAIL rather than throwing.
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            result = ContactRequest.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            result = ContactRequest.FAIL;
        } 
        
        return result;
    }
    
    /**
     * Reports true unless the stored database version is at least 2. For example a missing key or
     * a stored 1 gives true, and a stored 2 or 3 gives false.
     */
    public boolean isDbUpdated(Activity activity){
        boolean result = true;       
        if(prefs == null){
            prefs = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        }
        if( prefs.contains("database_version")){
            if(prefs.getInt("database_version", 1) >= 2){
                result = false;
             }
        }
        return result;
    }
    
    /**
     * True when the flag was never stored, so a first launch counts as an initial start until
     * setSharedPrefAppStart writes false.
     */
    public boolean isInitAppStart(Activity activity){
        boolean result = true;
        if(prefs == null){
            prefs = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        }
        if(prefs.contains("app_start")){
             result = prefs.getBoolean("app_start", true);
        }
        return result;
    }
    
    /**
     * Each article has its own key, "news_viewed" followed by its id, and an article never marked
     * reads as not viewed.
     */
    public boolean isNewsViewed(Activity activity, String id){
        boolean result = false;
        if(prefs == null){
            prefs = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        }
        
        if(prefs.contains("news_viewed"+id)){
             result = prefs.getBoolean("news_viewed"+id, false);
        }
        
        return result;
    }
    
    public void setSharedPrefAppStart(Activity activity, boolean isAppStart){
        if(prefs == null){
            prefs = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        }
        
        // apply writes to disk in the background, but the in-memory preferences see the new value
        // at once.
        prefs.edit().putBoolean("app_start", isAppStart).apply();
    }
    
    public void setSharedPrefDbUpdated(Activity activity, int version){
        if(prefs == null){
            prefs = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        }
        // Stores the value that isDbUpdated compares against 2.
        prefs.edit().putInt( "database_version", version).apply();
    }
    
    public void setSharedPrefNewsViewed(Activity activity , String id){
        if(prefs == null){
            prefs = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        }
        
        // Only ever writes true, so an article marked as viewed stays viewed.
        prefs.edit().putBoolean("news_viewed"+id, true).apply();
    }
    
    public void reloadData(Activity activity){
        // Runs cacheAllData off the main thread and shows a toast when it finishes.
        new CacheDataWorker(activity).execute();
    }
    
    /**
     * Delivers the text in the "message" extra to receivers registered for this action.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent("com.lanrifen.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
    
    /**
     * Fills the registration template with the device type, the given id and the installed version
     * name; if package info cannot be found the default version string is used.
     */
    public String formatURL(String url, String value_id, Context context){
        String version_name = "1.0.5";
        try {
            version_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return  String.format("https://directory.example/OpenWebServices/MobileDirectory.svc/setPhoneUUID?DeviceType=%s&UUID=%s&AppVersion=%s&Key=YOUR_API_KEY", 
                "Android", value_id, version_name);
    }
     
    /**
     * Sends an empty POST request and returns true whenever the request completes, whatever status
     * the server returns; only protocol or I/O exceptions give false. With a non-empty id the
     * passed URL is replaced by the one formatURL builds.
     */
    public boolean doPostRequest(String postUrl, String value_id, Context context)  {
        boolean result = false;
        
        if (value_id == null || value_id.equalsIgnoreCase("")){
            if (postUrl ==  "https://directory.example/OpenWebServices/MobileDirectory.svc/setPhoneUUID?DeviceType=%s&UUID=%s&AppVersion=%s&Key=YOUR_API_KEY") return result;
        }else{
            postUrl = formatURL(postUrl, value_id, context);
        }
        
        Log.d("doPostRequest", "url recived");
          
        // The request runs on the caller's thread and blocks it until the server answers or fails.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(postUrl);

        try {
            httpClient.execute(httpPost);
        } catch (ClientProtocolException e) {
             e.printStackTrace();
             return result;
        } catch (IOException e) {
             e.printStackTrace();
             return result;
        }
        Log.d("doPostRequest", "success post request");
         return true;
    }
    
    /**
     * A later call with the same position replaces the earlier string.
     */
    public void setSearchString(int position, String str){
        if (oldSearchString == null) oldSearchString = new HashMap<Integer, String>();
        oldSearchString.put(position, str);
    }
    
    public void clearSearchBucket(){
        if  (oldSearchString != null) oldSearchString.clear();
    }
    
    /**
     * Returns "" when nothing was ever stored, but null for a position missing from a map that
     * exists.
     */
    public String getSearchString(int position){
        return oldSearchString != null ? oldSearchString.get(position): "";
    }
    
    /**
     * Returns true when any running service's process name equals the fixed package name, ignoring
     * case. Every running process and service name is logged at error level while scanning.
     */
    public static boolean isMapServiceRunning(Context c){
        boolean result = false;
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
    
        List<RunningServiceInfo> service_list = manager.getRunningServices(Integer.MAX_VALUE);
        List<RunningAppProcessInfo> process_list = manager.getRunningAppProcesses();
        
        for(RunningAppProcessInfo app : process_list){
            Log.e("Test : " , app.processName.toString());
        }
        
        for(RunningServiceInfo app : service_list){
            Log.e("Test : " , app.process.toString());

            if("com.google.android.apps.maps".equalsIgnoreCase(app.process.toString())){
                 result = true;
                 break;      
            }
        }
        return result;
    }
    
    /**
     * Holds the Activity so that cacheAllData can use it as a Context and the toast can be shown
     * on completion.
     */
    private class CacheDataWorker extends AsyncTask<Void, Void, Void>{
        private Activity mActivity;
        
        public CacheDataWorker(Activity activity){
            mActivity = activity;
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            GacExtra.instance().cacheAllData(mActivity);
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            
            Toast.makeText(mActivity, "all the data cach", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*****************************************************************************************************************************************
     *
     * * * * * * * * * * Background Task : Will update the Directory *******************
     *
     *
     *
     *****************************************************************************************************************************************/

    private class DownloadRecordsWorker extends AsyncTask<Boolean, String, Integer> {

        /**
         * The Activity serves as the Context for database and network checks and supplies the
         * launching intent read by updateDirectoryCheckWith.
         */
        private Activity mActivity;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible to the UI thread.
         */
        private boolean hasUpdates = false;
        /**
         * Carried into every chained worker so that only the last pass of a manual update shows
         * the success toast.
         */
        private boolean showSuccess = false;

        public DownloadRecordsWorker(final Activity activity, boolean is_mannual) {
            mActivity = activity;
            showSuccess = is_mannual;
        }

        @Override
        protected void onPreExecute() {
            
            // Runs on the UI thread before the download so that UPDATED_VERSION and the update
            // setting are current when doInBackground reads them.
            GacExtra.instance().loadSettings(mActivity);

            // Open a database connection.
            GacDbAdapter db = new GacDbAdapter(mActivity);
            db.startConnection();
            
            // Pre Check on Updates. There should be Internet connection if we needing to update. 
            if (DBHelper.isDBExists()) {
                GacExtra.this.updateDirectoryCheckWith(GACCheck.INTERNET_NOT_CONNECTED, mActivity);
            } else {
                GacExtra.instance().isConnectingToInternet(mActivity);
            }

            // Close Connection
            db.stopConnection();
        }

        @SuppressWarnings("resource")
        @Override
        protected Integer doInBackground(Boolean... is_Full_dir_reloader) {
            // The flag passed to execute; true forces a full download even when a database already
            // exists.
            boolean is_Full_Refresh = is_Full_dir_reloader[0];
            
            GacDbAdapter dbAdapter = new GacDbAdapter(mActivity);
            dbAdapter.startConnection();
            
            Integer result = null;
            String directory_url = null;
            JSONUrlParser parser = new JSONUrlParser();
            JsonResponseHandler handler = new JsonResponseHandler();
            
            // With no database or a forced refresh the whole directory is fetched; otherwise only
            // changes after the local version, or nothing at all when the server reports no
            // change.
            if (!DBHelper.isDBExists() || is_Full_Refresh){
                directory_url = "https://directory.example/OpenWebServices/MobileDirectory.svc/fullDirectory";
            }else{
                // This is also false when updates are disabled and the startup extra is absent, so
                // no download happens and the local data is just cached and reported as success.
                if(!GacExtra.this.updateDirectoryCheckWith(GACCheck.HAS_DIR_UPDATES, mActivity)){
                    dbAdapter.stopConnection();
                    GacExtra.instance().cacheAllData(mActivity);
                    return Data.SUCSESS_STATE;
                }else{
                    // For example with UPDATED_VERSION 42 this requests records after version 42.
                    directory_url = "https://directory.example/OpenWebServices/MobileDirectory.svc/incrementalDirectory?afterVersion=" + Configuration.UPDATED_VERSION;
                }
            }
            
            //Get data from the server
            GacResponce responce  = parser.parseUrl(directory_url);
            // Articles are always fetched with the directory, so news is refreshed on every
            // download pass.
            GacResponce responce_news = parser.parseUrl("https://directory.example/OpenWebServices/MobileDirectory.svc/articles");
            
            // Only the directory response is checked for null. If the database exists, its current
            // contents are cached so the screens still have data, and the pass reports failure.
            if (responce == null){
                dbAdapter.stopConnection();
                
                if(DBHelper.isDBExists()){
                    GacExtra.instance().cacheAllData(mActivity);
                }
                
                result = Data.UNSUCSESS_STATE;
                
            }else{                
                try {
                    handler.handleResponce(responce);
                    handler.handleNewsResponse(responce_news);
                    
                    ArrayList<GACBean> dir_data = handler.getAllDataBeanList();
                    // The adapter's state code becomes the worker's result, so onPostExecute
                    // chains or toasts only when insertAll reports success.
                    int state = dbAdapter.insertAll(dir_data, is_Full_Refresh);

                    dbAdapter.stopConnection();
                    // Reloaded so that UPDATED_VERSION holds whatever the configuration table
                    // contains after the insert, before comparing it with the server again.
                    GacExtra.instance().loadSettings(mActivity);

                    // Further updates start another download in onPostExecute.
                    hasUpdates = updateDirectoryCheckWith(GACCheck.HAS_DIR_UPDATES, mActivity);
                    // Caching is left to the last pass, since a chained worker caches when it
                    // finds no further updates.
                    if (!hasUpdates) GacExtra.instance().cacheAllData(mActivity);

                    result = state;

                } catch (Exception e) {
                    // Any parse or insert exception closes the connection and reports failure
                    // without chaining.
                    dbAdapter.stopConnection();
                    Log.i("FullDirctoryLoader", "Error occured handling responce " + e.getMessage());
                    result = Data.UNSUCSESS_STATE;
                }
            }
            
            return result;
        }       
        
        @Override
        protected void onPostExecute(Integer result) {
            
            // Only a successful pass can chain another one or show the completion toast.
            if(result == Data.SUCSESS_STATE){  
                Log.e("TAG", "update sucess");
                if(hasUpdates){
                    Log.e("TAG", "has a update");
                    // Passes false so the next pass is incremental, and keeps the manual flag; the
                    // new worker replaces downloadWorker.
                    GacExtra.this.startBackgroundDownloader(mActivity, false, showSuccess);
                } else {
                    Log.e("TAG", "hasn't update");
                    Log.e("TAG", "no update left finised update task");
                   // The toast appears only for a manual update and only on the pass that finds
                   // nothing left to download.
                   if(showSuccess) Toast.makeText(mActivity.getApplicationContext(), "Update completed sucessfully.", Toast.LENGTH_SHORT).show();    
                }
            }else{
               // A failed pass stops the chain; nothing is retried.
               Log.e("TAG", "update fail");
            }
        }       
    }   
}

/*
 * Collects the app's shared constants: server endpoints, status codes, dialog texts, table names,
 * short JSON keys, defaults, page labels and configuration keys. Because they are declared in an
 * interface, each field is implicitly public static final and each nested enum is implicitly
 * static, so classes read them as Data.X or by implementing Data. URL_INCREMENTAL_UPDATES expects
 * a version number appended to its end. URL_PUSH_NOTF has three %s slots for String.format, filled
 * in order with device type, UUID and app version. ColumnName.getFeildType gives a column's value
 * type, and BeanType.getTypeByID turns a JSON key back into a bean kind.
 */
package com.lanrifen.data;

import com.lanrifen.R;

/**
 * This is the Data <b>Interface</b> which provides Key Values with-in our Application.
 * Any key Values we want to assign or have to re-use are publicized using this.
 */
public interface Data {
    public final static String SENDER_ID = "YOUR_SENDER_ID";
    /**
     * Tag used on Developing  messages.
     */
    public final static String DISPLAY_MESSAGE_ACTION =
            "com.lanrifen.DISPLAY_MESSAGE";
    /**
     * Written as a lower_case key rather than as dialog text, in the same style as NEWS_VIEWED.
     */
    public final static String APPSTART = "app_start";

    /**
     * Parameter name on Developing message
     */
    public final static String EXTRA_MESSAGE = "message";
    /**
     * These are compile-time constants, so their values are copied into every class that reads
     * them; changing one means rebuilding those classes as well, not only this interface.
     */
    public final static boolean IS_DEBUG_ON = false;
    public final static boolean IS_LIVE = true;
    public final static boolean IS_INTERNAL = false;

    public enum GACCheck {
        INTERNET_NOT_CONNECTED, HAS_DIR_UPDATES
    }

    /**
     * BASE URL (Default Main Source) - {@link String}
     */
    final static String BASE_URL = "https://dir.directory.example/OpenWebServices/MobileDirectory.svc/";
    /**
     * The NEWS Article URL
     **/
    final static String URL_NEWS = BASE_URL + "articles";
    /**
     * The URL which fetches the Last Updated Version Number
     **/
    final static String URL_LAST_VERSION = BASE_URL + "version";
    /**
     * The URL which fetches the FULL Directory Data with-in JSON objects
     **/
    final static String URL_FULL_DIRECTORY = BASE_URL + "fullDirectory";
    /**
     * The URL which fetches the Incremental updater with in a given Version
     **/
    final static String URL_INCREMENTAL_UPDATES = BASE_URL + "incrementalDirectory?afterVersion=";
    /**
     * The URL which posts the Device Details to the server
     **/
    final static String URL_PUSH_NOTF = BASE_URL + "setPhoneUUID?DeviceType=%s&UUID=%s&AppVersion=%s&Key=YOUR_API_KEY";
    /**
     * Success return value <i>0(Zero).</i> - {@link Integer}.
     */
    final static int SUCSESS_STATE = 0;
    /**
     * Failure return value <i>-1(Negative-one).</i> - {@link Integer}.
     */
    final static int UNSUCSESS_STATE = -1;
    /**
     * Tag used on Dialog Messages while Server Connection
     */
    final static String STATE_CONNECT_SERVER = "Connecting to server..";
    /**
     * Tag used on Dialog Messages while Downloading
     */
    final static String STATE_DOWNLOADING = "Downloading..";
    /**
     * Tag used on Dialog Messages while Loading
     */
    final static String STATE_LOADING = "Loading..";
    /**
     * Tag used on Dialog Messages while Updating
     */
    final static String STATE_UPDATING = "Updating..";
    /**
     * Tag used on Dialog Messages while a long Update takes place
     */
    final static String STATE_UPDATING_WITH_TIME = "Updating..This will take some time";
    /**
     * Progress text for the database setup step, in the same two-dot style as the other STATE_
     * strings.
     */
    final static String STATE_DB_INIT = "Database initializing..";
    /**
     * Tag used on Dialog Messages while Disconnecting
     */
    final static String STATE_DISCONNECTING = "Disconnecting..";
    /**
     * Tag used on Dialog Messages while final actions takes place
     */
    final static String STATE_FINALIZE = "finalizing..";
    /**
     * Tag used on Dialog Messages while Caching
     */
    final static String STATE_CACHING = "Caching..";
    /**
     * Key-style string, not dialog text, in the same lower_case form as APPSTART, although it sits
     * among the STATE_ messages.
     */
    final static String NEWS_VIEWED = "news_viewed";
    /**
     * Another dialog text of the STATE_ family, with the same trailing two dots.
     */
    final static String STATE_PROCESSING = "Processing..";
    /**
     * Value of the negative dialog button.
     */
    final static int NEGATIVE_BUTTON = -2;
    /**
     * Value of the positive dialog button.
     */
    final static int POSITIVE_BUTTON = -1;
    /**
     * Table names, JSON keys and default texts.
     */
    final static String TABLE_NAME_NEWS = "News",
            TABLE_NAME_SERVICE = "Service", TABLE_NAME_LOCATION =
            "Location", TABLE_NAME_COUNTRY = "Country",
            TABLE_NAME_LOCATION_SERVICE = "LocationService",
            TABLE_NAME_CONTACT = "Contact",
            TABLE_NAME_CONFIG = "Configuration",
            TABLE_NAME_PORT = "Port",
            TABLE_NAME_FAVORITE = "Favorite",
            JSON_NAME_SERVICE = "s",
            JSON_NAME_LOCATION = "l",
            JSON_NAME_LOCATION_SERVICE = "ls",
            JSON_NAME_CONTACT = "c",
            JSON_NAME_LAST_VERSION = "l",
            JSON_NAME_VERSION = "v", JSON_NAME_COUNTRY = "co",
            JSON_NAME_PORT = "p",
            JSON_NAME_NEWS = "a",
            COUNTRY_CODE = "",
            PORT_DELETED = "d",
            PORT_NAME = "n",
            PORT_ID = "i",
            PORT_COUNTRY = "c",
            PORT_LOCATION = "l",
            COUNTRY_ID = "i",
            COUNTRY_NAME = "n",
            COUNTRY_DELETED = "d",
            LOCATION_ID = "i",
            LOCATION_VERSION = "",
            LOCATION_COUNTRY = "c",
            LOCATION_GEOLOCATION = "ll",
            LOCATION_SERVICE_ID = "i",
            LOCATION_SERVICE_LOCATION_ID = "l",
            LOCATION_SERVICE_SERVICE_ID = "s",
            LOCATION_SERVICE_PHONE = "p",
            LOCATION_SERVICE_DELETED = "d",
            LOCATION_SERVICE_EMAIL = "e",
            LOCATION_SERVICE_CONTACT_ID = "c",
            LOCATION_DELETED = "d",
            LOCATION_EMAIL = "e",
            LOCATION_WEB = "w"
            , LOCATION_COUNTRY_PORT = "n",
            LOCATION_ADDRESS = "a",
            LOCATION_PHONE = "o",
            CONTACT_VERSION = "",
            CONTACT_ID = "i",
            CONTACT_NAME = "n",
            CONTACT_EMAIL = "e",
            CONTACT_LOCATION = "l",
            CONTACT_TITLE = "t",
            CONTACT_COMPANY = "c",
            SERVICE_ID = "i",
            SERVICE_VERSION = "",
            SERVICE_NAME = "n",
            SERVICE_PARENT = "p",
            SERVICE_DELETED = "d",
            CONTACT_MOBILE = "m",
            CONTACT_OFFICE_PHONE = "o",
            CONTACT_DELETED = "d",
            NEWS_ID = "i",
            NEWS_TITLE = "t",
            NEWS_WEB = "l",
            NEWS_URL = "l",
            NEWS_DATE = "d",
            NEWS_BODY = "b",
            DEFAULT_PORT_TXT = "Sri Lanka, Colombo (LKCMB)",
            DEFAULT_COUNTRY_TXT = "Sri Lanka",
            DEFAULT_COUNTRY_PORT = " , ",
            DEFAULT_LOCATION_TXT ="56739",
            DEFAULT_EMPTY_TXT = "",
            DEFAULT_GEOLOCATION = "0.000000, 0.000000",
            DEFAULT_DB_STRING = "Default Value",
            DEFAULT_MAP_ACTIVITY = "com.google.android.apps.maps",
            INTENT_MANUALLY_BACKGROUND_UPDATE = "ManuallyBGUpdate";
    /**
     * Contact details page labels.
     */
    final static String CONTACT_DETAILS_ADDRESS = "Address";
    /**
     * Each label is its own constant even where its text matches an OFFICE_DETAILS_ label, such as
     * E-Mail or Address, so the two pages can be relabelled independently.
     */
    final static String CONTACT_DETAILS_MOBILE = "Mobile";
    final static String CONTACT_DETAILS_OFFICE = "Office";
    final static String CONTACT_DETAILS_EMAIL = "E-Mail";
    final static String CONTACT_DETAILS_WEBSITE = "Website";

    /**
     * Office details page labels.
     */
    final static String OFFICE_DETAILS_EMAIL = "E-Mail",
            OFFICE_DETAILS_ADDRESS = "Address", OFFICE_DETAILS_PHONE = "Phone", OFFICE_CONTACTS = "Contacts";
    /**
     * Table - Column Related <b>Enums</b> and <b>Types</b>.</br></br><b>ColumnName (Enum)</b></br></br><i>ID/Name/Email/Phone_Mobile/Phone_Office/LocationID/LocationIDS/Version/Deleted/Address/CountryID/
     * Phone/Web/ServiceID/ContactID......</i>  - The Columns we use with-in Cursors.</br></br><b>FeildType (Enum)</b></br></br><i>INTEGER/STRING/BOOLEAN/FLOAT</i>  - The Column Data Types we generally use with-in Cursors.
     */
    enum FeildType {
        /**
         * getFeildType returns UNDEFINED only for a column that has no case of its own, and
         * returns BEANTYPE only for EmailSource; FLOAT is never returned.
         */
        INTEGER, STRING, BOOLEAN, FLOAT, UNDEFINED, BEANTYPE
    }

    /**
     * Adding a constant here without also adding a case to getFeildType makes that column map to
     * UNDEFINED.
     */
    enum ColumnName {
        ID, Name, Email, Phone_Mobile, Phone_Office, LocationID, LocationIDS, Version, Deleted, Address, CountryID, Phone, Web, ServiceID, ContactID, Parent, CountryCode, Country, Key, Value, EmailSource, Company, Title, GeoLocation, Body, Date;

        /**
         * Maps each column to its value type through a single switch. ID, LocationID, Version,
         * CountryID, ServiceID, ContactID and Parent give INTEGER, Deleted gives BOOLEAN,
         * EmailSource gives BEANTYPE, and every other column gives STRING. For example,
         * getFeildType(CountryID) reaches the CountryID case and returns INTEGER, while
         * LocationIDS, the plural form, returns STRING.
         */
        public static FeildType getFeildType(ColumnName column) {
            FeildType fieldType;
            // Switching on a null column throws NullPointerException before any case is tried.
            switch (column) {
                case ID:
                    fieldType = FeildType.INTEGER;
                    break;
                case Name:
                    fieldType = FeildType.STRING;
                    break;
                case Email:
                    fieldType = FeildType.STRING;
                    break;
                case Phone_Mobile:
                    fieldType = FeildType.STRING;
                    break;
                case Phone_Office:
                    fieldType = FeildType.STRING;
                    break;
                case LocationID:
                    fieldType = FeildType.INTEGER;
                    break;
                case LocationIDS:
                    fieldType = FeildType.STRING;
                    break;
                case Version:
                    fieldType = FeildType.INTEGER;
                    break;
                case Deleted:
                    fieldType = FeildType.BOOLEAN;
                    break;
                case Address:
                    fieldType = FeildType.STRING;
                    break;
                case CountryID:
                    fieldType = FeildType.INTEGER;
                    break;
                case Phone:
                    fieldType = FeildType.STRING;
                    break;
                case Web:
                    fieldType = FeildType.STRING;
                    break;
                case ServiceID:
                    fieldType = FeildType.INTEGER;
                    break;
                case ContactID:
                    fieldType = FeildType.INTEGER;
                    break;
                case Parent:
                    fieldType = FeildType.INTEGER;
                    break;
                case CountryCode:
                    fieldType = FeildType.STRING;
                    break;
                case Country:
                    fieldType = FeildType.STRING;
                    break;
                case Key:
                    fieldType = FeildType.STRING;
                    break;
                case Value:
                    fieldType = FeildType.STRING;
                    break;
                case EmailSource:
                    fieldType = FeildType.BEANTYPE;
                    break;
                case Company:
                    fieldType = FeildType.STRING;
                    break;
                case Title:
                    fieldType = FeildType.STRING;
                    break;
                case GeoLocation:
                    fieldType = FeildType.STRING;
                    break;
                case Body:
                    fieldType = FeildType.STRING;
                    break;
                case Date:
                    fieldType = FeildType.STRING;
                    break;
                // Unreachable while each of the 26 columns has its own case; it only takes effect
                // for a constant added later without a matching case.
                default:
                    fieldType = FeildType.UNDEFINED;
                    break;
            }
            return fieldType;
        }
    }

    /**
     * DEFAULT_FRAGMENT_SWITCH holds a view resource ID taken from R.id. The four negative numbers
     * (-1, -1000, -998, -999) are all different, so each can be told apart from the others in a
     * comparison. DefaultBean.getID always returns DEFAULT_DB_INT, that is -1000.
     */
    final static int DEFAULT_FRAGMENT_SWITCH = R.id.img_switch_service,
            DEFAULT_COUNTRY = -1, DEFAULT_DB_INT = -1000,
            DEFAULT_VERSION = -998, ID_AUTO_INC = -999;
    final static boolean DELETED = false;

    /**
     * CONFIG, DEFAULT and FAVORITE have no JSON key tested in getTypeByID, so that method never
     * returns them.
     */
    enum BeanType {
        CONTACT, LOCATION, SERVICE, LOCATION_SERVICE, FAVORITE, COUNTRY, CONFIG, DEFAULT, PORT, NEWS;

        /**
         * Compares beanID against the JSON keys, ignoring case, and returns the kind for the
         * matching key. The tested keys are all distinct, so the order of the tests does not
         * change the result. Because equalsIgnoreCase compares whole strings, "co" fails the
         * contact test and matches the country test, which returns COUNTRY. JSON_NAME_LAST_VERSION
         * has the same text as JSON_NAME_LOCATION, so a value equal to it also returns LOCATION. A
         * null beanID throws NullPointerException at the first comparison.
         */
        public static BeanType getTypeByID(String beanID) {

            if (beanID.equalsIgnoreCase(JSON_NAME_CONTACT)) {
                return CONTACT;
            } else if (beanID
                    .equalsIgnoreCase(JSON_NAME_LOCATION)) {
                return LOCATION;
            } else if (beanID
                    .equalsIgnoreCase(JSON_NAME_LOCATION_SERVICE)) {
                return LOCATION_SERVICE;
            } else if (beanID
                    .equalsIgnoreCase(JSON_NAME_SERVICE)) {
                return SERVICE;
            }  else if (beanID
                    .equalsIgnoreCase(JSON_NAME_COUNTRY)) {
                return COUNTRY;
            } else if (beanID
                    .equalsIgnoreCase(JSON_NAME_PORT)) {
                return PORT;
            } else if (beanID
                    .equalsIgnoreCase(JSON_NAME_NEWS)) {
                return NEWS;
            }
            // An unknown key gives null rather than an exception; callers must check for it,
            // because switching on a null enum throws NullPointerException.
            return null;
        }
    }

    enum ContactRequest {
        EXIST, SUCCESS, FAIL
    }

    enum ClickType {
        CONTACT_DETAILS, OFFICE_DETAILS
    }

    final static String INTENT_START_UP_TAB = "StartupTabIntent";
    /**
     * Configuration keys {@link String}
     */
    final static String DB_VERSION = "database_version",
            CONFIG_STARTUP_SCREEN = "Startup Screen",
            CONFIG_DEFAULT_FRAGMENT = "Default Fragment",
            CONFIG_DIRECTORY_UPDATE = "Directory Update";

}

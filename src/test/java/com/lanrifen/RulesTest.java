/*
 * Unit tests of the parsing rules: JSON records and DB rows become beans, office names split into
 * parts, and version numbers decide whether an answer brings anything new. JSON text goes through
 * GacJsonResponce into JsonBeanCreator or JsonResponseHandler. DB rows go as MatrixCursors through
 * GacDbResponce into DbBeanCreator, which links beans to those already cached in GacResultSet, so
 * those tests fill the cache first.
 */
package com.lanrifen;

import android.database.MatrixCursor;

import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Configuration;
import com.lanrifen.beans.app.Contact;
import com.lanrifen.beans.app.Country;
import com.lanrifen.beans.app.Favorite;
import com.lanrifen.beans.app.Location;
import com.lanrifen.beans.app.Port;
import com.lanrifen.beans.app.Service;
import com.lanrifen.data.Data;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.db.DbBeanCreator;
import com.lanrifen.db.GacDbResponce;
import com.lanrifen.json.GacJsonResponce;
import com.lanrifen.json.JsonBeanCreator;
import com.lanrifen.json.JsonResponseHandler;
import com.lanrifen.utils.GacExtra;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    /**
     * Wraps JSON text in the response type that the creators and the handler read.
     */
    private static GacJsonResponce json(String text) throws Exception {
        GacJsonResponce responce = new GacJsonResponce();
        responce.bindResult(new JSONObject(text));
        return responce;
    }

    private static GACBean fromJson(Data.BeanType type, String record) throws Exception {
        return new JsonBeanCreator().createBeanByResponce(type, json(record));
    }

    /**
     * A LOCATION record with only an id and a name, so each test sees how the name alone is split.
     */
    private static Location office(String name) throws Exception {
        return (Location) fromJson(Data.BeanType.LOCATION, "{\"i\":1,\"n\":\"" + name + "\"}");
    }

    @Test
    public void jsonRecordsBecomeTypedBeansWithDefaultsForMissingKeys() throws Exception {
        // Records use one-letter keys; the assertion below pins each to a getter: i ID, n name, t
        // title, e email, m mobile, o office phone, l location ID, c country, d deleted.
        Contact contact = (Contact) fromJson(Data.BeanType.CONTACT,
                "{\"i\":31,\"n\":\"Anne\",\"t\":\"Boss\",\"e\":\"a@x\",\"m\":\"1\",\"o\":\"2\",\"l\":21,\"c\":\"Firm\",\"d\":true}");
        assertEquals(Arrays.asList(31, "Anne", "Boss", "a@x", "1", "2", 21, "Firm", true),
                Arrays.asList(contact.getID(), contact.getName(), contact.getTitle(), contact.getEmail(),
                        contact.getPhoneMobile(), contact.getPhoneOffice(), contact.getLocationID(), contact.getCountry(),
                        contact.isDeleted()));

        // For a port, l is an array joined with a comma and c is the country ID; a record without
        // n still gets a name, and deleted defaults to false.
        Port port = (Port) fromJson(Data.BeanType.PORT, "{\"i\":51,\"c\":2,\"l\":[23,24]}");
        assertEquals("23,24", port.getLocationIDs());
        assertEquals(2, port.getCountryID());
        assertEquals("Sri Lanka, Colombo (LKCMB)", port.getName());
        assertFalse(port.isDeleted());

        Service service = (Service) fromJson(Data.BeanType.SERVICE, "{\"i\":11,\"n\":\"Sea\",\"p\":3}");
        assertEquals(Integer.valueOf(3), service.getParent());
        // Missing keys take defaults: a country without n still gets a name, and a location
        // without coordinates gets "0.000000, 0.000000".
        Country country = (Country) fromJson(Data.BeanType.COUNTRY, "{\"i\":1}");
        assertEquals("Sri Lanka", country.getName());
        Location location = (Location) fromJson(Data.BeanType.LOCATION, "{\"i\":21,\"c\":1}");
        assertEquals("0.000000, 0.000000", location.getGeoLocation());
        assertEquals(1, location.getCountryID());
    }

    @Test
    public void aWrongTypeFailsTheWholeDownload() throws Exception {
        JsonResponseHandler handler = new JsonResponseHandler();
        // An l given as the string "21" where a number is expected makes handleResponce throw, and
        // the handler then holds no list at all, not a partial one.
        GacJsonResponce wrongType = json("{\"v\":\"9\",\"c\":[{\"i\":5,\"n\":\"Anne\",\"l\":\"21\"}]}");
        assertThrows(RuntimeException.class, () -> handler.handleResponce(wrongType));
        assertNull(handler.getAllDataBeanList());
    }

    @Test
    public void officeNamesSplitIntoCountryCityAndService() throws Exception {
        // Names read as "country, city; service": the comma ends the country, the semicolon starts
        // the service, a missing part is null, and the city is trimmed.
        Location full = office("France, Paris; Sea");
        assertEquals(Arrays.asList("France", "Paris", "Sea"), Arrays.asList(full.getCountryStr(), full.getCityStr(), full.getServiceStr()));
        Location noService = office("France, Paris");
        assertEquals(Arrays.asList("France", "Paris", null), Arrays.asList(noService.getCountryStr(), noService.getCityStr(), noService.getServiceStr()));
        Location noCountry = office("Paris; Sea");
        assertEquals(Arrays.asList(null, "Paris", "Sea"), Arrays.asList(noCountry.getCountryStr(), noCountry.getCityStr(), noCountry.getServiceStr()));
        assertEquals("Paris", office(" Paris ").getCityStr());
    }

    @Test
    public void officeNameIsCityAndServiceElseWhatThereIs() {
        // With both city and service the result is "city - service"; otherwise whichever of
        // service or city is set wins over the location name, "" comes when nothing is set, and an
        // empty service counts as unset.
        Location location = new Location();
        assertEquals("", location.getOfficeName());
        location.setLocationName("Head office");
        assertEquals("Head office", location.getOfficeName());
        location.setServiceStr("Sea");
        assertEquals("Sea", location.getOfficeName());
        location.setCityStr("Paris");
        assertEquals("Paris - Sea", location.getOfficeName());
        location.setServiceStr("");
        assertEquals("Paris", location.getOfficeName());
    }

    @Test
    public void versionChecksSkipTheVersionAlreadyStored() throws Exception {
        // hasDirectoryUpdates compares the answer's l with the stored version: equal gives false,
        // any other value true, and an answer with no l also true.
        Configuration.UPDATED_VERSION = 7;
        assertFalse(GacExtra.instance().hasDirectoryUpdates(json("{\"l\":\"7\"}")));
        assertTrue(GacExtra.instance().hasDirectoryUpdates(json("{\"l\":\"8\"}")));
        assertTrue("an unreadable answer counts as an update", GacExtra.instance().hasDirectoryUpdates(new GacJsonResponce()));

        JsonResponseHandler handler = new JsonResponseHandler();
        // handleResponce yields nothing when v equals the stored version; a newer one yields its
        // beans followed by a Configuration bean with key v and value 8 at index 1.
        handler.handleResponce(json("{\"v\":\"7\",\"co\":[{\"i\":1,\"n\":\"Denmark\"}]}"));
        assertEquals(0, handler.getAllDataBeanList().size());
        handler.handleResponce(json("{\"v\":\"8\",\"co\":[{\"i\":1,\"n\":\"Denmark\"}]}"));
        List<GACBean> beans = handler.getAllDataBeanList();
        assertEquals(2, beans.size());
        Configuration version = (Configuration) beans.get(1);
        assertEquals(Arrays.asList("v", "8"), Arrays.asList(version.getKey(), version.getValue()));
    }

    /**
     * Binds the rows and the bean type to a GacDbResponce and lets DbBeanCreator turn each row
     * into a bean.
     */
    private static ArrayList<GACBean> fromDb(Data.BeanType type, MatrixCursor cursor) {
        GacDbResponce responce = new GacDbResponce();
        responce.bindResult(cursor);
        responce.setBeanType(type);
        return new DbBeanCreator().createAndRetriveBeans(responce);
    }

    @Test
    public void dbRowsBecomeBeansLinkedToTheCachedOnes() {
        Location cached = new Location();
        cached.setID(21);
        // The cache holds location 21 and contact 31 so that the rows below can be linked to them.
        GacResultSet.instance().setLocationResults(new ArrayList<>(Arrays.asList(cached)));
        Contact known = new Contact();
        known.setID(31);
        GacResultSet.instance().setContactResults(new ArrayList<>(Arrays.asList(known)));

        MatrixCursor contacts = new MatrixCursor(new String[]{"ID", "Name", "LocationID", "Deleted"});
        contacts.addRow(new Object[]{31, "Anne", 21, 1});
        contacts.addRow(new Object[]{32, "Claus", 99, 0});
        List<GACBean> beans = fromDb(Data.BeanType.CONTACT, contacts);
        Contact anne = (Contact) beans.get(0), claus = (Contact) beans.get(1);
        // The contact points to the cached Location object itself; Deleted 1 reads as true and 0
        // as false, and an uncached location 99 becomes -1000.
        assertSame(cached, anne.getLocation());
        assertTrue(anne.isDeleted());
        assertFalse(claus.isDeleted());
        assertEquals("an unknown office is an empty one", -1000, claus.getLocationID());

        MatrixCursor favorites = new MatrixCursor(new String[]{"ID", "ContactID", "Email", "EmailSource"});
        favorites.addRow(new Object[]{1, 31, "a@x", "CONTACT"});
        favorites.addRow(new Object[]{2, 99, "b@x", "CONTACT"});
        beans = fromDb(Data.BeanType.FAVORITE, favorites);
        // Favourite 2 names contact 99, absent from the cache, so only favourite 1 remains, tied
        // to the cached contact.
        assertEquals("the favourite of an unknown contact is dropped", 1, beans.size());
        assertSame(known, ((Favorite) beans.get(0)).getContact());
    }
}

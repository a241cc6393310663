/*
 * Checks the details screens reached from the Contacts and Countries tabs: the intents their rows
 * start for dialing, mailing and maps, the jump from a contact to its office, adding a contact or
 * office to the phone's contacts, and marking favourites. Intents are read back with
 * getNextStartedActivity, the phone's contacts from the provider AppTest registers, and favourites
 * straight from the database table.
 */
package com.lanrifen;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrifen.beans.app.Contact;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsTest extends AppTest {

    private MainActivity main;

    private void openContact(String name) throws Exception {
        // Opens the Contacts tab and taps the first row whose name starts with the given text.
        main = open(R.id.img_switch_contacts, name);
    }

    private void openOffice(String country, String office) throws Exception {
        // Opens the Countries tab, taps the country, then the office whose row starts with the
        // given text.
        main = open(R.id.img_switch_countries, country, office);
    }

    private String detailName() {
        return ((TextView) screen(main).findViewById(R.id.txt_name_detailed_contacts)).getText().toString();
    }

    /** Taps a contact details row where the app listens: its holder. */
    private Intent tapHolder(String row) {
        // Clicking the holder calls its own click listener at once, with no settle;
        // getNextStartedActivity then returns the intent started, or null if none.
        row(main, row).findViewById(R.id.layout_detail_holder).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent tapRow(String row) throws InterruptedException {
        // Used for office rows, where a list item tap starts the intent.
        tap(main, row);
        return shadowOf(main).getNextStartedActivity();
    }

    private int favoriteRows() {
        GacDbAdapter db = new GacDbAdapter(app);
        db.startConnection();
        // All-null arguments select every row of the Favorite table, so the count is the number of
        // stored favourites.
        Cursor cursor = db.query("Favorite", null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.stopConnection();
        return count;
    }

    @Test
    public void contactDetailsDialMailAndMapAndOpenTheContactsOffice() throws Exception {
        openContact("Anne Holm");
        assertEquals("Anne Holm", detailName());
        assertEquals("Branch Manager",
                ((TextView) screen(main).findViewById(R.id.txt_title_detailed_contacts)).getText().toString());
        assertEquals(Arrays.asList("Mobile", "Office - Directory Denmark", "E-Mail", "Address"), rows(main));
        // The address row shows its lines joined by a line break.
        assertEquals("Havnegade 12\n1058 Copenhagen",
                ((TextView) row(main, "Address").findViewById(R.id.lbl_content)).getText().toString());

        Intent dial = tapHolder("Mobile");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number as stored, spaces included, and places no call.
        assertEquals("tel:+45 2011 0001", dial.getData().toString());
        assertEquals("tel:+45 3312 0001", tapHolder("Office").getData().toString());
        Intent mail = tapHolder("E-Mail");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"anne.holm@directory.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent map = tapHolder("Address");
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // With coordinates stored, the map query is the latitude and longitude, percent-encoded.
        assertEquals("geo:0,0?q=55.6761%2C%2012.5683", map.getData().toString());

        View info = row(main, "Office").findViewById(R.id.img_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        // Only the office phone row carries the info icon.
        assertEquals(View.GONE, row(main, "Mobile").findViewById(R.id.img_info).getVisibility());
        info.performClick();
        settle();
        assertEquals("Copenhagen - Shipping Agency", detailName());
        assertFalse("no contacts row from a contact", rows(main).contains("Contacts"));

        back(main);
        assertEquals("Anne Holm", detailName());
        // The screen's own Back control, found by its text, goes back past the contact to the
        // Contacts list.
        View backControl = withText(screen(main), "Back");
        backControl.performClick();
        settle();
        assertEquals("Contacts", title(main));
    }

    @Test
    public void officeInfoWithoutAnOfficeOnlyAlerts() throws Exception {
        seedDirectory();
        main = startMain();
        // A new Contact has no office, so the office info only raises the alert and opens nothing.
        main.OnOfficeClick(new Contact());
        assertEquals("No office details available",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void officeDetailsDialMailAndMapTheAddressWhenThereAreNoCoordinates() throws Exception {
        openOffice("Denmark", "Aarhus");
        assertEquals("Aarhus - Freight Forwarding", detailName());
        assertEquals("Denmark",
                ((TextView) screen(main).findViewById(R.id.txt_title_detailed_contacts)).getText().toString());

        Intent dial = tapRow("Phone");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+45 8612 0000", dial.getData().toString());
        assertArrayEquals(new String[]{"aarhus@directory.example"}, tapRow("E-Mail").getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Without coordinates the map query is the office's address text, percent-encoded.
        assertEquals("geo:0,0?q=Havnevej%204%3B8000%20Aarhus", tapRow("Address").getData().toString());
    }

    private List<String> phoneContacts() {
        List<String> names = new ArrayList<>();
        // Reads every display name from the contacts provider registered in AppTest.
        Cursor cursor = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext())
            names.add(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
        cursor.close();
        return names;
    }

    @Test
    public void contactIsAddedToThePhoneOnce() throws Exception {
        openContact("Mette Lund");
        click(main, R.id.img_add_contact);
        assertEquals("Contact added successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Mette Lund"), phoneContacts());
        // A second add is refused with a toast, and the provider still holds one row.
        click(main, R.id.img_add_contact);
        assertEquals("Conatct already exist!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, phoneContacts().size());
    }

    @Test
    public void officeIsAddedToThePhoneOnce() throws Exception {
        openOffice("Brazil", "Santos");
        click(main, R.id.img_add_contact);
        assertEquals("Office Contact added successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Santos - Freight Forwarding"), phoneContacts());
        // Same check for an office, stored under the office's full name.
        click(main, R.id.img_add_contact);
        assertEquals("Office Contact already exist!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starMarksAFavouriteWhenDetailsCloseAndALongPressDeletesIt() throws Exception {
        openContact("Mette Lund");
        View star = screen(main).findViewById(R.id.img_add_favorite);
        assertFalse(star.isSelected());
        // The click changes only the star's state; the row count is read before and after back.
        click(main, R.id.img_add_favorite);
        assertTrue(star.isSelected());
        assertEquals("saved only when the details close", 0, favoriteRows());
        back(main);
        assertEquals(1, favoriteRows());

        click(main, R.id.img_switch_favorite);
        assertEquals(Arrays.asList("Mette Lund"), rows(main));
        // Details opened from Favourites show the star already selected, and the office info still
        // leads to the contact's office in Aarhus.
        tap(main, "Mette Lund");
        assertEquals("Mette Lund", detailName());
        assertTrue(screen(main).findViewById(R.id.img_add_favorite).isSelected());
        row(main, "Office").findViewById(R.id.img_info).performClick();
        settle();
        assertEquals("Aarhus - Freight Forwarding", detailName());
        back(main);
        assertEquals("Mette Lund", detailName());
        back(main);
        assertEquals("Favourites", title(main));

        ListView list = list(main);
        // The long-press listener is called directly with position 0 and ID 0, the only row; its
        // Delete dialog removes the favourite from table and list when the positive button is
        // clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, row(main, "Mette"), 0, 0);
        assertEquals("Delete", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, favoriteRows());
        assertEquals(0, rows(main).size());
        assertEquals(View.VISIBLE, screen(main).findViewById(R.id.txt_nodata).getVisibility());
    }

    @Test
    public void unmarkingTheStarRemovesTheFavourite() throws Exception {
        openContact("Mette Lund");
        click(main, R.id.img_add_favorite);
        back(main);
        // After back the Contacts list is shown again, so the contact is tapped there; unmarking
        // the star and closing the details deletes the saved row.
        tap(main, "Mette Lund");
        click(main, R.id.img_add_favorite);
        back(main);
        assertEquals(0, favoriteRows());
    }
}

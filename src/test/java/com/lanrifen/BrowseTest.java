/*
 * Walks MainActivity's browsing paths on the seeded directory: tab switching, the service and
 * country drill-downs to offices and their contacts, the A-to-Z contact list and search. Every
 * test seeds and starts through start() or the AppTest helpers, checks the top screen after each
 * tap, click or back, and follows the exact step-by-step way back to the exit dialog.
 */
package com.lanrifen;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrifen.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTest {

    private MainActivity main;

    private MainActivity start() throws Exception {
        seedDirectory();
        return main = startMain();
    }

    private String detailName() {
        // The name on the details screen that is on top.
        return ((TextView) screen(main).findViewById(R.id.txt_name_detailed_contacts)).getText().toString();
    }

    private void search(String text) throws InterruptedException {
        ((EditText) screen(main).findViewById(R.id.txt_search_contacts)).setText(text);
        // setText runs the field's listeners; settle waits until the filtered list is shown.
        settle();
    }

    @Test
    public void tabsShowTheirScreensAndTheStartUpTabIsSelected() throws Exception {
        start();
        assertEquals("Services", title(main));
        assertTrue(main.findViewById(R.id.img_switch_service).isSelected());

        // The Services tab is left out: each click must also take its selection away, checked on
        // every round.
        int[] tabs = {R.id.img_switch_favorite, R.id.img_switch_countries, R.id.img_switch_contacts, R.id.img_switch_more};
        String[] titles = {"Favourites", "Countries", "Contacts", "More"};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(titles[i], title(main));
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertFalse(main.findViewById(R.id.img_switch_service).isSelected());
        }
        assertEquals(Arrays.asList("News", "Settings"), rows(main));

        // News is opened under More, then the Countries tab is chosen; back there must show the
        // exit dialog rather than return to News.
        tap(main, "News");
        click(main, R.id.img_switch_countries);
        back(main);
        assertEquals("a tab's root asks to exit", "Are you sure you want to exit?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aTurnedPhoneShowsOneScreenThatStillWorks() throws Exception {
        seedDirectory();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // recreate() destroys the activity and builds a new one as a turned phone does; the count
        // below makes sure restored screens do not pile on top of new ones.
        main = controller.recreate().get();
        settle();
        ViewGroup container = main.findViewById(R.id.layout_fragment_container);
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++)
            shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        assertEquals(1, shown);
        tap(main, "Freight Forwarding");
        assertEquals("Offices", title(main));
    }

    @Test
    public void byServiceToOfficesToTheOfficesContactsForThatServiceAndBack() throws Exception {
        start();
        tap(main, "Freight Forwarding");
        assertEquals("Offices", title(main));
        // Offices are named as city, dash, service, and only offices offering the tapped service
        // are listed.
        assertEquals(Arrays.asList("Aarhus - Freight Forwarding", "Santos - Freight Forwarding"), rows(main));

        tap(main, "Aarhus");
        assertEquals("Aarhus - Freight Forwarding", detailName());
        assertEquals(Arrays.asList("Contacts", "Phone", "E-Mail", "Address"), rows(main));

        tap(main, "Contacts");
        assertEquals("Contacts", title(main));
        // Only this office's contacts for the tapped service are listed.
        assertEquals(Arrays.asList("Mette Lund", "Peter Skov"), rows(main));

        tap(main, "Peter Skov");
        assertEquals("Peter Skov", detailName());

        // Each back undoes exactly one step, from contact to list to office to offices to
        // services, and the last one, at the tab's root, asks to exit.
        back(main);
        assertEquals(Arrays.asList("Mette Lund", "Peter Skov"), rows(main));
        back(main);
        assertEquals("Aarhus - Freight Forwarding", detailName());
        back(main);
        assertEquals(Arrays.asList("Aarhus - Freight Forwarding", "Santos - Freight Forwarding"), rows(main));
        back(main);
        assertEquals("Services", title(main));
        back(main);
        assertEquals("Are you sure you want to exit?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The negative button is the one that leaves: the activity then finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void byCountryToItsOfficesToTheOfficesContactsAndBack() throws Exception {
        start();
        click(main, R.id.img_switch_countries);
        assertEquals(Arrays.asList("Brazil", "Denmark", "Singapore"), rows(main));

        tap(main, "Denmark");
        // A country lists its offices of every service, so two services appear under Denmark.
        assertEquals(Arrays.asList("Aarhus - Freight Forwarding", "Copenhagen - Shipping Agency"), rows(main));
        tap(main, "Copenhagen");
        assertEquals("Copenhagen - Shipping Agency", detailName());
        tap(main, "Contacts");
        assertEquals(Arrays.asList("Anne Holm", "Claus Berg"), rows(main));
        tap(main, "Anne Holm");
        assertEquals("Anne Holm", detailName());

        back(main);
        // Two backs from the contact go past the contact list to the office, and the count below
        // checks that no list stays visible beneath it.
        back(main);
        assertEquals("the office comes back alone", "Copenhagen - Shipping Agency", detailName());
        ViewGroup container = main.findViewById(R.id.layout_fragment_container);
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++)
            shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        assertEquals("only the office shows", 1, shown);
        back(main);
        back(main);
        assertEquals("Countries", title(main));
    }

    @Test
    public void contactsListsEveryContactAToZWithLetterHeaders() throws Exception {
        start();
        click(main, R.id.img_switch_contacts);
        // Every contact of the directory, sorted by name.
        assertEquals(Arrays.asList("Anne Holm", "Bruno Alves", "Carla Souza", "Claus Berg", "Daniel Lim",
                "Mette Lund", "Peter Skov", "Ravi Kumar", "Sofia Ribeiro", "Wei Ling Tan"), rows(main));
        View carla = row(main, "Carla");
        // The first name under C shows the letter header; the next name under the same letter has
        // its header hidden.
        assertEquals(View.VISIBLE, carla.findViewById(R.id.alphabetic_seperator).getVisibility());
        assertEquals("C", ((TextView) carla.findViewById(R.id.lbl_toggle_discription)).getText().toString().trim());
        assertEquals(View.GONE, row(main, "Claus").findViewById(R.id.alphabetic_seperator).getVisibility());

        tap(main, "Ravi Kumar");
        assertEquals("Ravi Kumar", detailName());
        back(main);
        assertEquals("Contacts", title(main));
    }

    @Test
    public void searchFiltersByNameAndOfficesByCountryToo() throws Exception {
        start();
        // The typed line breaks are dropped, leaving SHIP, and matching ignores case, so it finds
        // Shipping Agency.
        search("SH\nIP\n");
        assertEquals("SHIP", ((EditText) screen(main).findViewById(R.id.txt_search_contacts)).getText().toString());
        assertEquals(Arrays.asList("Shipping Agency"), rows(main));
        search("zzz");
        assertEquals(0, rows(main).size());
        // An empty result shows the no-data text instead of a blank list.
        assertEquals(View.VISIBLE, screen(main).findViewById(R.id.txt_nodata).getVisibility());
        search("");
        // Clearing the search brings back all three services.
        assertEquals(3, rows(main).size());

        tap(main, "Freight Forwarding");
        // Offices also match on their country: brazil finds Santos though the word is not in its
        // row name.
        search("bra\nzil\n");
        assertEquals(Arrays.asList("Santos - Freight Forwarding"), rows(main));
        search("oslo");
        assertEquals(View.VISIBLE, screen(main).findViewById(R.id.txt_nodata).getVisibility());
    }
}

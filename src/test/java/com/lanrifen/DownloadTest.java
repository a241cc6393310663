/*
 * Robolectric tests of how the directory is fetched and kept: DirectoryUpdate downloads it, stores
 * it through GacDbAdapter, caches it in the GacResultSet singleton and then starts MainActivity.
 * The failure cases check which of the skip and retry buttons appear, depending on whether a
 * directory is already stored. State crosses tests through static fields, the GacResultSet
 * instance and Configuration.UPDATED_VERSION, so a test that needs an empty cache clears the
 * singleton with setStatic.
 */
package com.lanrifen;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.lanrifen.beans.GACBean;
import com.lanrifen.beans.app.Configuration;
import com.lanrifen.beans.app.Contact;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.ui.DirectoryUpdate;
import com.lanrifen.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTest {

    /**
     * Reads the status line that DirectoryUpdate writes during and after the download.
     */
    private static String task(DirectoryUpdate update) {
        return ((TextView) update.findViewById(R.id.txt_current_task)).getText().toString();
    }

    /**
     * True only for VISIBLE, so a button that is INVISIBLE or GONE counts as hidden.
     */
    private static boolean shown(DirectoryUpdate update, int id) {
        return update.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Looks the contact up by ID in the cached contact list; null means the cache lacks it, as for
     * a contact marked deleted.
     */
    private static GACBean cachedContact(int id) {
        return GacResultSet.instance().getBeanByID(id, GacResultSet.instance().getContactResults());
    }

    @Test
    public void firstDownloadStoresAndCachesTheDirectoryThenOpensMain() throws Exception {
        DirectoryUpdate update = Robolectric.buildActivity(DirectoryUpdate.class).setup().get();
        settle();

        Intent next = shadowOf(update).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The version stored from the server's answer; the counts below are the records per table
        // that reached the cache.
        assertEquals(555812959, Configuration.UPDATED_VERSION);
        assertEquals(3, GacResultSet.instance().getCountryResults().size());
        assertEquals(3, GacResultSet.instance().getServiceResults().size());
        assertEquals(5, GacResultSet.instance().getLocationResults().size());
        assertEquals(10, GacResultSet.instance().getContactResults().size());
        assertEquals(10, GacResultSet.instance().getLocationServiceResults().size());
        assertEquals(2, GacResultSet.instance().getPortResults().size());
        assertEquals(4, GacResultSet.instance().getNewsResults().size());
    }

    @Test
    public void unreachableServerFailsTheFirstDownloadWithSkipOnly() throws Exception {
        // With nothing stored yet there is no directory to fall back to, so only skip is offered
        // and no activity starts.
        serverUnreachable();
        DirectoryUpdate update = Robolectric.buildActivity(DirectoryUpdate.class).setup().get();
        settle();
        assertEquals("Update unsuccessful.. ?", task(update));
        assertTrue(shown(update, R.id.img_skip_download));
        assertFalse(shown(update, R.id.img_retry_download));
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void unreachableServerOffersRetryAndSkipToAStoredDirectory() throws Exception {
        Robolectric.buildActivity(DirectoryUpdate.class).setup();
        settle(); // the first download stores the directory; then a new process caches nothing yet
        // Nulling the singleton's static field empties the cache while the DB keeps the directory,
        // so the next DirectoryUpdate must rely on what was stored.
        setStatic(GacResultSet.class, "resultSet", null);
        serverUnreachable();
        DirectoryUpdate update = Robolectric.buildActivity(DirectoryUpdate.class).setup().get();
        settle();
        // A stored directory changes the message and makes retry visible as well as skip.
        assertEquals("Error while updating ?", task(update));
        assertTrue(shown(update, R.id.img_retry_download));

        click(update, R.id.img_skip_download);
        // Skip starts MainActivity; building it from that intent and finding 3 rows shows it reads
        // the stored directory.
        Intent next = shadowOf(update).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        assertEquals("skip opens the stored directory", 3, rows(main).size());
    }

    @Test
    public void backgroundUpdateFetchesAndStoresTheChangesAfterTheStoredVersion() throws Exception {
        seedDirectory();
        assertNull(cachedContact(40));
        GacDbAdapter db = new GacDbAdapter(app);
        db.startConnection();
        // Rolling the stored version back makes the start of MainActivity see a newer version and
        // fetch only the changes after the old one.
        db.revertVersionToOld();
        db.stopConnection();

        startMain();

        assertEquals(555812959, Configuration.UPDATED_VERSION);
        db.startConnection();
        // Contact 40 stays in the DB with Deleted set to "1", while the cache, checked below,
        // leaves it out; contact 33 comes back changed and 41 is new.
        Cursor deleted = db.query("Contact", null, "ID=?", new String[]{"40"}, null, null, null);
        assertTrue("the deleted contact came with the incremental update", deleted.moveToFirst());
        assertEquals("1", deleted.getString(deleted.getColumnIndex("Deleted")));
        deleted.close();
        db.stopConnection();
        assertNull(cachedContact(40));
        assertEquals("Head of Forwarding", ((Contact) cachedContact(33)).getTitle());
        assertNotNull(cachedContact(41));
    }

    @Test
    public void updateNowRunsTheDirectoryUpdateThenABackgroundUpdate() throws Exception {
        MainActivity main = open(R.id.img_switch_more, "Settings");

        withText(screen(main), "Update now").performClick();
        // Update now starts DirectoryUpdate for a result and marks the run as manual with the
        // ManuallyBGUpdate extra.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(started.intent.getBooleanExtra("ManuallyBGUpdate", false));
        DirectoryUpdate update = Robolectric.buildActivity(DirectoryUpdate.class, started.intent).setup().get();
        // The update ends asynchronously, so this polls isFinishing every 100 ms for at most 5 s.
        for (int waited = 0; waited < 5000 && !update.isFinishing(); waited += 100)
            Thread.sleep(100);
        settle();
        assertTrue(update.isFinishing());

        // Hands DirectoryUpdate's result code and intent back to MainActivity, which reports the
        // outcome by toast.
        shadowOf(main).receiveResult(started.intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        settle();
        assertEquals("Update completed sucessfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateNowOfflineOnlyAlerts() throws Exception {
        MainActivity main = open(R.id.img_switch_more, "Settings");
        // With no connection the button starts nothing and only shows the alert.
        offline();

        withText(screen(main), "Update now").performClick();

        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals("Unable to connect to the Internet",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

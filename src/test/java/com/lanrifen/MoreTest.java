/*
 * Robolectric tests of the More tab: the News list and its articles, the Settings screen, and push
 * registration at start. Settings are checked on screen and in the DB's Configuration table, read
 * back by config(). They are then applied by reloading them into the GacExtra singleton before a
 * new MainActivity starts. A news row shows whether its article was viewed only through its
 * background drawable, which background() reads.
 */
package com.lanrifen;

import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gcm.GCMRegistrar;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.ui.MainActivity;
import com.lanrifen.utils.GacExtra;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreTest extends AppTest {

    private MainActivity main;

    /**
     * Gives the drawable resource the row's background was created from; graylistborder marks an
     * unviewed article and whitelistborder a viewed one, as the news test shows.
     */
    private int background(View row) {
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }

    @Test
    public void newsIsRefreshedNewestFirstAndATapOpensTheArticleAndMarksItViewed() throws Exception {
        seedDirectory();
        main = startMain();
        // Emptying the cached news makes opening News fetch the list again, newest first.
        GacResultSet.instance().setNewsResults(new ArrayList<>());
        click(main, R.id.img_switch_more);
        tap(main, "News");

        assertEquals("News", title(main));
        assertEquals(Arrays.asList("Directory app update", "Copenhagen agency moves", "Santos extends opening hours",
                "New office in Tuas"), rows(main));
        View newest = row(main, "Directory app update");
        assertEquals("2026 December 01", ((TextView) newest.findViewById(R.id.txt_date)).getText().toString());
        assertEquals(R.drawable.graylistborder, background(newest));

        // Tapping loads the article's URL into the WebView; back on the list, only this row has
        // turned white.
        tap(main, "Directory app update");
        WebView web = screen(main).findViewById(R.id.wv_news);
        assertEquals("http://directory.example/news/84", shadowOf(web).getLastLoadedUrl());
        back(main);
        assertEquals("News", title(main));
        assertEquals(R.drawable.whitelistborder, background(row(main, "Directory app update")));
        assertEquals(R.drawable.graylistborder, background(row(main, "New office")));
        back(main);
        assertEquals("More", title(main));
    }

    @Test
    public void newsOfflineAlerts() throws Exception {
        seedDirectory();
        main = startMain();
        // Offline, opening News alerts yet still lists the 4 news items seeded earlier.
        offline();
        click(main, R.id.img_switch_more);
        tap(main, "News");
        assertEquals("Unable to connect to the Internet",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(4, rows(main).size());
    }

    /**
     * Reads one value of the Configuration table by Key on its own connection; null when no row
     * has the key.
     */
    private String config(String key) {
        GacDbAdapter db = new GacDbAdapter(app);
        db.startConnection();
        Cursor cursor = db.query("Configuration", null, "Key=?", new String[]{key}, null, null, null);
        String value = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("Value")) : null;
        cursor.close();
        db.stopConnection();
        return value;
    }

    @Test
    public void settingsAreSavedWhenLeftAndAppliedAtTheNextStart() throws Exception {
        main = open(R.id.img_switch_more, "Settings");
        Spinner tab = screen(main).findViewById(R.id.spin_default_tab_switcher);
        ToggleButton update = screen(main).findViewById(R.id.toggle_dir_update);
        // Defaults before any change: position 1, Services, and automatic directory update on.
        assertEquals(1, tab.getSelectedItemPosition());
        assertEquals("Services", tab.getSelectedItem().toString());
        assertTrue(update.isChecked());
        assertEquals("1.0.5", ((TextView) screen(main).findViewById(R.id.lbl_version_name)).getText().toString());

        tab.setSelection(4);
        update.setChecked(false);
        // Leaving Settings by back saves both choices as strings: position 4 and false.
        back(main);
        assertEquals("More", title(main));
        assertEquals("4", config("Default Fragment"));
        assertEquals("false", config("Directory Update"));

        // Reloads the saved settings into GacExtra as a new start would, so the next MainActivity
        // opens on position 4, News.
        GacExtra.instance().loadSettings(app);
        MainActivity next = startMain();
        assertEquals("News", title(next));
        // News belongs to the More tab, so that tab is selected and back leads to More.
        assertTrue("News is under More", next.findViewById(R.id.img_switch_more).isSelected());
        back(next);
        assertEquals("More", title(next));
        assertTrue(next.findViewById(R.id.img_switch_more).isSelected());
    }

    @Test
    public void startRegistersForPushPostsTheIdAndLogsPushedMessagesUnderAWakeLock() throws Exception {
        seedDirectory();
        main = startMain();
        // The id comes from registering at start; the second start must keep the same id.
        String id = GCMRegistrar.getRegistrationId(app);
        assertNotEquals("", id);
        startMain();
        assertEquals("the server took the id", id, GCMRegistrar.getRegistrationId(app));

        // The pushed message is logged under the PUSH tag, and no wake lock is left held once
        // settle() returns.
        GacExtra.displayMessage(main, "Directory updated");
        settle();
        assertTrue(ShadowLog.getLogsForTag("PUSH").stream().anyMatch(log -> log.msg.equals("Directory updated")));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // When the id cannot be posted the app unregisters, so the stored id becomes empty.
        serverUnreachable();
        startMain();
        assertEquals("a refused post unregisters", "", GCMRegistrar.getRegistrationId(app));
    }
}

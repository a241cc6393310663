/*
 * Tests of the start path: SplashScreen holds for three seconds, then opens DirectoryUpdate when
 * nothing is stored, or MainActivity once a directory is stored. nextFrom() polls an activity for
 * the next one it started, so the splash's timed hand-over can be awaited.
 */
package com.lanrifen;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.lanrifen.beans.GACBean;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.ui.DirectoryUpdate;
import com.lanrifen.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * Checks every 100 ms, settling first, until a start appears or waitMillis passes; waitMillis
     * 0 checks once, 5000 up to 51 times, and null means nothing started.
     */
    private Intent nextFrom(Activity activity, long waitMillis) throws InterruptedException {
        for (long waited = 0; waited <= waitMillis; waited += 100) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void firstStartWaitsOnTheSplashThenOpensTheDirectoryUpdate() throws Exception {
        long started = System.currentTimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // onKeyDown returning true means back is consumed and the splash stays.
        assertTrue("back is ignored", splash.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent next = nextFrom(splash, 5000);
        assertTrue("the splash shows for 3 s", System.currentTimeMillis() - started >= 3000);
        assertEquals(DirectoryUpdate.class.getName(), next.getComponent().getClassName());
    }

    private String afterTheSplash() throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Throws a NullPointerException if nothing starts within 4 s.
        return nextFrom(splash, 4000).getComponent().getClassName();
    }

    @Test
    public void storedDirectoryIsCachedFromTheDbBeforeMainOpens() throws Exception {
        DirectoryUpdate update = Robolectric.buildActivity(DirectoryUpdate.class).setup().get();
        // After the first download and MainActivity, the directory is both stored and cached.
        Robolectric.buildActivity(MainActivity.class, nextFrom(update, 0)).setup();
        settle();
        List<GACBean> cached = GacResultSet.instance().getServiceResults();
        assertEquals("a cached directory opens MainActivity", MainActivity.class.getName(), afterTheSplash());
        // The same list object shows the splash kept the cache instead of reloading it.
        assertSame(cached, GacResultSet.instance().getServiceResults());

        setStatic(GacResultSet.class, "resultSet", null); // a new process: nothing cached yet
        // With the cache cleared, the splash path rebuilds it from the DB before MainActivity
        // opens.
        assertEquals(MainActivity.class.getName(), afterTheSplash());
        assertEquals(3, GacResultSet.instance().getServiceResults().size());
        assertNotNull(GacResultSet.instance().getNewsResults());
    }
}

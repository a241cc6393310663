package com.lanrifen;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.lanrifen.data.Data;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.db.DbBeanCreator;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.ui.DirectoryUpdate;
import com.lanrifen.ui.MainActivity;
import com.lanrifen.utils.GacExtra;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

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
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertTrue("back is ignored", splash.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Thread.sleep(2000);
        assertNull("still on the splash screen", nextFrom(splash, 0));
        Intent next = nextFrom(splash, 3000);
        assertEquals(DirectoryUpdate.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedDirectoryIsCachedFromTheDbBeforeMainOpens() throws Exception {
        seedDirectory();
        GacDbAdapter db = new GacDbAdapter(app);
        db.startConnection();
        db.insertRecord(new DbBeanCreator().createBean(Data.BeanType.CONFIG,
                new Object[]{-999, "Startup Screen", "false"}));
        db.stopConnection();
        setStatic(GacResultSet.class, "resultSet", null);
        SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("the first start downloads again", DirectoryUpdate.class.getName(),
                nextFrom(first, 0).getComponent().getClassName());

        GacExtra.instance().setSharedPrefAppStart(first, false);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextFrom(splash, 2000);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, GacResultSet.instance().getServiceResults().size());
        assertNotNull(GacResultSet.instance().getNewsResults());

        GacResultSet.instance().setFavoriteResults(new java.util.ArrayList<>());
        SplashScreen cached = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("a cached directory opens MainActivity at once", MainActivity.class.getName(),
                nextFrom(cached, 0).getComponent().getClassName());
    }
}

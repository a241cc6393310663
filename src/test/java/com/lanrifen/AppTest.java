/*
 * Gives Robolectric tests a shared base: freshApp resets shared state, seedDirectory fills the
 * database and caches from the service, and startMain or open launch MainActivity on that data.
 * Tests drive screens with tap, click and back, each ending in settle so the next read sees the
 * finished result, and read them through screen, list, rows, row and title. quiet restores the
 * hosts file after each test.
 */
package com.lanrifen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrifen.beans.app.Article;
import com.lanrifen.beans.app.Configuration;
import com.lanrifen.data.GacResultSet;
import com.lanrifen.db.adapter.GacDbAdapter;
import com.lanrifen.interfaces.GACListViewCompatible;
import com.lanrifen.json.JSONUrlParser;
import com.lanrifen.json.JsonResponseHandler;
import com.lanrifen.ui.MainActivity;
import com.lanrifen.ui.fragments.GacFragment;
import com.lanrifen.ui.fragments.SettingsFragment;
import com.lanrifen.utils.GacExtra;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import phone.ContactsProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh app: the app's singletons and static settings back at their start
 * values, the phone's contacts provider registered, and AsyncTask work run in turn and counted so
 * that settle() can wait for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String SERVICE = "https://directory.example/OpenWebServices/MobileDirectory.svc/";
    /**
     * The JDK resolves host names through the file named by the jdk.net.hosts.file system
     * property, so writing it changes where the service's host names lead for the whole test JVM.
     */
    private static final Path HOSTS = Paths.get(System.getProperty("jdk.net.hosts.file"));

    protected Application app;
    /**
     * Count of AsyncTask jobs queued or running on pool; settle treats zero as no background work
     * left.
     */
    private final AtomicInteger running = new AtomicInteger();
    /** One at a time, as AsyncTask.execute() runs them on the phone. */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static fields can keep their values from one test to the next in the same class loader,
        // so these are cleared and the settings below set again before every test.
        setStatic(GacResultSet.class, "resultSet", null);
        setStatic(GacExtra.class, "gacExtra", null);
        Configuration.UPDATED_VERSION = -998;
        SettingsFragment.START_UP_SCREEN_ENABLED = true;
        SettingsFragment.DIRECTORY_UPDATE_ENABLED = true;
        SettingsFragment.START_UP_TAB_INDEX = 1;
        // Registers ContactsProvider under the system contacts authority, so the app's contact
        // inserts and DetailsTest's contact queries reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Each job is counted before it is queued, so settle cannot see zero between the call and
        // the job's start.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a job that throws still lowers the count; otherwise settle
                    // would wait out its full round limit.
                    running.decrementAndGet();
                }
            });
        });
    }

    @After
    public void quiet() throws Exception {
        // Waits for outstanding jobs first, since shutdown only stops new ones from being
        // accepted.
        settle();
        pool.shutdown();
        // Puts the normal hosts file back so a test that called serverUnreachable does not leave
        // the next one cut off.
        Files.copy(Paths.get("stubs/hosts"), HOSTS, StandardCopyOption.REPLACE_EXISTING);
    }

    /** The directory's host names now lead where nothing listens. */
    protected static void serverUnreachable() throws Exception {
        Files.writeString(HOSTS, "127.0.0.2 directory.example api.directory.example\n");
    }

    /** The phone has no network connection. */
    protected void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network the manager reports is replaced by a disconnected one of the same type, so
        // any connectivity check sees no connection.
        for (NetworkInfo info : connectivity.getAllNetworkInfo())
            shadowOf(connectivity).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField finds only this class's own fields and throws NoSuchFieldException for
        // a wrong name; set takes a null target because the field is static.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper and waits for background work until both are quiet. */
    protected void settle() throws InterruptedException {
        // Each round idles the main looper, then checks the job count; a round with jobs running
        // resets quietRounds to zero. Three quiet rounds are needed because a finished job may
        // have just posted its result to the looper. Counts of 1, 0, 0, 0 end the loop after four
        // rounds; the 1500-round cap, at least 30 seconds of sleep, stops a job that never ends.
        for (int quietRounds = 0, i = 0; quietRounds < 3 && i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quietRounds = running.get() == 0 ? quietRounds + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** Stores and caches the server's full directory and articles, as DirectoryUpdate does. */
    protected void seedDirectory() {
        JSONUrlParser parser = new JSONUrlParser();
        JsonResponseHandler handler = new JsonResponseHandler();
        handler.handleResponce(parser.parseUrl(SERVICE + "fullDirectory"));
        handler.handleNewsResponse(parser.parseUrl(SERVICE + "articles"));
        GacDbAdapter db = new GacDbAdapter(app);
        db.startConnection();
        db.insertAll(handler.getAllDataBeanList(), true);
        db.stopConnection();
        GacExtra.instance().loadSettings(app);
        GacExtra.instance().cacheAllData(app);
    }

    protected MainActivity startMain() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible; settle then waits
        // for the work it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Starts MainActivity on the stored directory, then opens a tab and taps the rows named. */
    protected MainActivity open(int tab, String... rows) throws InterruptedException {
        seedDirectory();
        MainActivity main = startMain();
        // The tab is clicked and each row tapped in turn, each settling first, so every name is
        // looked up in the list the previous tap opened.
        click(main, tab);
        for (String row : rows)
            tap(main, row);
        return main;
    }

    /** The topmost screen shown in MainActivity's fragment container. */
    protected static View screen(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.layout_fragment_container);
        // Walks from the last child back, since later-added screens sit on top of earlier ones;
        // hidden screens are skipped.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE)
                return container.getChildAt(i);
        }
        throw new AssertionError("no screen shown");
    }

    protected static ListView list(Activity activity) {
        View screen = screen(activity);
        ListView list = screen.findViewById(R.id.list_contacts);
        // Falls back to list_contact_deatils when the top screen has no list_contacts.
        return list != null ? list : screen.findViewById(R.id.list_contact_deatils);
    }

    protected static String title(Activity activity) {
        return ((TextView) screen(activity).findViewById(R.id.txt_bean_content)).getText().toString();
    }

    /** The names of the shown list's rows. */
    protected static List<String> rows(Activity activity) {
        Adapter adapter = list(activity).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Item types are tested in this order and the first match wins; any other item is cast
            // to GacFragment and throws ClassCastException if it is not one.
            names.add(item instanceof Article ? ((Article) item).getTitle()
                    : item instanceof GACListViewCompatible ? ((GACListViewCompatible) item).getName()
                    : item instanceof NameValuePair ? ((NameValuePair) item).getName()
                    : ((GacFragment) item).getFragmentName());
        }
        return names;
    }

    /** The row view of the shown list whose name starts with the given text. */
    protected static View row(Activity activity, String name) {
        ListView list = list(activity);
        int position = indexStartingWith(rows(activity), name);
        // getView with a null convert view builds a new row view from the adapter's current state,
        // not the one on screen, so its clicks run the listeners the adapter sets.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the shown list's row whose name starts with the given text. */
    protected void tap(Activity activity, String name) throws InterruptedException {
        ListView list = list(activity);
        int position = indexStartingWith(rows(activity), name);
        // performItemClick calls the list's item click listener with the view, position and ID a
        // real tap would pass.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        settle();
    }

    private static int indexStartingWith(List<String> names, String name) {
        for (int i = 0; i < names.size(); i++) {
            // Prefix match, first hit wins: "Office" finds "Office - Directory Denmark", and a
            // prefix shared by two rows picks the upper one.
            if (names.get(i).startsWith(name))
                return i;
        }
        throw new AssertionError("no row " + name + " in " + names);
    }

    protected void click(Activity activity, int viewId) throws InterruptedException {
        // Looks in the top screen first, since stacked screens can hold views with the same ID; a
        // view outside it, such as a tab button, is then found in the whole activity.
        View view = activity.findViewById(R.id.layout_fragment_container) != null
                ? screen(activity).findViewById(viewId) : null;
        (view != null ? view : activity.findViewById(viewId)).performClick();
        settle();
    }

    /** The view under root that shows exactly this text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    protected void back(Activity activity) throws InterruptedException {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }
}

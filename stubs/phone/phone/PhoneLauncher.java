/*
 * Start command's launcher: plays the phone's part for the app. It launches SplashScreen, then starts
 * each activity from the intent the app sends, idling the main looper and waiting for the app's
 * background work, and prints what the screen shows at the end: the shown tab's title and its list
 * rows. It registers the contacts provider stand-in, as the phone has one. Run by stubs/start.sh.
 */
package phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrifen.R;
import com.lanrifen.SplashScreen;
import com.lanrifen.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a single Robolectric test: each activity's next started intent, polled every
 * 100 ms for up to 60 seconds, picks the class to build next until a MainActivity appears, or the
 * run fails. Printing walks only the visible children of the fragment container and joins each
 * list row's visible, non-empty TextView texts in depth-first order.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

    @Test
    public void launch() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = start(SplashScreen.class, intent);
        while (!(activity instanceof MainActivity)) {
            Intent next = waitForNextActivity(activity, 60000);
            if (next == null)
                throw new IllegalStateException(activity.getClass().getSimpleName() + " started nothing");
            activity = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        settle(5000);
        printScreen(activity);
    }

    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        System.out.println("phone: starting " + cls.getSimpleName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(100);
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void printScreen(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.layout_fragment_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View screen = container.getChildAt(i);
            if (screen.getVisibility() != View.VISIBLE)
                continue;
            TextView title = screen.findViewById(R.id.txt_bean_content);
            System.out.println("== " + (title != null ? title.getText() : "") + " ==");
            ListView list = screen.findViewById(R.id.list_contacts);
            ListAdapter adapter = list != null ? list.getAdapter() : null;
            for (int row = 0; adapter != null && row < adapter.getCount(); row++)
                System.out.println("  " + String.join(" | ", texts(adapter.getView(row, null, list), new ArrayList<>())));
        }
    }

    private static List<String> texts(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE)
            return found;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            found.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }
}

/*
 * Base for the Robolectric tests: before each test it clears the app's static singletons and the
 * BaseActivity flag so no state carries over. Its helpers start an activity and run the main
 * looper, and they check or follow the activity the app started next. The shadow application
 * queues started intents, and nextStarted and assertNothingStarted each remove one, so tests must
 * take them in the order the app started them. clickPopupItem finds an open popup's list among the
 * window manager's root views.
 */
package com.example.allemailaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.base.DataBaseHandler;
import com.example.allemailaccess.database.AllEmailAccessHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: a fresh process for each test, and starting screens as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Set again before every test by newProcess.
     */
    protected Application app;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test is a new process: the app's singletons and statics start empty again.
        Field helper = AllEmailAccessHelper.class.getDeclaredField("allEmailAccessHelper");
        helper.setAccessible(true);
        // The previous helper's close() is called before its reference is dropped.
        if (helper.get(null) != null) ((AllEmailAccessHelper) helper.get(null)).close();
        // Nulling the static fields drops the instances built during earlier tests.
        setStatic(AllEmailAccessHelper.class, "allEmailAccessHelper", null);
        setStatic(DataBaseHandler.class, "instance", null);
        // This public static flag on BaseActivity is reset so one test's value does not reach the
        // next.
        BaseActivity.isMainMenuPassword = false;
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, and a renamed field fails
     * here with NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        // Runs every task already due on the paused main looper; unlike AppStart's idleFor it does
        // not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, and idle() then runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity the app started, which must be of the given class. */
    protected Intent nextStarted(Class<? extends Activity> type) {
        // Idles first, so starts posted to the looper are already in the queue when it is read.
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Brings up the next activity the app started, as the system would. */
    protected <T extends Activity> T follow(Class<T> type) {
        return start(type, nextStarted(type));
    }

    protected void assertNothingStarted() {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Comparing components makes a failure name the activity that was started, rather than
        // only report a non-null intent.
        assertEquals(null, intent == null ? null : intent.getComponent());
    }

    protected static void clickListItem(ListView listView, int position) {
        // getChildAt counts visible children, which matches the adapter position only while the
        // list is scrolled to the top.
        listView.performItemClick(listView.getChildAt(position), position, listView.getItemIdAtPosition(position));
        idle();
    }

    /** Clicks the item of the shown popup menu (androidx PopupMenu) that has the given title. */
    @SuppressWarnings("unchecked")
    protected static void clickPopupItem(String title) throws Exception {
        idle();
        // WindowManagerGlobal is hidden API and is reached by reflection; its mViews list holds
        // the root view of every added window, popups included.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(instance);
        // Walks from the last added root backwards, so the newest window, normally the open popup,
        // is searched before the activity beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = findList(roots.get(i));
            if (list != null) {
                for (int p = 0; p < list.getCount(); p++) {
                    // Expects the list's items to be MenuItem objects and compares titles as
                    // strings; a missing title throws the AssertionError below.
                    if (title.equals(String.valueOf(((android.view.MenuItem) list.getItemAtPosition(p)).getTitle()))) {
                        clickListItem(list, p);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no popup menu item " + title);
    }

    /**
     * Depth first; the first ListView found in a root is returned and any later one is ignored.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * Tests the account-choice flow. openFromStart takes the app's own start path into
 * EditEmailListActivity. The tests then tick rows through clickListItem, press Done, and follow to
 * MainActivity. They check the saved selection, the shown list, and the ACTION_VIEW intent for a
 * tapped row. The first open also seeds the rows from the app's string arrays, which the
 * assertions compare against.
 */
package com.example.allemailaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.allemailaccess.activity.EditEmailListActivity;
import com.example.allemailaccess.activity.MainActivity;
import com.example.allemailaccess.activity.SettingPage;
import com.example.allemailaccess.database.AllEmailAccessHelper;
import com.example.allemailaccess.model.EmailList;
import com.example.allemailaccess.utils.Prefs;
import com.example.allemailaccess.utils.Utils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Choosing accounts, and opening one from the main screen. */
public class EmailListTest extends AppTestCase {

    /** The account list as the start opens it (Utils.startActivity from a launching screen). */
    private EditEmailListActivity openFromStart() {
        // SettingPage is only built, not set up; it serves as the Activity handed to
        // Utils.startActivity, and follow then takes that start from the queue.
        Utils.startActivity(Robolectric.buildActivity(SettingPage.class).get());
        return follow(EditEmailListActivity.class);
    }

    private static ListView list(android.app.Activity activity) {
        return activity.findViewById(R.id.email_list);
    }

    @Test
    public void chooseAccountsThenOpenOne() {
        EditEmailListActivity edit = openFromStart();
        // The first open seeded the rows and set DB_INSERTION.
        assertTrue(Prefs.getBooleanPref(app, Prefs.SETTINGS.DB_INSERTION, false));
        String[] names = app.getResources().getStringArray(R.array.email_names);
        ListView listView = list(edit);
        assertEquals(names.length, listView.getCount());
        // Expects the sorted list to begin with the first array name, unticked.
        assertEquals(names[0], listView.getItemAtPosition(0));
        assertFalse(listView.isItemChecked(0));

        // Ticks rows 2 and 0; the order of the clicks does not matter, because MainActivity shows
        // them sorted as names[0] then names[2].
        clickListItem(listView, 2);
        clickListItem(listView, 0);
        edit.findViewById(R.id.done).performClick();
        assertTrue(edit.isFinishing());
        // The helper reports a saved selection once Done has stored the ticks.
        assertTrue(AllEmailAccessHelper.getInstance(app).isDatabaseItemSelected());

        MainActivity main = follow(MainActivity.class);
        ListView selected = list(main);
        assertEquals(2, selected.getCount());
        assertEquals(names[0], selected.getItemAtPosition(0));
        assertEquals(names[2], selected.getItemAtPosition(1));

        // Position 1 in the main list is names[2], so the opened link must be email_links[2]; this
        // shows the link comes from the row, not from the click position.
        clickListItem(selected, 1);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getResources().getStringArray(R.array.email_links)[2], view.getDataString());
    }

    @Test
    public void noneTickedShowsAMessageAndStays() {
        EditEmailListActivity edit = openFromStart();
        // Done with no row ticked.
        edit.findViewById(R.id.done).performClick();
        assertEquals(app.getString(R.string.select_at_least_one_email), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNothingStarted();
        // Nothing was saved, so the helper reports no selection.
        assertFalse(AllEmailAccessHelper.getInstance(app).isDatabaseItemSelected());
    }

    @Test
    public void aSecondOpenKeepsTheTicksAndDoneFromMainJustFinishes() {
        EditEmailListActivity edit = openFromStart();
        clickListItem(list(edit), 1);
        edit.findViewById(R.id.done).performClick();
        // Kept as a controller so main can later be paused, stopped and resumed like a screen left
        // on the back stack.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
        MainActivity main = controller.get();

        shadowOf(main).clickMenuItem(R.id.menu_edit_list);
        // Moves main to the background, so the restart below runs onResume again.
        controller.pause().stop();
        Intent intent = nextStarted(EditEmailListActivity.class);
        // The default is true, so the assertion also fails if the extra is missing.
        assertFalse(intent.getBooleanExtra("isFromStart", true));
        EditEmailListActivity again = start(EditEmailListActivity.class, intent);
        ListView listView = list(again);
        // DB_INSERTION is already set, so nothing is seeded again; the ticks come from the saved
        // rows: 1 ticked, 0 not.
        assertTrue(listView.isItemChecked(1));
        assertFalse(listView.isItemChecked(0));
        assertEquals(app.getResources().getStringArray(R.array.email_names).length, listView.getCount());

        // Adds row 3 to row 1, making two saved selections.
        clickListItem(listView, 3);
        again.findViewById(R.id.done).performClick();
        assertTrue(again.isFinishing());
        // Opened from main with isFromStart false, so Done only finishes.
        assertNothingStarted();
        ArrayList<EmailList> rows = AllEmailAccessHelper.getInstance(app).fetchAllSelectedList();
        assertEquals(2, rows.size());

        // back on the main screen, onResume shows the new choice
        controller.restart().start().resume();
        // The reload in onResume shows rows 1 and 3.
        assertEquals(2, list(main).getCount());
    }

    @Test
    public void mainMenuOpensSettings() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        // nextStarted also asserts that the started activity is SettingPage.
        nextStarted(SettingPage.class);
    }
}

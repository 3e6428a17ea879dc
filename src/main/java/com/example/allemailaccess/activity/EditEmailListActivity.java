/*
 * Shows every stored web-mail row as a multiple-choice list and writes the ticks back to the
 * database when Done is pressed. On the first open it seeds the database from three parallel
 * string arrays, guarded by the DB_INSERTION flag. The static start helpers pack a start flag and
 * two mapper strings into extras. MainActivity reuses the package-level helper, and onDone reads
 * the flag back to decide whether to open MainActivity. Index i of emailLists and position i of
 * the list view must be the same row, because ticks are copied across by index.
 */
package com.example.allemailaccess.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.example.allemailaccess.R;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.database.AllEmailAccessHelper;
import com.example.allemailaccess.model.EmailList;
import com.example.allemailaccess.utils.Prefs;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every stored web-mail service with a tick; Done stores the ticks. The first open stores the
 * app's list of services.
 */
public class EditEmailListActivity extends BaseActivity {

    /**
     * These extra keys are shared with MainActivity through the package-level start. EmailListTest
     * reads "isFromStart" by its literal value.
     */
    static final String EXTRA_FROM_START = "isFromStart";
    static final String EXTRA_APP_MAPPER = "appMapper";
    static final String EXTRA_CURRENT_MAPPER = "currentMapper";

    private AllEmailAccessHelper helper;
    private ListView listView;
    /**
     * Kept in sorted order, so onDone can pair listView.isItemChecked(i) with emailLists.get(i).
     */
    private ArrayList<EmailList> emailLists;

    /**
     * isFromStart is true when the app's start opens the list: Done then goes on to MainActivity.
     */
    public static void start(Activity activity, boolean isFromStart, String appMapper, String currentMapper) {
        start(activity, EditEmailListActivity.class, isFromStart, appMapper, currentMapper);
    }

    /** Starts either screen of the account lists, with the start flag and the mappers as extras. */
    static void start(Activity activity, Class<? extends Activity> screen, boolean isFromStart, String appMapper, String currentMapper) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_FROM_START, isFromStart);
        intent.putExtra(EXTRA_APP_MAPPER, appMapper);
        intent.putExtra(EXTRA_CURRENT_MAPPER, currentMapper);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_email_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.select_email_title);
        setToolBar(toolbar);

        helper = AllEmailAccessHelper.getInstance(this);
        // The flag is written only after insertEmailList returns, so later opens read the stored
        // rows instead of seeding again.
        if (!Prefs.getBooleanPref(this, Prefs.SETTINGS.DB_INSERTION, false)) {
            insertEmailList();
            Prefs.setBooleanPref(this, Prefs.SETTINGS.DB_INSERTION, true);
        }
        emailLists = helper.fetchAll();
        // Sorting uses EmailList's own ordering. The adapter is built from this sorted list, which
        // keeps positions and indices aligned.
        Collections.sort(emailLists);

        ArrayList<String> names = new ArrayList<>();
        for (EmailList emailList : emailLists) {
            names.add(emailList.emailName);
        }
        listView = findViewById(R.id.email_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < emailLists.size(); i++) {
            // Checked state is stored as the strings "true" and "false". Any other value, null
            // included, shows the row unticked.
            listView.setItemChecked(i, "true".equals(emailLists.get(i).getChecked()));
        }

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
    }

    /**
     * Reads the three arrays in parallel by index, so subNames and links need at least as many
     * entries as names, or an index error is thrown. Each row gets the same decoded logo, its name
     * twice, its array index i, and "false".
     */
    private void insertEmailList() {
        Resources resources = getResources();
        String[] names = resources.getStringArray(R.array.email_names);
        String[] subNames = resources.getStringArray(R.array.email_sub_names);
        String[] links = resources.getStringArray(R.array.email_links);
        Bitmap logo = BitmapFactory.decodeResource(resources, R.drawable.ic_email_logo);
        for (int i = 0; i < names.length; i++) {
            helper.insertRow(new EmailList(names[i], logo, names[i], subNames[i], links[i], i, "false"));
        }
    }

    /**
     * Copies every tick into the rows first. If none is ticked, it shows a toast and returns
     * without saving, and the screen stays open. Otherwise it saves, and it opens MainActivity
     * with the two mappers only when started with isFromStart true.
     */
    private void onDone() {
        boolean isAnySelected = false;
        for (int i = 0; i < emailLists.size(); i++) {
            boolean isChecked = listView.isItemChecked(i);
            emailLists.get(i).setChecked(String.valueOf(isChecked));
            // Once any row is ticked the flag stays true; with ticks at 0 and 2 it is already true
            // after i = 0.
            isAnySelected |= isChecked;
        }
        if (!isAnySelected) {
            showToast(R.string.select_at_least_one_email);
            return;
        }
        // The whole list, ticked and unticked rows alike, goes to the helper.
        helper.updateSelectionColoumn(emailLists);
        Intent intent = getIntent();
        // The default is false, so an intent without the extra just finishes back to its caller.
        if (intent.getBooleanExtra(EXTRA_FROM_START, false)) {
            MainActivity.start(this, false, intent.getStringExtra(EXTRA_APP_MAPPER), intent.getStringExtra(EXTRA_CURRENT_MAPPER));
        }
        finish();
    }
}

/*
 * Shows the ticked accounts as plain list items and opens a tapped row's link with an ACTION_VIEW
 * intent. The list is reloaded from the database in every onResume, so returning from
 * EditEmailListActivity shows the new choice. The click listener is set once in onCreate but reads
 * the emailLists field, which each reload replaces. The menu leads to SettingPage, or to the
 * account editor with isFromStart false and empty mappers.
 */
package com.example.allemailaccess.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.example.allemailaccess.R;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.database.AllEmailAccessHelper;
import com.example.allemailaccess.model.EmailList;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the selected accounts; tapping one opens its link.
 */
public class MainActivity extends BaseActivity {

    private ListView listView;
    /**
     * Position i of the list view is emailLists.get(i) after each onResume, and the click listener
     * looks rows up here.
     */
    private ArrayList<EmailList> emailLists = new ArrayList<>();

    /**
     * Goes through EditEmailListActivity's package-level start, so both screens put the same extra
     * keys.
     */
    public static void start(Activity activity, boolean isFromStart, String appMapper, String currentMapper) {
        EditEmailListActivity.start(activity, MainActivity.class, isFromStart, appMapper, currentMapper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setToolBar(toolbar);
        listView = findViewById(R.id.email_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored link is parsed as is, and the system picks whatever activity handles
                // ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(emailLists.get(position).emailLink)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on create. Sorting matches the editor's order, so
        // rows ticked at editor positions 0 and 2 show here at positions 0 and 1.
        emailLists = AllEmailAccessHelper.getInstance(this).fetchAllSelectedList();
        Collections.sort(emailLists);
        ArrayList<String> names = new ArrayList<>();
        for (EmailList emailList : emailLists) {
            names.add(emailList.emailName);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_settings) {
            startActivity(new Intent(this, SettingPage.class));
            return true;
        } else if (id == R.id.menu_edit_list) {
            // Passing false means Done in the editor only finishes back here and does not open a
            // second MainActivity.
            EditEmailListActivity.start(this, false, "", "");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.example.allemailaccess.activity;

import android.os.Bundle;

import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.utils.Prefs;
import com.example.allemailaccess.utils.Utils;

/**
 * Opened by the splash while the lock is on: opens the chosen lock screen, or goes on when no
 * known lock type is stored.
 */
public class LaunchPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!openLockScreen(Prefs.getStringPref(this, Prefs.SETTINGS.LOCK_TYPE, ""))) {
            Utils.launchActivity(this);
        }
        finish();
    }
}

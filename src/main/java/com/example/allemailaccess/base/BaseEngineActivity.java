/*
 * A lighter base activity with its own static isMainMenuPassword flag, set and cleared at the same
 * points as BaseActivity's: set in onStop, cleared in onCreate, onBackPressed and finish.
 */
package com.example.allemailaccess.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class BaseEngineActivity extends AppCompatActivity {

    /**
     * Separate from BaseActivity.isMainMenuPassword; nothing in this class reads it.
     */
    public static boolean isMainMenuPassword = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMainMenuPassword = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isMainMenuPassword = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isMainMenuPassword = false;
    }

    @Override
    public void finish() {
        super.finish();
        isMainMenuPassword = false;
    }
}

/*
 * Reads a PIN from one text field when the toolbar's next item is chosen and checks it before
 * saving. A PIN that passes is stored as the saved password, with the lock type set to "PIN". Then
 * SetPassRecoveryActivity opens with "PatternPin" set to "Pin", and this screen finishes. The home
 * item only finishes and stores nothing.
 */
package com.example.allemailaccess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.example.allemailaccess.R;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.utils.Prefs;

/**
 * Sets a new PIN of 4 to 6 digits, then asks for the recovery question.
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText etPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        addActionBar(toolbar, getResources().getString(R.string.enter_pin));
        etPin = findViewById(R.id.etv_pin);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cml_change_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_next) {
            onNext();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onNext() {
        // trim drops surrounding spaces, so " 1234 " is checked and stored as "1234".
        String pin = etPin.getText().toString().trim();
        if (TextUtils.isEmpty(pin)) {
            etPin.setError(getResources().getString(R.string.pin_empty));
        } else if (!pin.matches("[0-9]{4,6}")) {
            etPin.setError(getResources().getString(R.string.pin_length));
        } else {
            // Both prefs are written before the recovery screen opens. finish() then takes this
            // screen off the back stack, so Back from recovery does not return to the PIN entry.
            Prefs.setStringPref(this, Prefs.SETTINGS.PREF_SAVE_PASSWORD, pin);
            Prefs.setStringPref(this, Prefs.SETTINGS.LOCK_TYPE, "PIN");
            Intent intent = new Intent(this, SetPassRecoveryActivity.class);
            intent.putExtra("PatternPin", "Pin");
            startActivity(intent);
            finish();
        }
    }
}

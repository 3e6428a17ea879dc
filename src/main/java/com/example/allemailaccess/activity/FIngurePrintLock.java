/*
 * On API 23 and later, creates a FingerprintHandler for this activity and gives it a callback that
 * rewrites the prompt text after a failed read. It then starts authentication with the system
 * fingerprint service. Below API 23 only the layout is shown and nothing listens. FingerprintTest
 * shows the screen staying open after a failure and finishing after a later success.
 */
package com.example.allemailaccess.activity;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.example.allemailaccess.R;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.fingerprint.FingerprintHandler;

/**
 * Fingerprint lock screen: a recognised finger goes on through FingerprintHandler, and an
 * unrecognised one is told so while the sensor keeps listening.
 */
public class FIngurePrintLock extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_lock);
        final TextView textView = findViewById(R.id.fingerprint_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            FingerprintHandler fingerprintHandler = new FingerprintHandler(this);
            // The failure callback is registered before startAuth runs, so it is in place before
            // any read can be reported.
            fingerprintHandler.faildAuth(new FingerprintHandler.FailedCallBack() {
                @Override
                public void onFailedAuth() {
                    // Only the text changes and the activity is not finished, so the sensor can be
                    // tried again.
                    textView.setText(R.string.fingerprint_not_recognised);
                }
            });
            fingerprintHandler.startAuth(fingerprintManager, null, "1", null);
        }
    }
}

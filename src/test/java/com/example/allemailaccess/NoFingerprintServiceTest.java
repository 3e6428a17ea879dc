package com.example.allemailaccess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.example.allemailaccess.activity.SettingPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Choosing the fingerprint lock on a device without the fingerprint feature, which has no
 * fingerprint service at all. Its own class, as the other fingerprint tests fetch the service first
 * and the screens share it.
 */
public class NoFingerprintServiceTest extends AppTestCase {

    @Test
    public void fingerprintOptionSaysTheFingerprintLockIsNotSupported() {
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        start(SettingPage.class).findViewById(R.id.do_tastk_3).performClick();
        assertEquals(app.getString(R.string.phone_not_support_fingure_print),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

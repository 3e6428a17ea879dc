/*
 * Tests the fingerprint lock with Robolectric's ShadowFingerprintManager. The @Before step grants
 * the permission, takes the shadow of the app's fingerprint service and marks a sensor as present.
 * Each test then sets enrolment or hardware state before clicking the settings option do_tastk_3
 * or starting FIngurePrintLock. authenticationSucceeds and authenticationFails drive the callbacks
 * of the pending authentication, so the lock screen must be started before they are called.
 */
package com.example.allemailaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.example.allemailaccess.activity.EditEmailListActivity;
import com.example.allemailaccess.activity.FIngurePrintLock;
import com.example.allemailaccess.activity.SettingPage;
import com.example.allemailaccess.base.DataBaseHandler;
import com.example.allemailaccess.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Choosing the fingerprint lock, and the fingerprint lock screen. */
public class FingerprintTest extends AppTestCase {
    /**
     * The hardware and enrolment flags set on this shadow decide what the screens find when they
     * query the service.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void sensor() {
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
    }

    private static CharSequence alertTitle() {
        // Reads the most recent alert shown anywhere; with no alert shown, the shadowOf call
        // fails.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    @Test
    public void chooseFingerprintThenARecognisedFingerGoesOn() {
        // With no finger enrolled, the option shows the titled alert and a toast and leaves the
        // stored lock type at 0.
        sensor.setHasEnrolledFingerprints(false);
        SettingPage settings = start(SettingPage.class);
        settings.findViewById(R.id.do_tastk_3).performClick();
        assertEquals("No Fingerprints Registered", alertTitle());
        assertEquals(app.getString(R.string.fingureprint_setting), ShadowToast.getTextOfLatestToast());
        assertEquals(0, DataBaseHandler.getInstance(app).getLockType());

        // After enrolment the same click stores lock type 2 and the FINGUREPRINT pref, and turns
        // the show-password pref on.
        sensor.setHasEnrolledFingerprints(true);
        settings.findViewById(R.id.do_tastk_3).performClick();
        assertEquals(app.getString(R.string.set_fingireprint_deafault_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(2, DataBaseHandler.getInstance(app).getLockType());
        assertEquals("FINGUREPRINT", Prefs.getStringPref(app, Prefs.SETTINGS.LOCK_TYPE, ""));
        assertTrue(Prefs.getBooleanPref(app, Prefs.SETTINGS.PREF_SHOW_PASSWORD, false));

        FIngurePrintLock lock = start(FIngurePrintLock.class);
        // Success finishes the lock screen and starts EditEmailListActivity.
        sensor.authenticationSucceeds();
        assertTrue(lock.isFinishing());
        nextStarted(EditEmailListActivity.class);
    }

    @Test
    public void anUnrecognisedFingerIsToldAndTheLockKeepsWaiting() {
        FIngurePrintLock lock = start(FIngurePrintLock.class);
        // A failure only changes the prompt text, and the following success still finishes the
        // screen, so listening goes on after a failed read.
        sensor.authenticationFails();
        assertEquals(app.getString(R.string.fingerprint_not_recognised),
                ((TextView) lock.findViewById(R.id.fingerprint_text)).getText().toString());
        assertFalse(lock.isFinishing());
        sensor.authenticationSucceeds();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void noSensorSaysTheFingerprintLockIsNotSupported() {
        // Here the service exists but reports no hardware, unlike NoFingerprintServiceTest, where
        // the service is absent. PIN is stored first to show the option leaves an earlier lock
        // type as it was.
        sensor.setIsHardwareDetected(false);
        Prefs.setStringPref(app, Prefs.SETTINGS.LOCK_TYPE, "PIN");
        start(SettingPage.class).findViewById(R.id.do_tastk_3).performClick();
        assertEquals(app.getString(R.string.phone_not_support_fingure_print),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, DataBaseHandler.getInstance(app).getLockType());
        assertEquals("PIN", Prefs.getStringPref(app, Prefs.SETTINGS.LOCK_TYPE, ""));
    }
}

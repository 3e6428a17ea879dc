/*
 * Checks behaviour reached through MainActivity: locking again on return from the background,
 * fragment result delivery, the progress dialog, the snackbar and toasts, alert dialogs that call
 * a DialogActionListner, and the storage permission flow. Activities are driven through
 * Robolectric ActivityControllers, so tests can pause, stop, restart and resume them in order. The
 * lock depends on two stored values, the PREF_SHOW_PASSWORD flag and the LOCK_TYPE string.
 */
package com.example.allemailaccess.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.allemailaccess.AppTestCase;
import com.example.allemailaccess.R;
import com.example.allemailaccess.activity.FIngurePrintLock;
import com.example.allemailaccess.activity.MainActivity;
import com.example.allemailaccess.activity.PasswordActivity;
import com.example.allemailaccess.activity.PasswordPageActivity;
import com.example.allemailaccess.activity.SettingPage;
import com.example.allemailaccess.interfaces.DialogActionListner;
import com.example.allemailaccess.interfaces.OnPermissionListener;
import com.example.allemailaccess.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Locking again on return, and the screen helpers of BaseActivity. */
public class BaseActivityTest extends AppTestCase {

    /**
     * Sets the activity up, then calls idle() so work posted during start-up has run before the
     * test acts.
     */
    private ActivityController<MainActivity> main() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Turns the lock on and picks its type. An empty type is used to test an unknown one.
     */
    private void lock(String type) {
        Prefs.setBooleanPref(app, Prefs.SETTINGS.PREF_SHOW_PASSWORD, true);
        Prefs.setStringPref(app, Prefs.SETTINGS.LOCK_TYPE, type);
    }

    /** The app goes to the background and comes back. */
    private static void backgroundAndBack(ActivityController<?> controller) {
        // Runs the lifecycle in the order a real trip away and back takes; any lock screen is
        // started on the way back.
        controller.pause().stop();
        controller.restart().start().resume();
    }

    @Test
    public void returningFromTheBackgroundOpensTheChosenLock() {
        lock("PIN");
        ActivityController<MainActivity> controller = main();
        backgroundAndBack(controller);
        Intent intent = nextStarted(PasswordPageActivity.class);
        // Only the NEW_TASK bit is tested, so other flags on the intent do not matter.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // one trip to the background locks once
        controller.restart();
        assertNothingStarted();

        lock("PATTERN");
        backgroundAndBack(controller);
        // The pattern lock gets the same key "2" that the launch screen sends.
        assertEquals("2", nextStarted(PasswordActivity.class).getStringExtra("key"));

        lock("FINGUREPRINT");
        backgroundAndBack(controller);
        nextStarted(FIngurePrintLock.class);
    }

    /**
     * showSplashPassword starts the lock screen matching the stored type, here the PIN page.
     */
    @Test
    public void splashPasswordOpensThePinLock() {
        lock("PIN");
        main().get().showSplashPassword();
        nextStarted(PasswordPageActivity.class);
    }

    /** Records the result of the activity it started. */
    public static class ResultFragment extends Fragment {
        /**
         * Holds the result code only for request 7. Any other request leaves 0, which fails
         * against RESULT_OK (-1).
         */
        int resultCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = requestCode == 7 ? resultCode : 0;
        }
    }

    /**
     * A fragment added to MainActivity starts an activity for a result. The result given back to
     * the activity must reach the fragment with its request code 7 intact.
     */
    @Test
    public void aFragmentGetsTheResultOfWhatItStarted() {
        MainActivity activity = main().get();
        ResultFragment fragment = new ResultFragment();
        activity.addFragment(fragment, false, android.R.id.content);
        idle();
        Intent intent = new Intent(app, SettingPage.class);
        fragment.startActivityForResult(intent, 7);
        shadowOf(activity).receiveResult(nextStarted(SettingPage.class), Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(Activity.RESULT_OK, fragment.resultCode);
    }

    /**
     * Neither the lock type alone, without the flag, nor the flag with an empty type starts a
     * lock.
     */
    @Test
    public void noLockWhenTheLockIsOffOrItsTypeUnknown() {
        ActivityController<MainActivity> controller = main();
        Prefs.setStringPref(app, Prefs.SETTINGS.LOCK_TYPE, "PIN");
        backgroundAndBack(controller);
        assertNothingStarted();
        lock("");
        backgroundAndBack(controller);
        assertNothingStarted();
    }

    /**
     * Going to Settings and back inside the app stops and resumes MainActivity without a lock. The
     * calls follow real navigation: Settings is set up before MainActivity stops, and it is
     * destroyed only after MainActivity resumes.
     */
    @Test
    public void movingBetweenTheAppsScreensDoesNotLock() {
        lock("PIN");
        ActivityController<MainActivity> controller = main();
        shadowOf(controller.get()).clickMenuItem(R.id.menu_settings);
        ActivityController<SettingPage> settings = Robolectric.buildActivity(SettingPage.class, nextStarted(SettingPage.class)).setup();
        controller.pause().stop();
        settings.get().onBackPressed();
        controller.restart().start().resume();
        settings.pause().stop().destroy();
        assertNothingStarted();
    }

    /**
     * loadProgressDialog shows a dialog that cannot be cancelled. After hideProgressDialog,
     * loading again leaves that dialog hidden, while showProgressDialog shows it.
     */
    @Test
    public void progressDialogShowsHidesAndComesBack() {
        MainActivity activity = main().get();
        activity.loadProgressDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        activity.hideProgressDialog();
        assertFalse(dialog.isShowing());
        activity.loadProgressDialog();
        assertFalse(dialog.isShowing());
        activity.showProgressDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void snackBarAndToasts() {
        MainActivity activity = main().get();
        View content = activity.findViewById(android.R.id.content);
        activity.showSnackBar(content, R.string.app_name);
        idle();
        TextView text = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.app_name), text.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.snakbar_text), text.getCurrentTextColor());
        // The message view sits two levels below the snackbar view that carries the background
        // colour.
        View bar = (View) text.getParent().getParent();
        assertEquals(ContextCompat.getColor(app, R.color.snakbar_bg), ((ColorDrawable) bar.getBackground()).getColor());

        // An empty string shows no toast at all.
        activity.showToast("");
        assertNull(ShadowToast.getLatestToast());
        activity.showToast(R.string.done);
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }

    /**
     * In the two-button form, the positive click reports ok and a cancel reports cancel. In the
     * four-argument form, the negative button reports cancel too. The one-argument form only sets
     * the message.
     */
    @Test
    public void alertDialogsReportTheirButtons() {
        MainActivity activity = main().get();
        List<String> calls = new ArrayList<>();
        DialogActionListner listener = new DialogActionListner() {
            @Override
            public void onPositiveButton() {
                calls.add("ok");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        AlertDialog dialog = activity.showAlertErrorString("Message", "Grant", listener);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.showAlertErrorString("Message", "Grant", listener).cancel();
        activity.showAlertErrorString("Title", "Message", "Yes", "No", listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // List equality also checks the order of the three calls.
        assertEquals(List.of("ok", "cancel", "cancel"), calls);
        activity.showAlertErrorString("Plain");
        assertEquals("Plain", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Permission requests go out with code 199. A grant passes the permission name to the listener
     * and shows a toast. A denial shows a dialog naming the permission, and cancelling that dialog
     * finishes the activity.
     */
    @Test
    public void storagePermissionIsReportedToTheListener() {
        MainActivity activity = main().get();
        List<String> granted = new ArrayList<>();
        activity.enableLocation(new OnPermissionListener() {
            @Override
            public void onPermissionDenied() {
                granted.add("denied");
            }

            @Override
            public void onPermissionGranted(String requestType) {
                granted.add(requestType);
            }
        });
        activity.requestStoragePermission();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(write[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(199, write, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(write[0]), granted);
        assertEquals("Permission granted!!", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(199, write, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog deny = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(deny).getMessage().toString().contains(write[0]));
        deny.cancel();
        idle();
        assertTrue(activity.isFinishing());
        // Only the grant was recorded; a call to onPermissionDenied would have added a second
        // entry.
        assertEquals(1, granted.size());
    }
}

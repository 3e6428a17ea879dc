/*
 * Starts the app's launcher activity, the splash, and checks where it goes next. On first run it
 * waits for a Start click. On later runs it moves on by itself after a delay, to the account list,
 * the main screen or the launch lock depending on stored state. Run state is set through
 * GCMPreferences and Prefs before launch. The clock is moved by idling the main Looper's shadow.
 */
package com.example.allemailaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.allemailaccess.activity.EditEmailListActivity;
import com.example.allemailaccess.activity.LaunchPasswordActivity;
import com.example.allemailaccess.activity.MainActivity;
import com.example.allemailaccess.activity.SplashActivityV3;
import com.example.allemailaccess.database.AllEmailAccessHelper;
import com.example.allemailaccess.model.EmailList;
import com.example.allemailaccess.utils.Prefs;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.fcm.GCMPreferences;

/** The launcher's splash and where it goes on to. */
public class StartTest extends AppTestCase {

    /**
     * Builds the real launcher intent from the package manager and first asserts it resolves to
     * SplashActivityV3, so the manifest entry is covered too. Extras of a non-null intent are
     * copied in with putExtras.
     */
    private SplashActivityV3 launch(Intent intent) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivityV3.class.getName(), launcher.getComponent().getClassName());
        if (intent != null) launcher.putExtras(intent);
        return start(SplashActivityV3.class, launcher);
    }

    /**
     * Marks the first run as done, which is what makes the splash skip its Start and terms
     * layouts.
     */
    private void laterRun() {
        new GCMPreferences(app).setFirstTime(false);
    }

    /**
     * Advances the main looper by six seconds. That is past the splash's hand-off, which the
     * timing test places between 5.9 and 6.1 s.
     */
    private void waitSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
    }

    /**
     * On first run, the Start and terms layouts show and waiting starts nothing. Only the click
     * moves on: it clears the first-run flag, opens the account list and sets DB_INSERTION.
     */
    @Test
    public void firstRunShowsStartAndGoesOnToTheAccountList() {
        SplashActivityV3 splash = launch(null);
        View start = splash.findViewById(R.id.layoutStart);
        assertTrue(start.isShown());
        assertTrue(splash.findViewById(R.id.layout_tnc).isShown());
        waitSplash();
        assertNothingStarted();

        start.performClick();
        assertTrue(splash.isFinishing());
        assertFalse(new GCMPreferences(app).isFirsttime());
        follow(EditEmailListActivity.class);
        assertTrue(Prefs.getBooleanPref(app, Prefs.SETTINGS.DB_INSERTION, false));
    }

    /**
     * With DB_INSERTION set and a row stored as selected (last argument "true"), a later run skips
     * the Start layouts and goes to MainActivity.
     */
    @Test
    public void laterRunGoesOnByItselfToMainOnceAccountsAreChosen() {
        laterRun();
        Prefs.setBooleanPref(app, Prefs.SETTINGS.DB_INSERTION, true);
        AllEmailAccessHelper.getInstance(app).insertRow(new EmailList("Gmail",
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888),
                "Gmail", "Google", "https://mail.google.com/", 0, "true"));
        // The start time is taken before launch, because setup already moves the clock.
        long t0 = android.os.SystemClock.uptimeMillis();
        SplashActivityV3 splash = launch(null);
        assertFalse(splash.findViewById(R.id.layoutStart).isShown());
        assertFalse(splash.findViewById(R.id.layout_tnc).isShown());
        // the splash's animation runs the clock on; its 6 s delay counts from its start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 5900 - android.os.SystemClock.uptimeMillis()));
        assertNothingStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        nextStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    /**
     * A back press followed by pause and stop must cancel the pending hand-off, so six seconds
     * later nothing has started.
     */
    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothing() {
        laterRun();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivityV3> splash = Robolectric.buildActivity(SplashActivityV3.class, launcher).setup();
        splash.get().getOnBackPressedDispatcher().onBackPressed();
        splash.pause().stop();
        waitSplash();
        assertNothingStarted();

        // home, then back to the splash: its delay starts again
        splash = Robolectric.buildActivity(SplashActivityV3.class, launcher).setup();
        splash.pause().stop();
        waitSplash();
        assertNothingStarted();
        // The six seconds idled while stopped started nothing, so the account list opened after
        // this second wait comes from the resumed splash.
        splash.restart().start().resume();
        waitSplash();
        nextStarted(EditEmailListActivity.class);
    }

    @Test
    public void laterRunWithNothingChosenGoesToTheAccountList() {
        laterRun();
        launch(null);
        waitSplash();
        Intent intent = nextStarted(EditEmailListActivity.class);
        assertTrue(intent.getBooleanExtra("isFromStart", false));
    }

    /**
     * With the password flag on, a later run goes to the launch lock instead of any content
     * screen.
     */
    @Test
    public void passwordOnGoesToTheLaunchLock() {
        laterRun();
        Prefs.setBooleanPref(app, Prefs.SETTINGS.PREF_SHOW_PASSWORD, true);
        launch(null);
        waitSplash();
        nextStarted(LaunchPasswordActivity.class);
    }

    /**
     * Launch extras click_type and click_value are passed on to the account list under appMapper
     * and currentMapper.
     */
    @Test
    public void clickTypeAndValueAreHandedOn() {
        laterRun();
        Intent extras = new Intent().putExtra("click_type", "type1").putExtra("click_value", "value1");
        launch(extras);
        waitSplash();
        Intent intent = nextStarted(EditEmailListActivity.class);
        assertEquals("type1", intent.getStringExtra("appMapper"));
        assertEquals("value1", intent.getStringExtra("currentMapper"));
    }
}

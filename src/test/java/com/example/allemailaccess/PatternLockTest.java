/*
 * Tests PasswordActivity in the modes picked by its "key" extra, SettingPage's pattern option, and
 * RecoveryV3. Modes "1" and "3" ask for a pattern twice and save it, and mode "2" checks a stored
 * one. draw reads the pattern view's dot positions and circle bitmap by reflection and replays a
 * one-finger touch gesture over the chosen dots. A stored pattern is its 1-based dot numbers
 * joined, so dots 0, 1, 2, 5 give "1236". Lock types, recovery answers and the forgot-password
 * menu are checked against DataBaseHandler and Prefs.
 */
package com.example.allemailaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.allemailaccess.activity.EditEmailListActivity;
import com.example.allemailaccess.activity.PasswordActivity;
import com.example.allemailaccess.activity.RecoveryV3;
import com.example.allemailaccess.activity.SettingPage;
import com.example.allemailaccess.base.DataBaseHandler;
import com.example.allemailaccess.utils.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting a pattern, the pattern lock, and its recovery. */
public class PatternLockTest extends AppTestCase {

    /**
     * Looks the field up on the object's own class only, so a field declared on a superclass would
     * not be found.
     */
    private static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Draws through the given dots (0 to 8, row by row) with one finger, as a user would. */
    private static void draw(PasswordActivity activity, int... dots) throws Exception {
        // The pattern view is the first child of the login_pt_add layout.
        View view = ((LinearLayout) activity.findViewById(R.id.login_pt_add)).getChildAt(0);
        float[] xs = (float[]) field(view, "vertex_xaxis");
        float[] ys = (float[]) field(view, "vertex_yaxis");
        // Each touch lands at a dot's stored x and y plus half the unselected circle bitmap's
        // width.
        float half = ((Bitmap) field(view, "unselected_circle")).getWidth() / 2f;
        // The view is drawn onto this throwaway bitmap after every event, as a screen would redraw
        // it between touches.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        long time = SystemClock.uptimeMillis();
        // Runs dots.length + 1 times: DOWN on the first dot, MOVE over the rest, then UP repeating
        // the last. Dots 0, 1, 2, 5 give DOWN 0, MOVE 1, MOVE 2, MOVE 5, UP 5.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares one timestamp, with meta state 0.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, xs[dot] + half, ys[dot] + half, 0));
            view.draw(canvas);
        }
        // Runs what the gesture's end posted, such as a toast or an activity start.
        idle();
    }

    private PasswordActivity patternLock() {
        // Stores "1236", which is dots 0, 1, 2, 5, and opens the lock in mode "2".
        DataBaseHandler.getInstance(app).setPattern("1236");
        Intent intent = new Intent(app, PasswordActivity.class).putExtra("key", "2");
        return start(PasswordActivity.class, intent);
    }

    @Test
    public void setAPatternFromSettings() throws Exception {
        SettingPage settings = start(SettingPage.class);
        // In a fresh state the pattern option sets LOCK_TYPE to PATTERN and opens PasswordActivity
        // with key "3".
        settings.findViewById(R.id.do_tastk_2).performClick();
        assertEquals("PATTERN", Prefs.getStringPref(app, Prefs.SETTINGS.LOCK_TYPE, ""));
        Intent intent = nextStarted(PasswordActivity.class);
        assertEquals("3", intent.getStringExtra("key"));
        PasswordActivity activity = start(PasswordActivity.class, intent);
        TextView prompt = activity.findViewById(R.id.login_pattern_text);
        assertEquals(app.getString(R.string.pindi_drawyourpattern), prompt.getText().toString());

        // The first drawing switches the prompt to the redraw text. The matching second one saves
        // "1236", sets lock type 1, shows the reset toast and finishes.
        draw(activity, 0, 1, 2, 5);
        assertEquals("Redraw your lock pattern", prompt.getText().toString());
        draw(activity, 0, 1, 2, 5);
        assertTrue(activity.isFinishing());
        assertEquals("1236", DataBaseHandler.getInstance(app).getPattern());
        assertEquals(1, DataBaseHandler.getInstance(app).getLockType());
        assertEquals(app.getString(R.string.pass_reset_sucessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingANewPatternUndrawnFallsBackToThePinLock() {
        ActivityController<SettingPage> settings = Robolectric.buildActivity(SettingPage.class).setup();
        settings.get().findViewById(R.id.do_tastk_2).performClick();
        nextStarted(PasswordActivity.class);
        // Returning to settings without drawing leaves the lock type pref at PIN.
        settings.pause().stop().restart().start().resume();
        assertEquals("PIN", Prefs.getStringPref(app, Prefs.SETTINGS.LOCK_TYPE, ""));
    }

    @Test
    public void modeOneSavesTheConfirmedPatternToo() throws Exception {
        // Mode "1" saves a confirmed pattern the same way mode "3" does.
        PasswordActivity activity = start(PasswordActivity.class, new Intent(app, PasswordActivity.class).putExtra("key", "1"));
        draw(activity, 0, 1, 2, 5);
        draw(activity, 0, 1, 2, 5);
        assertTrue(activity.isFinishing());
        assertEquals("1236", DataBaseHandler.getInstance(app).getPattern());
    }

    @Test
    public void applyingTheStoredPatternKeepsThePin() {
        // With a pattern stored, a PIN saved and lock type 2, the option shows a dialog with the
        // stored pattern instead of opening the drawing screen.
        DataBaseHandler.getInstance(app).setPattern("1236");
        Prefs.setStringPref(app, Prefs.SETTINGS.PREF_SAVE_PASSWORD, "5678");
        DataBaseHandler.getInstance(app).setLockType(2);
        SettingPage settings = start(SettingPage.class);
        settings.findViewById(R.id.do_tastk_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the pattern digits separated by spaces.
        assertEquals("1 2 3 6", ((TextView) dialog.findViewById(R.id.password)).getText().toString());
        dialog.findViewById(R.id.apply).performClick();
        assertEquals("PATTERN", Prefs.getStringPref(app, Prefs.SETTINGS.LOCK_TYPE, ""));
        assertEquals("5678", Prefs.getStringPref(app, Prefs.SETTINGS.PREF_SAVE_PASSWORD, ""));
        // pattern recovery checks the answer of the pattern lock's type
        assertEquals(1, DataBaseHandler.getInstance(app).getLockType());
        assertTrue(((Switch) settings.findViewById(R.id.switchPassword)).isChecked());
    }

    @Test
    public void aShortPatternOrADifferentSecondDrawingStartsOver() throws Exception {
        PasswordActivity activity = start(PasswordActivity.class, new Intent(app, PasswordActivity.class).putExtra("key", "3"));
        TextView prompt = activity.findViewById(R.id.login_pattern_text);
        // Three dots are too few: a toast appears, the prompt is unchanged, and the next drawing
        // still counts as the first.
        draw(activity, 0, 1, 2);
        assertEquals("Drag upto to 4 circle to set your pattern.", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.pindi_drawyourpattern), prompt.getText().toString());

        draw(activity, 0, 1, 2, 5);
        // "1478" differs from the first drawing "1236", so the mismatch toast appears and the
        // prompt changes to the draw-lock-pattern text.
        draw(activity, 0, 3, 6, 7);
        assertEquals("Password dont match", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.pindi_drawyourlockpattern), prompt.getText().toString());
        // the next drawing is a first drawing again
        draw(activity, 0, 3, 6, 7);
        draw(activity, 0, 3, 6, 7);
        // Dots 0, 3, 6, 7 are stored as "1478".
        assertEquals("1478", DataBaseHandler.getInstance(app).getPattern());
    }

    @Test
    public void aSkippedDotInBetweenIsPartOfThePattern() throws Exception {
        PasswordActivity activity = start(PasswordActivity.class, new Intent(app, PasswordActivity.class).putExtra("key", "3"));
        // Each move passes over a dot in between: 0 to 2 crosses 1, 2 to 8 crosses 5, and 8 to 6
        // crosses 7. The view records 0, 1, 2, 5, 8, 7, 6, which is stored as "1236987".
        draw(activity, 0, 2, 8, 6);
        draw(activity, 0, 2, 8, 6);
        assertEquals("1236987", DataBaseHandler.getInstance(app).getPattern());
    }

    @Test
    public void patternLockLetsTheStoredPatternIn() throws Exception {
        PasswordActivity activity = patternLock();
        assertEquals(app.getString(R.string.pindi_enter_yoursecurity),
                ((TextView) activity.findViewById(R.id.headertext)).getText().toString());
        // A wrong pattern gives the wrong-attempt toast and starts nothing; the stored one then
        // finishes the lock and opens the account editor.
        draw(activity, 0, 3, 6, 7);
        assertEquals(app.getString(R.string.pindi_wrongattempt), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNothingStarted();
        draw(activity, 0, 1, 2, 5);
        assertTrue(activity.isFinishing());
        nextStarted(EditEmailListActivity.class);
    }

    @Test
    public void theDrawnAndStoredPatternsStayOutOfTheLog() throws Exception {
        // The console is kept so the finally block restores it even if a drawing throws.
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed is in the buffer before it is searched.
        System.setOut(new PrintStream(log, true));
        try {
            PasswordActivity activity = patternLock();
            draw(activity, 0, 3, 6, 7);
            draw(activity, 0, 1, 2, 5);
        } finally {
            System.setOut(console);
        }
        // Neither the stored pattern nor the wrong one may appear in anything printed to
        // System.out while the lock runs.
        assertFalse(log.toString().contains("1236"));
        assertFalse(log.toString().contains("1478"));
    }

    @Test
    public void forgotPatternMenu() throws Exception {
        // With no security question saved, the option menu view is not shown.
        assertFalse(patternLock().findViewById(R.id.optionMenu).isShown());

        Prefs.setStringPref(app, Prefs.SETTINGS.PREF_SECURITY_QUESTION, "Pet name");
        PasswordActivity activity = patternLock();
        activity.findViewById(R.id.optionMenu).performClick();
        // A question without an answer makes forgot-password show the security_not_ans toast
        // instead of opening recovery.
        clickPopupItem(app.getString(R.string.forgot_password));
        assertEquals(app.getString(R.string.security_not_ans), ShadowToast.getTextOfLatestToast());

        // Once an answer is saved, the same menu item opens RecoveryV3.
        Prefs.setStringPref(app, Prefs.SETTINGS.PREF_SECURITY_ANSWER, "Rexy");
        activity.findViewById(R.id.optionMenu).performClick();
        clickPopupItem(app.getString(R.string.forgot_password));
        nextStarted(RecoveryV3.class);
    }

    @Test
    public void patternRecoveryShowsThePatternAfterTheRightAnswer() {
        DataBaseHandler.getInstance(app).setPattern("1236");
        // Lock type 1 makes recovery check the prefs answer set below;
        // recoveryOfOtherLockTypesChecksTheStoredHint covers type 2.
        DataBaseHandler.getInstance(app).setLockType(1);
        Prefs.setStringPref(app, Prefs.SETTINGS.PREF_SECURITY_QUESTION, "Pet name");
        Prefs.setStringPref(app, Prefs.SETTINGS.PREF_SECURITY_ANSWER, "Rexy");
        RecoveryV3 recovery = start(RecoveryV3.class);
        assertEquals("Pet name", ((TextView) recovery.findViewById(R.id.hintQuestion)).getText().toString());
        EditText answer = recovery.findViewById(R.id.hintAnswer);
        View submit = recovery.findViewById(R.id.submit);

        // An answer of only spaces gets the please-enter error on the field.
        answer.setText("   ");
        submit.performClick();
        assertEquals(app.getString(R.string.pindi_please_enter_your_hint), String.valueOf(answer.getError()));
        // A wrong answer shows an alert with the wrong-answer message.
        answer.setText("Rover");
        submit.performClick();
        assertEquals(app.getString(R.string.pindi_wrong_answer),
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        answer.setText("Rexy");
        submit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1 2 3 6", ((TextView) dialog.findViewById(R.id.password)).getText().toString());
        // Apply after the right answer finishes recovery and opens PasswordActivity in mode "2".
        dialog.findViewById(R.id.apply).performClick();
        assertTrue(recovery.isFinishing());
        assertEquals("2", nextStarted(PasswordActivity.class).getStringExtra("key"));
    }

    @Test
    public void recoveryOfOtherLockTypesChecksTheStoredHint() {
        DataBaseHandler.getInstance(app).setPattern("1236");
        // With type 2, the hint stored by setHintans is checked; no prefs answer is set in this
        // test.
        DataBaseHandler.getInstance(app).setLockType(2);
        DataBaseHandler.getInstance(app).setHintans("Blue");
        RecoveryV3 recovery = start(RecoveryV3.class);
        EditText answer = recovery.findViewById(R.id.hintAnswer);
        answer.setText("Green");
        recovery.findViewById(R.id.submit).performClick();
        // The wrong answer shows an alert, which is dismissed so the next check can tell whether a
        // new one appears.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        answer.setText("Blue");
        recovery.findViewById(R.id.submit).performClick();
        // The latest alert is still the dismissed one, so a false isShowing means no new alert
        // appeared; the pattern dialog opens instead.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("1 2 3 6", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.password)).getText().toString());
    }
}

/*
 * Drives the PIN lock screens through Robolectric. It covers the settings switch and dialog that
 * turn the lock on, the change-PIN and recovery-question screens, the keypad lock page, the
 * forgot-PIN flow, and the launch screen that picks a lock by its stored type. Each test first
 * seeds Prefs through setPin or setQuestion, then starts an activity and reads the outcome from
 * error texts, toasts, started intents and Prefs. The dialog helpers read whichever dialog
 * ShadowDialog reports as latest, so they must run right after the click that shows it. Keypad
 * buttons are found by their shown label, not by id.
 */
package com.example.allemailaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.allemailaccess.activity.ChangePasswordActivity;
import com.example.allemailaccess.activity.EditEmailListActivity;
import com.example.allemailaccess.activity.FIngurePrintLock;
import com.example.allemailaccess.activity.LaunchPasswordActivity;
import com.example.allemailaccess.activity.PasswordActivity;
import com.example.allemailaccess.activity.PasswordPageActivity;
import com.example.allemailaccess.activity.SetPassRecoveryActivity;
import com.example.allemailaccess.activity.SettingPage;
import com.example.allemailaccess.fragments.PassRecoveryFragment;
import com.example.allemailaccess.utils.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The PIN lock, its recovery question, and the launch lock. */
public class PinLockTest extends AppTestCase {

    /**
     * Resolves a string resource through the app context, so assertions compare against the same
     * text the screens show.
     */
    private String text(int id) {
        return app.getString(id);
    }

    /**
     * Reads the password text view of the most recently shown dialog. The tests expect the PIN
     * spaced out there, so a stored "1234" reads as "1 2 3 4".
     */
    private static String shownPassword() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.password)).getText().toString();
    }

    /**
     * Clicks a view by id inside the latest dialog, then calls idle() before returning, so the
     * next assertion sees what the click led to.
     */
    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * Presses one keypad button per character, searching again from the content root each time. A
     * character with no matching button makes keypad return null, and the click then throws a
     * NullPointerException.
     */
    private static void type(PasswordPageActivity page, String digits) {
        for (char digit : digits.toCharArray()) {
            keypad(page.findViewById(android.R.id.content), String.valueOf(digit)).performClick();
        }
    }

    /**
     * Depth-first search for a Button whose text equals label exactly. contentEquals compares the
     * CharSequence without needing a String, so "1" does not match "10". A null result means no
     * view in the tree carries that label.
     */
    private static Button keypad(View view, String label) {
        // A view is checked before its children, so if two buttons share a label, the first in
        // child order wins.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = keypad(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        // Also reached for leaves that are not matching Buttons, which lets the loop above move on
        // to the next sibling.
        return null;
    }

    /**
     * Seeds a stored PIN lock: the PIN, the lock type string "PIN" and the lock-on flag. Tests
     * call it before starting an activity, so the screen starts with all three in place.
     */
    private void setPin(String pin) {
        Prefs.setStringPref(app, Prefs.SETTINGS.PREF_SAVE_PASSWORD, pin);
        Prefs.setStringPref(app, Prefs.SETTINGS.LOCK_TYPE, "PIN");
        Prefs.setBooleanPref(app, Prefs.SETTINGS.PREF_SHOW_PASSWORD, true);
    }

    /**
     * Stores the question and answer exactly as given. Empty strings are used in
     * forgotPinNamesWhatIsNotSet to leave one of them unset.
     */
    private void setQuestion(String question, String answer) {
        Prefs.setStringPref(app, Prefs.SETTINGS.PREF_SECURITY_QUESTION, question);
        Prefs.setStringPref(app, Prefs.SETTINGS.PREF_SECURITY_ANSWER, answer);
    }

    /**
     * Turning the switch on shows the lock-type panel and a dialog offering the default PIN 1234.
     * Applying that dialog stores the PIN and the type "PIN" and leaves the switch checked.
     * Turning the switch off hides the panel again.
     */
    @Test
    public void switchTurnsThePinLockOnWithTheDefaultPin() {
        SettingPage settings = start(SettingPage.class);
        Switch lock = settings.findViewById(R.id.switchPassword);
        View types = settings.findViewById(R.id.password_types);
        assertFalse(types.isShown());

        lock.performClick();
        idle();
        assertTrue(types.isShown());
        assertEquals("1 2 3 4", shownPassword());
        clickDialog(R.id.apply);
        assertEquals("1234", Prefs.getStringPref(app, Prefs.SETTINGS.PREF_SAVE_PASSWORD, ""));
        assertEquals("PIN", Prefs.getStringPref(app, Prefs.SETTINGS.LOCK_TYPE, ""));
        assertTrue(lock.isChecked());

        lock.performClick();
        assertFalse(types.isShown());
        // The default here is true, so the assertion passes only if the flag was actually written
        // as false.
        assertFalse(Prefs.getBooleanPref(app, Prefs.SETTINGS.PREF_SHOW_PASSWORD, true));
    }

    /**
     * Walks the change-PIN screen and then the recovery-question screen it hands over to, checking
     * each validation message in the order the screens report them.
     */
    @Test
    public void changeThePinThenSetTheRecoveryQuestion() {
        setPin("1234");
        SettingPage settings = start(SettingPage.class);
        settings.findViewById(R.id.do_tastk_1).performClick();
        assertEquals("1 2 3 4", shownPassword());
        clickDialog(R.id.change);

        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        EditText pin = change.findViewById(R.id.etv_pin);
        shadowOf(change).clickMenuItem(R.id.menu_next);
        // An empty PIN gets its own message, separate from the length message below.
        assertEquals(text(R.string.pin_empty), String.valueOf(pin.getError()));
        // Three digits, seven digits and a letter inside four characters all get the length
        // message. The bad value is passed as the assertion message, so a failure names the input
        // that caused it.
        for (String bad : new String[]{"123", "1234567", "12a4"}) {
            pin.setText(bad);
            shadowOf(change).clickMenuItem(R.id.menu_next);
            assertEquals(bad, text(R.string.pin_length), String.valueOf(pin.getError()));
        }
        // None of the rejected PINs may open the next screen.
        assertNothingStarted();
        // Five digits pass: the PIN is saved, the lock type becomes "PIN", the screen finishes and
        // the recovery screen is started.
        pin.setText("56789");
        shadowOf(change).clickMenuItem(R.id.menu_next);
        assertEquals("56789", Prefs.getStringPref(app, Prefs.SETTINGS.PREF_SAVE_PASSWORD, ""));
        assertEquals("PIN", Prefs.getStringPref(app, Prefs.SETTINGS.LOCK_TYPE, ""));
        assertTrue(change.isFinishing());

        Intent intent = nextStarted(SetPassRecoveryActivity.class);
        // The hand-off extra is the string "Pin", not the lock-type value "PIN".
        assertEquals("Pin", intent.getStringExtra("PatternPin"));
        // The started intent is replayed into a fresh activity, so the recovery screen sees the
        // same extras.
        SetPassRecoveryActivity recovery = start(SetPassRecoveryActivity.class, intent);
        EditText question = recovery.findViewById(R.id.etv_pin);
        EditText answer = recovery.findViewById(R.id.etv_pin_ans);
        // Validation goes question first, then answer: empty question, short question ("Pet"),
        // empty answer, short answer ("Rex"). Each fix uncovers the next message.
        shadowOf(recovery).clickMenuItem(R.id.menu_next);
        assertEquals(text(R.string.enter_password_question), String.valueOf(question.getError()));
        question.setText("Pet");
        shadowOf(recovery).clickMenuItem(R.id.menu_next);
        assertEquals(text(R.string.question_minimum_characters), String.valueOf(question.getError()));
        question.setText("Pet name");
        shadowOf(recovery).clickMenuItem(R.id.menu_next);
        assertEquals(text(R.string.enter_password_answer), String.valueOf(answer.getError()));
        answer.setText("Rex");
        shadowOf(recovery).clickMenuItem(R.id.menu_next);
        assertEquals(text(R.string.answer_minimum_characters), String.valueOf(answer.getError()));
        // While any field fails, the screen stays open.
        assertFalse(recovery.isFinishing());
        // The answer is given with spaces around it and is stored trimmed as "Rexy". Four letters
        // pass where "Rex" with three did not.
        answer.setText(" Rexy ");
        shadowOf(recovery).clickMenuItem(R.id.menu_next);
        assertTrue(recovery.isFinishing());
        assertEquals("Pet name", Prefs.getStringPref(app, Prefs.SETTINGS.PREF_SECURITY_QUESTION, ""));
        assertEquals("Rexy", Prefs.getStringPref(app, Prefs.SETTINGS.PREF_SECURITY_ANSWER, ""));
        // Saving the question also turns recovery on, the flag the lock page's forgot-PIN button
        // shows under in the forgot-PIN tests.
        assertTrue(Prefs.getBooleanPref(app, Prefs.SETTINGS.PREF_PASSWORD_RECOVERY_ENABLE, false));
    }

    /**
     * The settings page has an inline question panel. Opening it prefills the stored question.
     * Saving writes both fields, hides the panel and shows a toast. The filter view toggles the
     * panel open and shut.
     */
    @Test
    public void settingsQuestionPanelSavesTheQuestion() {
        setQuestion("Old question", "Old answer");
        SettingPage settings = start(SettingPage.class);
        View panel = settings.findViewById(R.id.layoutquesans);
        assertFalse(panel.isShown());
        settings.findViewById(R.id.pass_ques_ans).performClick();
        assertTrue(panel.isShown());
        EditText question = settings.findViewById(R.id.enter_ques);
        EditText answer = settings.findViewById(R.id.security_ans);
        // The panel is filled from the stored question, not left blank.
        assertEquals("Old question", question.getText().toString());
        question.setText("First school");
        answer.setText("Hill");
        settings.findViewById(R.id.save_id).performClick();
        assertFalse(panel.isShown());
        assertEquals(text(R.string.pass_reset_sucessfully), ShadowToast.getTextOfLatestToast());
        assertEquals("First school", Prefs.getStringPref(app, Prefs.SETTINGS.PREF_SECURITY_QUESTION, ""));
        assertEquals("Hill", Prefs.getStringPref(app, Prefs.SETTINGS.PREF_SECURITY_ANSWER, ""));
        // One click on filter opens the panel and the next closes it.
        settings.findViewById(R.id.filter).performClick();
        assertTrue(panel.isShown());
        settings.findViewById(R.id.filter).performClick();
        assertFalse(panel.isShown());
    }

    /**
     * A wrong four-digit PIN is judged as soon as the fourth digit is typed. Back removes one
     * digit and clears the error, Clear empties the field, and the right PIN finishes the page and
     * opens the account list.
     */
    @Test
    public void pinLockUnlocksWithTheSavedPin() {
        setPin("1234");
        PasswordPageActivity page = start(PasswordPageActivity.class);
        EditText pin = page.findViewById(R.id.etv_pin);
        // "1235" against the saved "1234" is judged at four digits, the saved length.
        type(page, "1235");
        assertEquals(text(R.string.wrong_pin), String.valueOf(pin.getError()));
        assertNothingStarted();
        // Back and Clear are found by their localized labels, the same way as the digit keys.
        keypad(page.findViewById(android.R.id.content), text(R.string.back)).performClick();
        assertEquals("123", pin.getText().toString());
        assertNull(pin.getError());
        keypad(page.findViewById(android.R.id.content), text(R.string.clear)).performClick();
        assertEquals("", pin.getText().toString());

        type(page, "1234");
        assertTrue(page.isFinishing());
        nextStarted(EditEmailListActivity.class);
    }

    /**
     * With a six-digit PIN saved, five digits get no verdict and the sixth triggers the check.
     * After "65432", typing "09" leaves "654320" in the field, so the 9 typed after the sixth
     * digit is not added. The wrong PIN keeps the page open.
     */
    @Test
    public void pinLockTakesSixDigitsAndJudgesAtTheSavedLength() {
        setPin("654321");
        PasswordPageActivity page = start(PasswordPageActivity.class);
        EditText pin = page.findViewById(R.id.etv_pin);
        type(page, "65432");
        assertNull(pin.getError());
        type(page, "09");
        assertEquals("654320", pin.getText().toString());
        assertEquals(text(R.string.wrong_pin), String.valueOf(pin.getError()));
        assertFalse(page.isFinishing());
    }

    /**
     * With no PIN stored, the lock page finishes as soon as it starts.
     */
    @Test
    public void noSavedPinClosesThePinLock() {
        assertTrue(start(PasswordPageActivity.class).isFinishing());
    }

    /**
     * With recovery enabled, the forgot button is visible and the fragment prefills the question.
     * The answer then goes through empty, too short, wrong and right. The right answer shows the
     * PIN in a dialog, and applying that dialog removes the fragment.
     */
    @Test
    public void forgotPinShowsItAfterTheRightAnswer() {
        setPin("1234");
        setQuestion("Pet name", "Rexy");
        Prefs.setBooleanPref(app, Prefs.SETTINGS.PREF_PASSWORD_RECOVERY_ENABLE, true);
        PasswordPageActivity page = start(PasswordPageActivity.class);
        View forget = page.findViewById(R.id.ibtn_forget_password);
        assertTrue(forget.isShown());
        forget.performClick();
        idle();
        PassRecoveryFragment fragment = (PassRecoveryFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        View view = fragment.getView();
        assertEquals("Pet name", ((EditText) view.findViewById(R.id.enter_ques)).getText().toString());
        EditText answer = view.findViewById(R.id.etv_pin_ans);
        View submit = view.findViewById(R.id.submit_id);

        submit.performClick();
        assertEquals(text(R.string.enter_password_answer), String.valueOf(answer.getError()));
        answer.setText("Rex");
        submit.performClick();
        assertEquals(text(R.string.answer_minimum_characters), String.valueOf(answer.getError()));
        answer.setText("Rover");
        submit.performClick();
        // "Rover" is long enough but wrong, so it gets the wrong-answer message rather than the
        // length one.
        assertEquals(text(R.string.wrong_answer), String.valueOf(answer.getError()));
        answer.setText("Rexy");
        submit.performClick();
        assertEquals("1 2 3 4", shownPassword());
        clickDialog(R.id.apply);
        // After apply, the container no longer holds the recovery fragment.
        assertNull(page.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /**
     * Without the recovery flag, the forgot button and the option menu stay hidden. Calling the
     * handler directly still names what is missing: both, the answer, or the question, each with
     * its own toast.
     */
    @Test
    public void forgotPinNamesWhatIsNotSet() {
        setPin("1234");
        PasswordPageActivity page = start(PasswordPageActivity.class);
        assertFalse(page.findViewById(R.id.ibtn_forget_password).isShown());
        assertFalse(page.findViewById(R.id.optionMenu).isShown());
        // The click handler is called with a null view, which it accepts on these three paths.
        page.onClickPasswordRecovery(null);
        assertEquals(text(R.string.security_ques_ans_not_set), ShadowToast.getTextOfLatestToast());
        setQuestion("Pet name", "");
        page.onClickPasswordRecovery(null);
        assertEquals(text(R.string.security_not_ans), ShadowToast.getTextOfLatestToast());
        setQuestion("", "Rexy");
        page.onClickPasswordRecovery(null);
        assertEquals(text(R.string.security_not_ques), ShadowToast.getTextOfLatestToast());
        // Idling first lets any pending fragment change land, so the null check really shows no
        // recovery fragment was opened.
        idle();
        assertNull(page.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /**
     * The popup item is picked by its text. Only a stored question and answer are set here,
     * without the recovery-enabled flag, and the item still opens the recovery fragment.
     */
    @Test
    public void forgotPinFromTheOptionMenu() throws Exception {
        setPin("1234");
        setQuestion("Pet name", "Rexy");
        PasswordPageActivity page = start(PasswordPageActivity.class);
        page.findViewById(R.id.optionMenu).performClick();
        clickPopupItem(text(R.string.forgot_password));
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PassRecoveryFragment);
    }

    /**
     * The launch screen reads LOCK_TYPE: "PIN" opens the keypad page, "PATTERN" opens
     * PasswordActivity, "FINGUREPRINT" opens FIngurePrintLock, and an empty type goes to the
     * account list. The PIN and empty cases also check that the launch screen finishes.
     */
    @Test
    public void launchLockOpensTheChosenLockScreen() {
        Prefs.setStringPref(app, Prefs.SETTINGS.LOCK_TYPE, "PIN");
        assertTrue(start(LaunchPasswordActivity.class).isFinishing());
        nextStarted(PasswordPageActivity.class);

        Prefs.setStringPref(app, Prefs.SETTINGS.LOCK_TYPE, "PATTERN");
        start(LaunchPasswordActivity.class);
        Intent pattern = nextStarted(PasswordActivity.class);
        // The extra keys "key" and "appdeatils" are read with exactly this spelling; any other
        // spelling returns null.
        assertEquals("2", pattern.getStringExtra("key"));
        assertEquals(app.getPackageName(), pattern.getStringExtra("appdeatils"));

        Prefs.setStringPref(app, Prefs.SETTINGS.LOCK_TYPE, "FINGUREPRINT");
        start(LaunchPasswordActivity.class);
        nextStarted(FIngurePrintLock.class);

        Prefs.setStringPref(app, Prefs.SETTINGS.LOCK_TYPE, "");
        assertTrue(start(LaunchPasswordActivity.class).isFinishing());
        nextStarted(EditEmailListActivity.class);
    }
}

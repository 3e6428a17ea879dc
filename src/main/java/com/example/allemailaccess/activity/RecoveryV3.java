/*
 * A forgot-password screen that shows the security question saved in preferences and checks the
 * typed answer. Lock types 0 and 2 compare the answer with the database and lock type 1 with
 * preferences. A match opens CustomDialogCurrentPassword with the stored pattern. Its positive
 * action restarts PasswordActivity in a new task and its cancel action opens SettingPage. Back
 * sends the user to the home screen.
 */
package com.example.allemailaccess.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.allemailaccess.R;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.base.DataBaseHandler;
import com.example.allemailaccess.dialog.CustomDialogCurrentPassword;
import com.example.allemailaccess.interfaces.DialogActionListner;
import com.example.allemailaccess.utils.Prefs;

public class RecoveryV3 extends BaseActivity {

    /**
     * Singleton source of the lock type, the database hint answer and the stored pattern.
     */
    private DataBaseHandler dataBaseHandler;
    private TextView hintQuestion;
    private EditText hintAnswer;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.v3_recovery);
        // Stretches the window to full width and height.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        Toolbar toolbar = findViewById(R.id.mToolbarLayout);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");

        dataBaseHandler = DataBaseHandler.getInstance(this);
        hintQuestion = findViewById(R.id.hintQuestion);
        hintAnswer = findViewById(R.id.hintAnswer);
        // Focus is requested before showSoftInput, because the implicit request targets the
        // focused field.
        hintAnswer.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(hintAnswer, InputMethodManager.SHOW_IMPLICIT);
        submit = findViewById(R.id.submit);

        // The question always comes from preferences, even for lock types whose answer is read
        // from the database.
        hintQuestion.setText(Prefs.getStringPref(this, "PREF_SECURITY_QUESTION", ""));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean is_ok = false;
                // check_hint_blank sets the field error itself, so a blank answer needs no prompt
                // here.
                if (check_hint_blank(hintAnswer.getText().toString())) {
                    is_ok = true;
                }

                if (is_ok) {

                    // Lock types 0 and 2 compare against the answer in the database, lock type 1
                    // against the one in the preferences. A mismatch shows a prompt, and a match
                    // shows the stored pattern.
                    boolean databaseAnswerMatched = false;
                    // A lock type other than 0, 1 or 2 passes both branches below untouched, so
                    // submit then does nothing.
                    if (dataBaseHandler.getLockType() == 0 || dataBaseHandler.getLockType() == 2) {
                        if (!hintAnswer.getText().toString().equals(dataBaseHandler.getHintans())) {
                            showPrompt("" + getResources().getString(R.string.pindi_wrong_answer), "");
                        } else {
                            databaseAnswerMatched = true;
                        }
                    }
                    // After a failed type 0 or 2 check this is false, so the mismatch prompt above
                    // is shown only once.
                    if (databaseAnswerMatched || dataBaseHandler.getLockType() == 1) {

                        // A case-sensitive exact match, so "Blue" and "blue" differ; no trimming
                        // is applied.
                        if (databaseAnswerMatched || hintAnswer.getText().toString().equals(Prefs.getStringPref(RecoveryV3.this, "PREF_SECURITY_ANSWER", ""))) {
                            // The dialog receives the database pattern together with the OK and
                            // Change labels and the "PATTERN" and "Recovery" strings.
                            CustomDialogCurrentPassword cdd = new CustomDialogCurrentPassword(RecoveryV3.this,
                                    getResources().getString(R.string.thank_you_using_app),
                                    getResources().getString(R.string.current_pass),
                                    dataBaseHandler.getPattern(),
                                    getResources().getString(R.string.pindi_ok),
                                    getResources().getString(R.string.dialog_change),
                                    "PATTERN",
                                    "Recovery", new DialogActionListner() {
                                @Override
                                public void onPositiveButton() {

                                    // This screen finishes before PasswordActivity starts in a new
                                    // task excluded from recents.
                                    finish();

                                    Intent i = new Intent(RecoveryV3.this, PasswordActivity.class);
                                    // The "data" and "key" extras both carry "2", and "appdeatils"
                                    // and "pkg" both carry this package name.
                                    i.putExtra("data", "2");
                                    i.putExtra("appdeatils", getPackageName());
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    i.putExtra("key", "2");
                                    i.putExtra("pkg", getPackageName());
                                    System.out.println("this is my checking 0");
                                    startActivity(i);
                                }

                                @Override
                                public void onCancel() {
                                    // Opens SettingPage without finishing this screen.
                                    startActivity(new Intent(RecoveryV3.this, SettingPage.class));
                                }
                            });
                            cdd.show();

                            cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                        } else {
                            showPrompt("" + getResources().getString(R.string.pindi_wrong_answer), "");
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        // Finishes on the toolbar up arrow and still passes the item to super.
        if (i == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only for text that is non-empty after trimming; "   " counts as blank and gets
     * the hint error.
     */
    public boolean check_hint_blank(String pass) {
        boolean val = false;

        if (pass.trim().equals("") || pass == null) {
            val = false;
            hintAnswer.setError("" + getResources().getString(R.string.pindi_please_enter_your_hint));
        } else {
            val = true;
        }
        return val;
    }

    public void showPrompt(String msg, String title) {
        // Callers pass an empty title, so the dialog shows only the message and one dismiss
        // button.
        AlertDialog alertDialog = new AlertDialog.Builder(
                RecoveryV3.this).create();
        alertDialog.setTitle("" + title);
        alertDialog.setMessage(msg);
        alertDialog.setButton("" + getResources().getString(R.string.pindi_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen, and the HOME intent then brings the launcher to the front.
        super.onBackPressed();
        // Send the user to the home screen
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

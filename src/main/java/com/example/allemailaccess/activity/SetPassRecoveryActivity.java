/*
 * A form that sets the security question and answer used for password recovery, prefilled from
 * preferences. The "PatternPin" intent extra picks the store. "Pattern" saves to the database
 * through DataBaseHandler, and "Pin" saves to preferences and turns on
 * PREF_PASSWORD_RECOVERY_ENABLE. Saving happens from the Done menu item after validation, then the
 * keyboard is hidden and the activity finishes.
 */
package com.example.allemailaccess.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.allemailaccess.R;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.base.DataBaseHandler;
import com.example.allemailaccess.utils.Prefs;

public class SetPassRecoveryActivity extends BaseActivity {

    private EditText etPin, etPin_ans;
    /**
     * Read once in onCreate; onNext uses it to choose where the pair is saved.
     */
    private String type;
    private DataBaseHandler dataBaseHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);

        if (getIntent() != null)
            type = getIntent().getStringExtra("PatternPin");
        dataBaseHandler = DataBaseHandler.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Status bar coloring requires Lollipop or later, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        etPin = findViewById(R.id.etv_pin);
        etPin_ans = findViewById(R.id.etv_pin_ans);

        TextView tvMsg = findViewById(R.id.tv_msg);
        TextView tvMsgAns = findViewById(R.id.tv_msg_ans);


        // Prefills only from preferences, so a pair saved to the database for the pattern lock is
        // not shown here.
        String question = Prefs.getStringPref(this, "PREF_SECURITY_QUESTION", "");
        String answer = Prefs.getStringPref(this, "PREF_SECURITY_ANSWER", "");
        if (!TextUtils.isEmpty(question)) {
            etPin.setText(question);
            // Places the cursor after the prefilled question.
            etPin.setSelection(question.length());
        }

        if (!TextUtils.isEmpty(answer)) {
            etPin_ans.setText(answer);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Breaks rather than returning, so the Done item also reaches super.
            case R.id.menu_next:
                onNext();
                break;
            case android.R.id.home:
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPin_ans.getWindowToken(), 0);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onNext() {
        // Checks run in order (question empty, question under 4, answer empty, answer under 4) and
        // stop at the first failure, focusing that field; "abc" as a question gets the
        // minimum-characters error.
        String questionPin = etPin.getText().toString().trim();
        if (TextUtils.isEmpty(questionPin)) {
            etPin.setError(getResources().getString(R.string.enter_password_question));
            etPin.requestFocus();
        } else if (questionPin.length() < 4) {
            etPin.setError(getResources().getString(R.string.question_minimum_characters));
            etPin.requestFocus();
        } else {
            final String answerPin = etPin_ans.getText().toString().trim();
            if (TextUtils.isEmpty(answerPin)) {
                etPin_ans.setError(getResources().getString(R.string.enter_password_answer));
                etPin_ans.requestFocus();
            } else if (answerPin.length() < 4) {
                etPin_ans.setError(getResources().getString(R.string.answer_minimum_characters));
                etPin_ans.requestFocus();
            } else {
                // Matched case-insensitively; any other type saves nothing but the activity still
                // finishes.
                if (type.equalsIgnoreCase("Pattern")) {
                    dataBaseHandler.setHintqn(questionPin);
                    dataBaseHandler.setHintans(answerPin);
                } else if (type.equalsIgnoreCase("Pin")) {
                    Prefs.setStringPref(this, "PREF_SECURITY_QUESTION", questionPin);
                    Prefs.setStringPref(this, "PREF_SECURITY_ANSWER", answerPin);
                    // Only the PIN path sets this flag, which PasswordPageActivity reads to show
                    // its forget-password button.
                    Prefs.setBooleanPref(this, "PREF_PASSWORD_RECOVERY_ENABLE", true);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPin_ans.getWindowToken(), 0);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cml_change_password, menu);
        // Relabels the next item as the done string.
        menu.findItem(R.id.menu_next).setTitle(getResources().getString(R.string.done));
        return true;
    }
}

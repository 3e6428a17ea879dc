/*
 * A PIN lock screen that unlocks when the typed PIN equals the password saved in preferences. The
 * keypad handlers rewrite the text of etPin, and every change runs onTextChanged, which compares
 * the text with the saved password. On a match it clears MainActivity.isMainMenuPassword, launches
 * the next screen through Utils.launchActivity and finishes. Recovery is offered through a popup
 * menu, which opens PassRecoveryFragment only when both a security question and answer are saved.
 * Back sends the user to the home screen, and a banner ad is added during creation.
 */
package com.example.allemailaccess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import app.adshandler.AHandler;

import com.example.allemailaccess.R;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.fragments.PassRecoveryFragment;
import com.example.allemailaccess.utils.Prefs;
import com.example.allemailaccess.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PasswordPageActivity extends BaseActivity implements TextWatcher {

    public EditText etPin;
    private FrameLayout frameLayout;
    /**
     * Saved PIN, read once in onCreate and compared against on every text change.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullScreen();
        setContentView(R.layout.activity_password_page);

        etPin = findViewById(R.id.etv_pin);
        frameLayout = findViewById(R.id.container);
        etPin.addTextChangedListener(this);
        // An empty result means no PIN is set, and the activity finishes just below.
        password = Prefs.getStringPref(this, "PREF_SAVE_PASSWORD", "");

        if (Prefs.getBooleanPref(this, "PREF_PASSWORD_RECOVERY_ENABLE", false)) {
            findViewById(R.id.ibtn_forget_password).setVisibility(View.VISIBLE);
        }

        // finish() does not return from onCreate, so the rest of the setup still runs.
        if (TextUtils.isEmpty(password))
            finish();

        // The menu is hidden only when both question and answer are empty; with just one of them
        // saved it stays visible and recovery then shows the matching "not set" toast.
        if (!(TextUtils.isEmpty(Prefs.getStringPref(this, "PREF_SECURITY_QUESTION", "")) && TextUtils.isEmpty(Prefs.getStringPref(this, "PREF_SECURITY_ANSWER", "")))){
            findViewById(R.id.optionMenu).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.optionMenu).setVisibility(View.GONE);
        }

        findViewById(R.id.optionMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                PopupMenu popupMenu = new PopupMenu(PasswordPageActivity.this, view1);
                popupMenu.getMenuInflater().inflate(R.menu.menu_pattern, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.forgot_password) {
                            // onClickPasswordRecovery never reads its view argument, so the item's
                            // action view is passed only to fit the signature.
                            onClickPasswordRecovery(item.getActionView());
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        startAds();
    }

    /**
     * Clears the input and its error first so a partial PIN is not left behind. Both fields empty
     * is tested first, so that case gets its own message rather than the answer-only one.
     */
    public void onClickPasswordRecovery(View view) {
        etPin.setText("");
        etPin.setError(null);
        if (TextUtils.isEmpty(Prefs.getStringPref(this, "PREF_SECURITY_ANSWER", "")) && TextUtils.isEmpty(Prefs.getStringPref(this, "PREF_SECURITY_QUESTION", "")))
            showToast(getResources().getString(R.string.security_ques_ans_not_set));
        else if (TextUtils.isEmpty(Prefs.getStringPref(this, "PREF_SECURITY_ANSWER", "")))
            showToast(getResources().getString(R.string.security_not_ans));
        else if (TextUtils.isEmpty(Prefs.getStringPref(this, "PREF_SECURITY_QUESTION", "")))
            showToast(getResources().getString(R.string.security_not_ques));
        else
            addFragment(new PassRecoveryFragment(), false, R.id.container);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String enteredPin = etPin.getText().toString();
        // Nothing is checked below 4 characters. With a saved "123456", typing "1234" shows no
        // error; at six characters a mismatch sets wrong_pin.
        if (enteredPin.length() >= 4) {
            if (enteredPin.equals(password)) {
                // Cleared before launching so the next screen does not ask for the password again.
                MainActivity.isMainMenuPassword = false;
                Utils.launchActivity(this);
                finish();
            } else if (enteredPin.length() >= password.length()) {
                etPin.setError(getResources().getString(R.string.wrong_pin));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and the HOME intent then puts the launcher in front, so back
        // never reveals the locked content.
        super.onBackPressed();
        // Send the user to the home screen
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void onClickKeyPadButton(View view) {
        // Entry is capped at 6 characters; each setText triggers onTextChanged, so every key press
        // is checked.
        if (etPin.length() < 6) {
            String buttonText = ((Button) view).getText().toString();
            StringBuffer stringBuffer = new StringBuffer()
                    .append(etPin.getText().toString())
                    .append(buttonText);
            etPin.setText(stringBuffer.toString());
        }
    }

    public void onClickKeyPadButtonBack(View view) {
        // Removes only the last character; the error is cleared even when the field was already
        // empty.
        if (etPin.length() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(etPin.getText().toString());
            if (stringBuffer.length() > 0)
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            etPin.setText(stringBuffer);
        }
        etPin.setError(null);
    }

    public void onClickKeyPadButtonCross(View view) {
        etPin.setText("");
        etPin.setError(null);
    }

    private void startAds() {
        LinearLayout adsbanner;
        adsbanner = findViewById(R.id.adsbanner);
        // The banner view comes from the AHandler singleton and is appended to the adsbanner
        // layout.
        adsbanner.addView(AHandler.getInstance().getBannerHeader(this));

    }

    // Uses reflection on the popup's internal helper to make menu item icons visible
    public static void setForceShowIcon(PopupMenu popupMenu) {
        // Looks up the private mPopup field and calls its public setForceShowIcon(true). Any
        // failure, such as a missing field or method, is caught and printed and leaves the popup
        // unchanged.
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}

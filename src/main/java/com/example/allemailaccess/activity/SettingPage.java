/*
 * Runs the settings screen where the user turns the app lock on or off, picks PIN, pattern or
 * fingerprint as its type, and edits a recovery question and answer. The state lives in Prefs keys
 * (PREF_SHOW_PASSWORD, WHICH_TYPE_OF_LOCK, PREF_SAVE_PASSWORD and the two security keys) and in
 * DataBaseHandler, which holds the pattern, a numeric lock type, a fingerprint-enabled flag and a
 * first-time flag. initView draws the screen from that state, and onClickHandler sends each tap to
 * the PIN/pattern prompt dialog, the pattern screen or the fingerprint checks. onResume then works
 * out again whether a usable lock is stored and sets the switch to match, and that change runs
 * back through onCheckedChanged.
 */
package com.example.allemailaccess.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.example.allemailaccess.R;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.base.DataBaseHandler;
import com.example.allemailaccess.dialog.CustomDialogCurrentPassword;
import com.example.allemailaccess.interfaces.DialogActionListner;
import com.example.allemailaccess.utils.Prefs;
import com.example.allemailaccess.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingPage extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private Switch mEnablePassword;
    private FirebaseAnalytics mFirebaseAnalytics;
    private RelativeLayout rl_password_types,rl_layout_ques_ans,rl_pass_status,rl_ques_ans;
    private RadioButton radioButton_pin,radioButton_pattern,radioButton_fingure;
    private KeyguardManager keyguardManager;
    private FingerprintManager fingerprintManager;
    /**
     * Lock type as read from WHICH_TYPE_OF_LOCK at start; only "PIN", "PATTERN" and "FINGUREPRINT"
     * check a radio button, and any other value leaves all three unchecked.
     */
    private String patternType;
    private EditText editText_security_ques,editText_security_ans;
    private ImageButton imageButton_ques_ans_edit;
    private DataBaseHandler dataBaseHandler;
    private Button save_button;
    /**
     * Starts from PREF_SHOW_PASSWORD and is set true by every lock-type tap; onResume re-syncs the
     * switch only while this is true.
     */
    private boolean isPasswordOn;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning instead of resizing keeps the question and answer fields in view when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        addActionBar(toolbar,getResources().getString(R.string.nav_settings));
        initView();
    }

    /**
     * Must run after setContentView because every lookup uses this layout. The switch listener is
     * attached here, so the setChecked call in onResume later goes through onCheckedChanged.
     */
    private void initView(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        rl_password_types = findViewById(R.id.password_types);
        radioButton_pin = findViewById(R.id.do_tastk_1);
        radioButton_pattern = findViewById(R.id.do_tastk_2);
        radioButton_fingure = findViewById(R.id.do_tastk_3);
        rl_pass_status = findViewById(R.id.tv_pin);
        rl_ques_ans = findViewById(R.id.tv_security);
        rl_layout_ques_ans = findViewById(R.id.layoutquesans);
        save_button = findViewById(R.id.save_id);
        editText_security_ques = findViewById(R.id.enter_ques);
        editText_security_ans = findViewById(R.id.security_ans);
        imageButton_ques_ans_edit = findViewById(R.id.filter);
        dataBaseHandler = new DataBaseHandler(this);
        mEnablePassword = findViewById(R.id.switchPassword);
        mEnablePassword.setOnCheckedChangeListener(this);

        Log.d("SettingPage", "Test onCreate.." + Prefs.getBooleanPref(this, "PREF_SHOW_PASSWORD",
                false));
        // The expand arrow shows only when both question and answer are empty; if either one is
        // set, the pencil shows instead.
        if ((TextUtils.isEmpty(Prefs.getStringPref(this, "PREF_SECURITY_QUESTION","")) &&
                (TextUtils.isEmpty(Prefs.getStringPref(this, "PREF_SECURITY_ANSWER","")) ))){
            imageButton_ques_ans_edit.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
        }else{
            imageButton_ques_ans_edit.setBackground(getResources().getDrawable(R.drawable.ic_edit_black_24dp));

        }
        patternType = Prefs.getStringPref(this,"WHICH_TYPE_OF_LOCK","");
        switch (patternType){

            case "PIN":
                radioButton_pin.setChecked(true);
                break;
            case "PATTERN":
                radioButton_pattern.setChecked(true);
                break;
            case "FINGUREPRINT":
                radioButton_fingure.setChecked(true);
                break;
        }

        // The lock-type panel is shown and highlighted only while the lock is on.
        isPasswordOn = Prefs.getBooleanPref(this, "PREF_SHOW_PASSWORD", false);
        rl_password_types.setVisibility(isPasswordOn?View.VISIBLE:View.GONE);
        rl_pass_status.setBackground(isPasswordOn?getResources().getDrawable(R.drawable.setting_bg_shadow):null);

        // Both services are fetched only from API 23 (M) on; below that the fields stay null, and
        // setFingurePrint checks the same version before touching fingerprintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        }

        // The editor always starts collapsed; isLayoutVisible reads this visibility as its only
        // open/closed state.
        rl_layout_ques_ans.setVisibility(View.GONE);

        if(TextUtils.isEmpty(Prefs.getStringPref(this, "PREF_SECURITY_ANSWER","")) && TextUtils.isEmpty(Prefs.getStringPref(this, "PREF_SECURITY_QUESTION",""))) {

            showToast(getResources().getString(R.string.set_recovery_ques_ans));
        }

        LinearLayout adsLayout = findViewById(R.id.adsbanner);

        // getBannerRectangle is not defined in this class, so the banner view comes from
        // BaseActivity.
        adsLayout.addView(getBannerRectangle());

    }

    /**
     * Sends taps by view id; the question row and the edit icon both toggle the question/answer
     * editor.
     */
    public void onClickHandler(View view) {
        switch (view.getId()) {
            case R.id.pass_ques_ans:
                isLayoutVisible();
                break;
            case R.id.save_id:
                imageButton_ques_ans_edit.setBackground(getResources().getDrawable(R.drawable.ic_edit_black_24dp));
                // Saves the field texts as they are, empty strings included, then collapses the
                // editor; the pencil icon is set even if both fields were empty.
                Prefs.setStringPref(this, "PREF_SECURITY_QUESTION",  editText_security_ques.getText().toString());
                Prefs.setStringPref(this, "PREF_SECURITY_ANSWER", editText_security_ans.getText().toString());
                rl_ques_ans.setBackground(null);
                rl_layout_ques_ans.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.pass_reset_sucessfully), Toast.LENGTH_LONG).show();
                break;
            case R.id.do_tastk_1: {
                Utils.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Pin Password Click", R.id.do_tastk_1,
                        getResources().getString(R.string.firebase_pin));
                // PIN always goes through the prompt dialog, which offers the stored PIN or the
                // default one.
                isPasswordOn = true;
                showCustomPasswordPrompt("PIN");
            }
                break;

            case R.id.do_tastk_2: {
                Utils.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Pattern Password Click", R.id.do_tastk_2,
                        getResources().getString(R.string.firebase_pattern));

                // With a stored pattern this works like PIN. Without one, PATTERN is saved as the
                // type at once and PasswordActivity opens with "3" extras to record a pattern; if
                // none is saved, onResume later moves the type back to PIN.
                if(!TextUtils.isEmpty(dataBaseHandler.getPattern())){
                    Log.d("SettingPage", "Test onClickHandler elae pattern...");
                    isPasswordOn = true;
                    showCustomPasswordPrompt("PATTERN");
                }else {
                    isPasswordOn = true;
                    radioButton_pattern.setChecked(true);
                    Prefs.setStringPref(this, "WHICH_TYPE_OF_LOCK","PATTERN");
                    Intent newIntent = new Intent(this, PasswordActivity.class);
                    newIntent.putExtra("data", "3");
                    newIntent.putExtra("appdeatils", this.getPackageName());
                    // Starts PasswordActivity in its own task, left out of the recents list.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    newIntent.putExtra("key", "3");
                    newIntent.putExtra("pkg",this. getPackageName());
                    System.out.println("this is my checking 0");
                    startActivity(newIntent);
                }
            }
            break;
            case R.id.do_tastk_3:{
                Utils.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Fingure Password Click", R.id.do_tastk_3,
                        getResources().getString(R.string.firebase_fin));
                isPasswordOn = true;
                // setFingurePrint saves the fingerprint type only when the hardware flag holds and
                // fingerprints are enrolled; otherwise it just shows an alert.
                setFingurePrint();
                radioButton_fingure.setChecked(true);
            }
            break;
            case R.id.filter:
                isLayoutVisible();
                break;

        }
    }
    /**
     * When collapsed, expands and highlights the editor and refills both fields from Prefs, so
     * unsaved edits from an earlier open are lost. When expanded, collapses it without saving.
     */
    private void isLayoutVisible() {
        if (!isSecurityQuesAnsEnabled()) {
            rl_ques_ans.setBackground(getResources().getDrawable(R.drawable.setting_bg_shadow));
            rl_layout_ques_ans.setVisibility(View.VISIBLE);
            editText_security_ques.setText(Prefs.getStringPref(this, "PREF_SECURITY_QUESTION", ""));
            editText_security_ans.setText(Prefs.getStringPref(this, "PREF_SECURITY_ANSWER", ""));
        } else {
            rl_ques_ans.setBackground(null);
            rl_layout_ques_ans.setVisibility(View.GONE);
        }
    }

    private boolean isSecurityQuesAnsEnabled() {
        return rl_layout_ques_ans.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SettingPage", "Test onResume..." + mEnablePassword+ "  " + isPasswordOn);
        if (mEnablePassword != null && isPasswordOn) {
            String storedPin;
            String whichPassword = Prefs.getStringPref(this, "WHICH_TYPE_OF_LOCK", "");
            if ((!TextUtils.isEmpty(whichPassword)) && whichPassword.equals("PIN")) {
                storedPin = Prefs.getStringPref(this, "PREF_SAVE_PASSWORD", "");
            } else if ((!TextUtils.isEmpty(whichPassword)) && whichPassword.equals("PATTERN")) {
                storedPin = new DataBaseHandler(this).getPattern();
                // Covers a return from PasswordActivity without a saved pattern.
                if (TextUtils.isEmpty(storedPin)) {
                    Prefs.setStringPref(this, "WHICH_TYPE_OF_LOCK", "PIN");
                }
            } else {
                if (whichPassword.equals("FINGUREPRINT")) {
                    storedPin = "fingureprint";
                } else {
                    storedPin = "";
                }
            }
            Log.d("MainActivity", "Test onResume..." + mEnablePassword + "  " + Prefs.getStringPref(this, "WHICH_TYPE_OF_LOCK", "")+ "  " + !TextUtils.isEmpty(storedPin));
            if (!TextUtils.isEmpty(storedPin))
                Prefs.setBooleanPref(getApplicationContext(), "PREF_SHOW_PASSWORD", true);
            // setChecked fires onCheckedChanged only when the state actually changes, and that
            // handler then writes PREF_SHOW_PASSWORD to match.
            mEnablePassword.setChecked(!TextUtils.isEmpty(storedPin));
            mEnablePassword.requestLayout();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the type panel and stores the flag. On the very first enable, it clears
        // the database first-time flag before opening the PIN prompt, so the prompt never opens
        // automatically again. Unchecked only hides the panel and clears the flag, so the stored
        // PIN, pattern and type are kept.
        int vId = buttonView.getId();
        Utils.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Password Enable Click", R.id.do_tastk_2,
                getResources().getString(R.string.firebase_pass_enable));
        if (vId == R.id.switchPassword) {
            if (isChecked) {
                rl_pass_status.setBackground(getResources().getDrawable(R.drawable.setting_bg_shadow));
                Prefs.setBooleanPref(getApplicationContext(), "PREF_SHOW_PASSWORD", true);
                rl_password_types.setVisibility(View.VISIBLE);
                if (dataBaseHandler.isDefaultFirstTime()) {
                    dataBaseHandler.setDefaultFirstTime(false);
                    showCustomPasswordPrompt("PIN");
                }
            } else {
                rl_pass_status.setBackground(null);
                rl_password_types.setVisibility(View.GONE);
                Prefs.setBooleanPref(getApplicationContext(), "PREF_SHOW_PASSWORD", false);
            }
        }
    }

    /**
     * Marks the lock as on before the dialog opens. PIN reads its value from Prefs, and every
     * other type reads the database pattern.
     */
    private void showCustomPasswordPrompt(final String passwordType) {
        Prefs.setBooleanPref(this, "PREF_SHOW_PASSWORD", true);
        final String pinCoded;
        if (passwordType.equalsIgnoreCase("PIN")){
            pinCoded = Prefs.getStringPref(this, "PREF_SAVE_PASSWORD", "");
        } else {
            pinCoded = dataBaseHandler.getPattern();
        }
        // Example: no saved PIN gives setPassword "1234", and applying stores "1234" as
        // PREF_SAVE_PASSWORD with type PIN.
        final String setPassword = TextUtils.isEmpty(pinCoded) ? "1234" : pinCoded;
        CustomDialogCurrentPassword customDialog = new CustomDialogCurrentPassword(SettingPage.this,
                getResources().getString(R.string.thank_you_using_app),getResources().getString(R.string.current_pass),
                setPassword,getResources().getString(R.string.dialog_apply), getResources().getString(R.string.dialog_change), passwordType,
                "", new DialogActionListner() {
            @Override
            public void onPositiveButton() {
                if (!TextUtils.isEmpty(setPassword)) {
                    if (passwordType.equalsIgnoreCase("PIN")){
                        Prefs.setStringPref(SettingPage.this, "PREF_SAVE_PASSWORD", setPassword);
                        Prefs.setStringPref(SettingPage.this, "WHICH_TYPE_OF_LOCK", "PIN");
                    }else {
                        Prefs.setStringPref(SettingPage.this, "WHICH_TYPE_OF_LOCK", "PATTERN");
                        // Pattern records database lock type 1; setFingurePrint records 2 for
                        // fingerprint, and the PIN branch sets none.
                        dataBaseHandler.setLockType(1);
                    }
                }
                // Turns the switch on, which runs onCheckedChanged if it was off.
                mEnablePassword.setChecked(!TextUtils.isEmpty(setPassword));

            }

            @Override
            public void onCancel() {
                // Opens the editing screen for the chosen type: ChangePasswordActivity for PIN,
                // PasswordActivity with the same "3" extras for PATTERN. onResume re-syncs the
                // switch when the user returns.
                if (passwordType.equalsIgnoreCase("PIN")){
                    Prefs.setStringPref(SettingPage.this, "WHICH_TYPE_OF_LOCK", "PIN");
                    radioButton_pin.setChecked(true);
                    Intent intent = new Intent(SettingPage.this, ChangePasswordActivity.class);
                    startActivity(intent);
                } else if (passwordType.equalsIgnoreCase("PATTERN")){
                    radioButton_pattern.setChecked(true);
                    Prefs.setStringPref(SettingPage.this, "WHICH_TYPE_OF_LOCK", "PATTERN");
                    Intent newIntent = new Intent(SettingPage.this, PasswordActivity.class);
                    newIntent.putExtra("data", "3");
                    newIntent.putExtra("appdeatils", SettingPage.this.getPackageName());
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    newIntent.putExtra("key", "3");
                    newIntent.putExtra("pkg",SettingPage.this. getPackageName());
                    System.out.println("this is my checking 0");
                    startActivity(newIntent);
                }


            }
        });
        customDialog.show();
    }

    /**
     * First refreshes the database fingerprint flag through isFingerPrintSupport. A false flag
     * shows the not-supported alert. With no enrolled fingerprints it shows a toast and an alert
     * that links to security settings. Otherwise it saves FINGUREPRINT, database type 2 and lock
     * on. Below API 23 it only shows an alert.
     */
    private void setFingurePrint(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isFingerPrintSupport();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!dataBaseHandler.getFingerPrintEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Alert!")
                        .setMessage(getResources().getString(R.string.phone_not_support_fingure_print))
                        .setPositiveButton(getResources().getString(R.string.pindi_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                // Uses the field set in initView under the same version check.
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    Toast.makeText(this, getResources().getString(R.string.fingureprint_setting), Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder builderAlert = new AlertDialog.Builder(this);
                    builderAlert.setTitle("No Fingerprints Registered")
                            .setMessage("Please enroll your fingerprints in settings")
                            .setPositiveButton("ENROLL NOW", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // If no activity handles the security settings intent,
                                    // startActivity throws ActivityNotFoundException, and the
                                    // catch makes the tap do nothing.
                                    try {
                                        startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
                                    } catch (Exception e) {

                                    }
                                }
                            })
                            .setNegativeButton("DENY", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.set_fingireprint_deafault_pin), Toast.LENGTH_SHORT).show();
                    Prefs.setStringPref(SettingPage.this, "WHICH_TYPE_OF_LOCK", "FINGUREPRINT");
                    dataBaseHandler.setLockType(2);
                    Prefs.setBooleanPref(this, "PREF_SHOW_PASSWORD", true);

                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!")
                    .setMessage("Your phone hardware does not support fingerprint sensor. Kindly use PIN, Pattern Lock for your app security")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }
    /**
     * Can only clear the database flag, never set it true. Without the USE_FINGERPRINT grant it
     * returns and leaves the flag as it was. The local manager hides the field of the same name.
     */
    private void isFingerPrintSupport(){
        FingerprintManager fingerprintManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (FingerprintManager) this.getSystemService(FINGERPRINT_SERVICE) : null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                dataBaseHandler.setFingerPrintEnabled(false);
            }
        }
    }

    /**
     * The toolbar up arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home ) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

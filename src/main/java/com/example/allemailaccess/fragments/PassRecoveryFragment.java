/*
 * Runs the "Forgot Password" screen, which recovers the saved PIN through a security question. It
 * fills a field with the question from Prefs and reads the typed answer. onNext checks the answer
 * and, on success, passes the saved password from Prefs to a CustomDialogCurrentPassword. The back
 * key on the answer field and the toolbar home item both leave through finshFragment. The view
 * fields are set in onViewCreated, so onNext and finshFragment work only after it has run.
 */
package com.example.allemailaccess.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.example.allemailaccess.R;
import com.example.allemailaccess.activity.SettingPage;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.base.BaseFragment;
import com.example.allemailaccess.dialog.CustomDialogCurrentPassword;
import com.example.allemailaccess.interfaces.DialogActionListner;
import com.example.allemailaccess.utils.Prefs;

public class PassRecoveryFragment extends BaseFragment {

    private Button button_submit;
    private EditText etPin_ans, tv_security_ques;

    /**
     * Without this call the fragment gets no menu callbacks, so onOptionsItemSelected would never
     * see the home item.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_password_recovery, container, false);
        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        addActionBar(toolbar, "Forgot Password");

        etPin_ans = view.findViewById(R.id.etv_pin_ans);
        tv_security_ques = view.findViewById(R.id.enter_ques);

        button_submit = view.findViewById(R.id.submit_id);

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });

        // The empty default leaves the field blank when no question has been stored.
        tv_security_ques.setText("" + Prefs.getStringPref(getContext(), Prefs.SETTINGS.PREF_SECURITY_QUESTION, ""));
        etPin_ans.setFocusableInTouchMode(true);
        etPin_ans.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Other keys return false, so typing in the field works as usual.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // The listener hears both the press and the release; the release alone closes.
                if (event.getAction() == KeyEvent.ACTION_UP)
                    finshFragment();
                // Both the press and the release are consumed, so the host activity never handles
                // this back press as well.
                return true;
            }
        });
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home item is handled here; every other item goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finshFragment();
        return true;
    }

    /**
     * The keyboard is hidden through the answer field's window token, so etPin_ans must already be
     * bound.
     */
    private void finshFragment() {
        getActivity().getSupportFragmentManager().popBackStack();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etPin_ans.getWindowToken(), 0);
    }


    /**
     * Three checks run in order, and each failure sets an error on the field and stops. For
     * example, "abc" fails the length check, while "abcd" reaches the comparison and fails unless
     * it equals the stored answer.
     */
    private void onNext() {
        String password = etPin_ans.getText().toString();

        Log.d("PassRecoveryFragment", "Test onNext...");
        // The cast assumes the host activity is a BaseActivity.
        if (TextUtils.isEmpty(password)) {
            ((BaseActivity) getActivity()).showToast("Please Enter Pin.");
            etPin_ans.setError(getResources().getString(R.string.enter_password_answer));
            return;
        }

        if (password.length() < 4) {
            etPin_ans.setError(getResources().getString(R.string.answer_minimum_characters));
            return;
        }

        // An absent answer reads as "", which no input that passed the two checks above can match.
        if (!password.equals(Prefs.getStringPref(getContext(), Prefs.SETTINGS.PREF_SECURITY_ANSWER, ""))) {
            etPin_ans.setError(getResources().getString(R.string.wrong_answer));
            return;
        }
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etPin_ans.getWindowToken(), 0);

        // The saved password comes from PREF_SAVE_PASSWORD and is passed in with the resource
        // labels and the fixed "PIN" and "Recovery" strings.
        CustomDialogCurrentPassword customDialogCurrentPassword = new CustomDialogCurrentPassword(getContext(), getResources().getString(R.string.thank_you_using_app), getResources().getString(R.string.current_pass), Prefs.getStringPref(getContext(), Prefs.SETTINGS.PREF_SAVE_PASSWORD, ""),
                getResources().getString(R.string.pindi_ok), getResources().getString(R.string.dialog_change), "PIN", "Recovery", new DialogActionListner() {
            @Override
            public void onPositiveButton() {
                // This only removes the fragment and does not pop the back stack.
                getFragmentManager().beginTransaction().remove(PassRecoveryFragment.this).commit();
            }

            @Override
            public void onCancel() {

                // Opens SettingPage while this fragment stays in place.
                Intent mainIntent = new Intent(getActivity(), SettingPage.class);
                startActivity(mainIntent);
            }
        });
        customDialogCurrentPassword.show();
    }

}

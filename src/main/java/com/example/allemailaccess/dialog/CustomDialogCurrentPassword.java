/*
 * Builds a dialog that shows a PIN or pattern value to the user and reports which button was
 * tapped. Everything comes from the constructor strings and is applied in onCreate: the value is
 * spelled out one character at a time, the pattern area is hidden when type is "PIN", and each tap
 * dismisses the dialog before the DialogActionListner is told. When pass_Forget is "Recovery", the
 * change button shows no text and its tap only closes the dialog.
 */
package com.example.allemailaccess.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.allemailaccess.R;
import com.example.allemailaccess.interfaces.DialogActionListner;

public class CustomDialogCurrentPassword extends Dialog {

    public Context c;
    private String header;
    private String sub_header;
    private TextView textView_header, textView_sub_title, textView_pass, textView_apply, textView_change;

    private String pass;
    private String string_password;
    private String text_apply;
    private String text_change;
    private DialogActionListner dialogActionListner;
    private String pass_Forget;
    private LinearLayout linearLayout_Pattern;
    private String type;

    /**
     * The values are only stored here and used in onCreate, where type, pass and pass_Forget are
     * dereferenced, so those three must not be null.
     */
    public CustomDialogCurrentPassword(Context context, String header, String sub_header, String pass, String text_apply,
                                       String text_change, String type, String pass_Forget, DialogActionListner dialogActionListner) {
        super(context);

        this.c = context;
        this.header = header;
        this.sub_header = sub_header;
        this.pass = pass;
        this.text_apply = text_apply;
        this.text_change = text_change;
        this.type = type;
        this.pass_Forget = pass_Forget;
        this.dialogActionListner = dialogActionListner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_file_description);

        textView_header = findViewById(R.id.title);
        textView_sub_title = findViewById(R.id.sub_title);
        textView_pass = findViewById(R.id.password);
        textView_apply = findViewById(R.id.apply);
        textView_change = findViewById(R.id.change);
        linearLayout_Pattern = findViewById(R.id.patternView);

        // Case-insensitive test; any other type keeps the pattern area visible, using the
        // pattern_view drawable as its background.
        if (type.equalsIgnoreCase("PIN")) {
            linearLayout_Pattern.setVisibility(View.GONE);
        } else {
            linearLayout_Pattern.setBackground(c.getResources().getDrawable(R.drawable.pattern_view));
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.RED);

        UnderlineSpan us = new UnderlineSpan();
        us.updateDrawState(textPaint);

        // Each character is wrapped in its own span and then joined with single spaces; for
        // example, pass "1234" gives "1 2 3 4". An empty pass leaves string_password null.
        char[] passwordCharArray = pass.toCharArray();
        System.out.println("password....>>>11.." + passwordCharArray.length);
        for (int i = 0; i < passwordCharArray.length; i++) {
            SpannableString ss1 = new SpannableString(String.valueOf(passwordCharArray[i]));
            ss1.setSpan(us, 0, String.valueOf(passwordCharArray[i]).length(), 0);


            // The first character starts the string, and each later one adds a space before
            // itself.
            if (TextUtils.isEmpty(string_password)) {
                string_password = "" + ss1;
            } else {
                string_password = string_password + " " + ss1;
            }

        }

        textView_header.setText("" + header);
        textView_sub_title.setText(sub_header);
        // The underline on screen comes from this paint flag, which covers the whole text.
        textView_pass.setPaintFlags(textView_pass.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView_pass.setText(string_password);
        textView_apply.setText(text_apply);
        // Recovery mode blanks the change label instead of showing text_change.
        if (pass_Forget.equalsIgnoreCase("Recovery")) {
            textView_change.setText("");
        } else {
            textView_change.setText(text_change);
        }


        textView_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener can open another
                // dialog without this one still showing.
                dismiss();
                dialogActionListner.onPositiveButton();
            }
        });

        textView_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // In Recovery mode the tap only dismisses the dialog, and the listener gets no
                // onCancel.
                if (!pass_Forget.equalsIgnoreCase("Recovery")) {
                    dialogActionListner.onCancel();
                }

            }
        });
    }

}

/*
 * Callback for the two buttons of a custom dialog.
 */
package com.example.allemailaccess.interfaces;

public interface DialogActionListner {
    void onPositiveButton();

    void onCancel();
}

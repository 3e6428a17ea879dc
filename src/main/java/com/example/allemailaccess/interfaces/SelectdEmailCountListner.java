/*
 * Reports how many emails are currently selected.
 */
package com.example.allemailaccess.interfaces;

public interface SelectdEmailCountListner {
    void onSelectedEmailListSize(int count);
}

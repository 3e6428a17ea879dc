/*
 * Holds one email entry: an id, a logo bitmap, names, a link, a sort position and a selection flag
 * kept as a string.
 */
package com.example.allemailaccess.model;

import android.graphics.Bitmap;

public class EmailList implements Comparable<EmailList> {

    public String uniqueId;
    public Bitmap emailLogo;
    public String emailName;
    public String emailSubName;
    public String emailLink;
    public int emailPosition;
    public String emailSelected;

    public EmailList() {
    }

    public EmailList(String uniqueId, Bitmap emailLogo, String emailName, String emailSubName, String emailLink, int emailPosition,String emailSelected) {
        this.uniqueId = uniqueId;
        this.emailLogo = emailLogo;
        this.emailName = emailName;
        this.emailSubName = emailSubName;
        this.emailLink = emailLink;
        this.emailPosition = emailPosition;
        this.emailSelected = emailSelected;
    }

    public void setChecked(String emailSelected) {
        this.emailSelected = emailSelected;
    }

    public String getChecked() {
        return emailSelected;
    }

    /**
     * Sorts entries by emailPosition in ascending order. For example, position 2 against 5 returns
     * -1, and equal positions return 0.
     */
    @Override
    public int compareTo(EmailList emailList) {
        if (this.emailPosition > emailList.emailPosition) {
            return 1;
        } else if (this.emailPosition < emailList.emailPosition) {
            return -1;
        } else {
            return 0;
        }
    }
}

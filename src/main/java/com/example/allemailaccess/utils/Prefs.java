/*
 * Offers static helpers that read and write boolean and string values in one private
 * SharedPreferences file. SETTINGS groups the key strings. Each call opens the file by name and
 * does not cache it. The setters use commit, so a read that follows a set sees the new value.
 */
package com.example.allemailaccess.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    /**
     * Changing this name points every helper at a new file, which leaves values stored earlier
     * unreachable.
     */
    public static final String PREF = "prefs_share_it";

    /**
     * The string values are what is stored on disk. Renaming a constant is harmless, but changing
     * its value orphans existing data.
     */
    public interface SETTINGS {
        public static final String PREF_SHOW_PASSWORD = "PREF_SHOW_PASSWORD";
        public static final String PREF_PASSWORD_RECOVERY_ENABLE = "PREF_PASSWORD_RECOVERY_ENABLE";
        public static final String PREF_SAVE_DEFAULT_PASSWORD = "PREF_SAVE_Default_PASSWORD";
        public static final String PREF_SAVE_PASSWORD = "PREF_SAVE_PASSWORD";
        public static final String LOCK_TYPE = "WHICH_TYPE_OF_LOCK";
        public static final String PREF_SECURITY_QUESTION = "PREF_SECURITY_QUESTION";
        public static final String PREF_SECURITY_ANSWER = "PREF_SECURITY_ANSWER";
        public static final String DB_INSERTION = "DB_INSERTION";
    }

    public static boolean getBooleanPref(Context context, String key, boolean def) {
        SharedPreferences preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Returns def when the key is missing. SharedPreferences throws ClassCastException if the
        // key holds a non-boolean.
        return preferences.getBoolean(key, def);

    }

    public static void setBooleanPref(Context context, String key, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, b);
        // commit writes before it returns. Its success flag is ignored here.
        editor.commit();
    }


    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();

    }

    public static String getStringPref(Context context, String key, String def) {
        SharedPreferences preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Returns def only when the key is absent.
        return preferences.getString(key, def);
    }

}

/*
 * Stand-in for the maker's ad/engine library's preferences (app.fcm), which no registry serves.
 * It keeps the first-run flag for real: true until setFirstTime(false) is stored.
 */
package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GCMPreferences {
    private static final String FILE = "gcm_preferences";
    private static final String FIRST_TIME = "first_time";
    private final SharedPreferences preferences;

    public GCMPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean isFirsttime() {
        return preferences.getBoolean(FIRST_TIME, true);
    }

    public void setFirstTime(boolean firstTime) {
        preferences.edit().putBoolean(FIRST_TIME, firstTime).commit();
    }
}

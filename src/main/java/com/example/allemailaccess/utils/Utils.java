/*
 * Stores each app setting in its own SharedPreferences file, under a key of the same name, through
 * pairs of get and set methods; every setter calls commit, so the value is written before it
 * returns. Static helpers read a "DB_INSERTION" flag from Prefs and then ask AllEmailAccessHelper
 * whether a database item is selected, and use the answers to open either MainActivity or
 * EditEmailListActivity. Other helpers share a store link through WhatsApp, read the app's version
 * name, log Firebase Analytics events, and clear a BaseActivity password flag after a delay. The
 * static current_package is set through initPackage and read when the share text is built.
 */
package com.example.allemailaccess.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.example.allemailaccess.activity.EditEmailListActivity;
import com.example.allemailaccess.activity.MainActivity;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.database.AllEmailAccessHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Getters and setters are instance methods with no instance state except device_admin_lock, so any
 * Utils object reads and writes the same files as any other.
 */
public  class Utils {


    /**
     * Public mutable static value with a starting value of 70; being static, one value is shared
     * by the whole process.
     */
    public static int brihtness_value =70;

    /**
     * Public mutable static strings; any class can reassign them at runtime, and the new value is
     * seen everywhere in the process.
     */
    public static  String current_launcher = "pnd.app2.vault5.NotificationLauncher";
    /**
     * shareOnWhatsApp reads this value when it builds the store link, and initPackage can replace
     * it.
     */
    public static  String current_package = "pnd.app2.vault5";
    public static boolean is_samsung;
    public static  String stealt_code = "*999#";

    CountDownTimer timer;
    Toast toast;

    /**
     * Although it is an instance method, it writes the static current_package, so the change
     * applies to every Utils instance and to static readers.
     */
    public void initPackage(String current_package2) {
        current_package = current_package2;
    }


    /**
     * MODE_MULTI_PROCESS is used here and in get_locale2, unlike the MODE_PRIVATE files below, so
     * both sides must keep the same mode.
     */
    public static void set_locale2(Context mContext,String param) {
        SharedPreferences prfs = mContext.getSharedPreferences("locale_id",
                Context.MODE_MULTI_PROCESS);
        Editor editor = prfs.edit();
        // Writes to the same file name and key that get_locale2 reads; if either string changes on
        // one side only, the getter falls back to its default.
        editor.putString("locale_id", param);
        // commit writes synchronously and returns a success flag, which is ignored here; every
        // setter in this class follows the same pattern.
        editor.commit();
    }

    public static String get_locale2(Context mContext) {
        SharedPreferences prfs = mContext.getSharedPreferences("locale_id",
                Context.MODE_MULTI_PROCESS);
        // Returns "en_GB" until set_locale2 has stored a value.
        return prfs.getString("locale_id", "en_GB");
    }



    /**
     * Sends a plain-text ACTION_SEND intent that targets only the WhatsApp package; if that app is
     * absent, startActivity throws ActivityNotFoundException, which is caught and shown as a long
     * toast.
     */
    public void shareOnWhatsApp(Context ctx) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With the default package the text ends in "details?id=pnd.app2.vault5", and the next
        // line appends "&feature=search_result" directly after it, giving
        // "...id=pnd.app2.vault5&feature=search_result".
        String shareBody = "Hi,\n" + "Download this cool app \n"
                + "https://play.google.com/store/apps/details?id=" + current_package;
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "&feature=search_result");
        try {
            ctx.startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ctx, "Whats not intalled", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reads a text asset line by line and joins the lines with '\n'. Because readLine strips line
     * terminators, "\r\n" endings become "\n", and a final trailing newline is dropped. For
     * example, an asset holding "a\nb\n" yields "a\nb". Returns null when opening or reading
     * throws IOException.
     */
    private String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            // isFirst makes sure the separator goes only between lines, never before the first
            // one.
            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            System.out.println("sub ex" + e);
        } finally {
            // in stays null when opening the asset failed, so close is attempted only on a reader
            // that was actually created.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    System.out.println("sub ex 2 " + e);
                }
            }
        }
        // Reached only after an IOException has been caught, because the try block otherwise
        // returns.
        return null;
    }

    /**
     * Stores under the file and key "incomingenable"; get_Message returns true when nothing has
     * been stored.
     */
    public void set_Message(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("incomingenable",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("incomingenable", param);
        editor.commit();
    }

    public boolean get_Message(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("incomingenable",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("incomingenable", true);
    }



    /**
     * Stores under "outgoing"; get_Mail returns true when nothing has been stored.
     */
    public void set_Mail(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("outgoing",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("outgoing", param);
        editor.commit();
    }

    public boolean get_Mail(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("outgoing",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("outgoing", true);
    }


    /**
     * Stores a long under "installation"; the getter returns 0 when unset, so a stored 0 cannot be
     * told apart from no value.
     */
    public void set_installation2(Context context, long param) {
        SharedPreferences prfs = context.getSharedPreferences("installation",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putLong("installation", param);
        editor.commit();
    }

    public long get_installation2(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("installation",
                Context.MODE_PRIVATE);
        return prfs.getLong("installation", 0);
    }



    /**
     * Stores under "vibration"; the getter returns false when unset.
     */
    public void set_vibration(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("vibration",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("vibration", param);
        editor.commit();
    }

    public boolean get_vibration(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("vibration",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("vibration", false);
    }


    /**
     * Stores under "notification"; the getter returns false when unset.
     */
    public void set_notification(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("notification",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("notification", param);
        editor.commit();
    }
    public boolean get_notification(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("notification",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("notification", false);
    }

    /**
     * Stores under "pattern"; get_pattern_vis returns false when unset.
     */
    public void set_pattern_vis(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("pattern",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("pattern", param);
        editor.commit();
    }

    public boolean get_pattern_vis(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("pattern",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("pattern", false);
    }

    /**
     * In this pair and the next few, the getter comes before the setter; "reeboot" reads as true
     * until it is set.
     */
    public boolean get_reeboot(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("reeboot",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("reeboot", true);
    }

    public void set_reeboot(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("reeboot",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("reeboot", param);
        editor.commit();
    }

    /**
     * Returns true until set_screen stores a value.
     */
    public boolean get_screen(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("screen",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("screen", true);
    }

    public void set_screen(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("screen",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("screen", param);
        editor.commit();
    }

    /**
     * Returns true until set_fullscreen stores a value.
     */
    public boolean get_fullscreen(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("fullscreen",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("fullscreen", true);
    }

    public void set_fullscreen(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("fullscreen",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("fullscreen", param);
        editor.commit();
    }

    /**
     * Returns false until set_dualpwd stores a value.
     */
    public boolean get_dualpwd(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("dualpwd",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("dualpwd", false);
    }

    public void set_dualpwd(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("dualpwd",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("dualpwd", param);
        editor.commit();
    }

    /**
     * Returns false until set_hideicon stores a value.
     */
    public boolean get_hideicon(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("hideicon",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("hideicon", false);
    }

    public void set_hideicon(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("hideicon",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("hideicon", param);
        editor.commit();
    }



    /**
     * Stored with putInt; it must be read with getInt, because SharedPreferences throws
     * ClassCastException when a key is read as a different type.
     */
    public void set_count(Context context, int param) {
        SharedPreferences prfs = context.getSharedPreferences("count",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putInt("count", param);
        editor.commit();
    }

    public int get_count(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("count",
                Context.MODE_PRIVATE);
        // The default here is 1, not 0, so a fresh install reads a count of 1.
        return prfs.getInt("count", 1);
    }



    /**
     * Returns false until set_lollipop stores a value.
     */
    public boolean get_lollipop(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("lollipop",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("lollipop", false);
    }

    public void set_lollipop(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("lollipop",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("lollipop", param);
        editor.commit();
    }

    /**
     * Returns true until set_newapp stores a value.
     */
    public boolean get_newapp(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("newapp",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("newapp", true);
    }

    public void set_newapp(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("newapp",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("newapp", param);
        editor.commit();
    }

    /**
     * Returns true until set_newimage stores a value.
     */
    public boolean get_newimage(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("newimage",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("newimage", true);
    }

    public void set_newimage(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("newimage",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("newimage", param);
        editor.commit();
    }







    /**
     * Both the file name and the key include the "get_" prefix; the setter must use exactly
     * "get_imgmegha" as well. Reads true when unset.
     */
    public boolean get_imgmegha(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("get_imgmegha",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("get_imgmegha", true);
    }

    public void set_imgmegha(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("get_imgmegha",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("get_imgmegha", param);
        editor.commit();
    }

    /**
     * Uses the file and key "get_img1", defaulting to true; get_img2 below follows the same
     * pattern.
     */
    public boolean get_img1(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("get_img1",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("get_img1", true);
    }

    public void set_img1(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("get_img1",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("get_img1", param);
        editor.commit();
    }

    public boolean get_img2(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("get_img2",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("get_img2", true);
    }

    public void set_img2(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("get_img2",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("get_img2", param);
        editor.commit();
    }


    /**
     * Returns 0 until set_timeout stores a value.
     */
    public long get_timeout(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("timeout",
                Context.MODE_PRIVATE);
        return prfs.getLong("timeout", 0);
    }

    public void set_timeout(Context context, long param) {
        // Prints the value to standard output before saving it.
        System.out.println("Diffrence setting time " + param);
        SharedPreferences prfs = context.getSharedPreferences("timeout",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putLong("timeout", param);
        editor.commit();
    }


    /**
     * Returns 0 until set_Pinpagecount stores a value.
     */
    public long get_Pinpagecount(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("Pinpagecount",
                Context.MODE_PRIVATE);
        return prfs.getLong("Pinpagecount", 0);
    }

    public void set_Pinpagecount(Context context, long param) {
        // Prints the same text as set_timeout, so their output lines look alike.
        System.out.println("Diffrence setting time " + param);
        SharedPreferences prfs = context.getSharedPreferences("Pinpagecount",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putLong("Pinpagecount", param);
        editor.commit();
    }









    /**
     * The default is 3, unlike the default of 0 that Pinpagecount uses.
     */
    public long get_Pinpagecountads(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("Pinpagecountads",
                Context.MODE_PRIVATE);
        return prfs.getLong("Pinpagecountads", 3);
    }

    public void set_Pinpagecountads(Context context, long param) {
        // Prints the same text as set_timeout and set_Pinpagecount.
        System.out.println("Diffrence setting time " + param);
        SharedPreferences prfs = context.getSharedPreferences("Pinpagecountads",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putLong("Pinpagecountads", param);
        editor.commit();
    }

    /**
     * An int setting, unlike the long page counts above; it reads 0 when unset and must be read
     * with getInt.
     */
    public int get_adstock(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("adstock",
                Context.MODE_PRIVATE);
        return prfs.getInt("adstock", 0);
    }

    public void set_adstock(Context context, int param) {
        SharedPreferences prfs = context.getSharedPreferences("adstock",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putInt("adstock", param);
        editor.commit();
    }



    /**
     * Reads true on a fresh install, until set_ISFIRSTTIME(false) is called.
     */
    public boolean get_ISFIRSTTIME(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("ISFIRSTTIME",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("ISFIRSTTIME", true);
    }

    public void set_ISFIRSTTIME(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("ISFIRSTTIME",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("ISFIRSTTIME", param);
        editor.commit();
    }


    /**
     * Returns true until set_defaultpin stores a value.
     */
    public boolean get_defaultpin(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("defaultpin",
                Context.MODE_PRIVATE);
        return prfs.getBoolean("defaultpin", true);
    }

    public void set_defaultpin(Context context, boolean param) {
        SharedPreferences prfs = context.getSharedPreferences("defaultpin",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putBoolean("defaultpin", param);
        editor.commit();
    }






    /**
     * The theme is stored as a string, and "4" is returned when none has been saved.
     */
    public  String get_Theme(Context context) {
        SharedPreferences prfs = context.getSharedPreferences("Theme",
                Context.MODE_PRIVATE);
        return prfs.getString("Theme", "4");
    }
    public  void set_Theme(Context context,String param) {
        // Prints the new value before committing it.
        System.out.println("Setting " + param);
        SharedPreferences prfs = context.getSharedPreferences("Theme",
                Context.MODE_PRIVATE);
        Editor editor = prfs.edit();
        editor.putString("Theme", param);
        editor.commit();
    }







    /**
     * Holds the preferences object from the most recent call to either method below; each call
     * replaces it with the one for the context it was given.
     */
    SharedPreferences device_admin_lock;

    public void setIsDeviceAdminEnable(Context context, boolean val) {
        // Uses MODE_MULTI_PROCESS, like the locale setting, and getIsDeviceAdminEnable opens the
        // file in the same mode.
        this.device_admin_lock = context.getSharedPreferences("device_admin_lock", Context.MODE_MULTI_PROCESS);
        Editor editor = this.device_admin_lock.edit();
        editor.putBoolean("device_admin_lock", val);
        editor.commit();
    }

    public boolean getIsDeviceAdminEnable(Context context) {
        this.device_admin_lock = context.getSharedPreferences("device_admin_lock", Context.MODE_MULTI_PROCESS);
        // Returns false until setIsDeviceAdminEnable stores a value.
        return this.device_admin_lock.getBoolean("device_admin_lock", false);
    }
    /**
     * Routing: when "DB_INSERTION" is false (its default), EditEmailListActivity opens with true.
     * When it is true and the helper reports a selected item, MainActivity opens with false;
     * otherwise EditEmailListActivity opens. Both mapper arguments are empty strings. context must
     * be an Activity, or the cast throws ClassCastException.
     */
    public static void launchActivity(Context context){
        AllEmailAccessHelper helper = AllEmailAccessHelper.getInstance(context);
        if (Prefs.getBooleanPref(context, "DB_INSERTION", false)) {
            if (helper.isDatabaseItemSelected()) {
                MainActivity.start((Activity) context, false, "", "");
            } else {
                EditEmailListActivity.start((Activity) context, true, "", "");
            }
        } else {
            EditEmailListActivity.start((Activity) context, true, "", "");
        }
    }

    /**
     * Same branches and arguments as launchActivity, so a change to one should be mirrored in the
     * other.
     */
    public static void startActivity(Context context){
        AllEmailAccessHelper helper = AllEmailAccessHelper.getInstance(context);
        if (Prefs.getBooleanPref(context, "DB_INSERTION", false)) {
            if (helper.isDatabaseItemSelected()) {
                MainActivity.start((Activity) context, false, "" , "");
            } else {
                EditEmailListActivity.start((Activity) context, true, "", "");
            }
        } else {

            EditEmailListActivity.start((Activity) context, true, "", "");
        }
    }

    /**
     * Uses the same decision as launchActivity, but passes appMapper and Currentmapper to
     * whichever activity it opens instead of empty strings.
     */
    public static void startActivityWithMapper(Context context, String appMapper, String Currentmapper){
        AllEmailAccessHelper helper = AllEmailAccessHelper.getInstance(context);
        if (Prefs.getBooleanPref(context, "DB_INSERTION", false)) {
            if (helper.isDatabaseItemSelected()) {
                MainActivity.start((Activity) context, false, appMapper, Currentmapper);
            } else {
                EditEmailListActivity.start((Activity) context, true, appMapper, Currentmapper);
            }
        } else {
            EditEmailListActivity.start((Activity) context, true, appMapper, Currentmapper);
        }
    }
    /**
     * Looks up the PackageInfo of the app's own package name with no flags and returns its
     * versionName.
     */
    public static String getAppVersion(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }
    /**
     * Puts a single int into the bundle, keyed by item_id, and logs it under eventName; for
     * example, item_id "menu" with position 2 logs eventName with {menu=2}.
     */
    public static void onClickButtonFirebaseAnalytics(FirebaseAnalytics analytics, String item_id, int position, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putInt(item_id, position);
        analytics.logEvent(eventName, bundle);
    }
    /**
     * new Handler() with no argument binds to the calling thread's Looper, so this must be called
     * on a thread that has one, such as the main thread. After delayMillis, the runnable sets
     * isMainMenuPassword to false on the given context, which must be a BaseActivity. Until the
     * runnable runs, it keeps a reference to that context.
     */
    public static void passwordDisable(final Context context,long delayMillis){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity)context).isMainMenuPassword  = false;
                // Reads the flag back after the assignment, so the log shows the value that was
                // just set.
                Log.d("BaseActivity","Testbase onpasswordDisable..." + ((BaseActivity)context).isMainMenuPassword );
            }
        }, delayMillis);
    }
}

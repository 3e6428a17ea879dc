/*
 * Shared base for the app's activities: it opens a lock screen when the app comes back after being
 * stopped, and bundles progress dialog, alert, toast and snackbar helpers, fragment adding,
 * permission checks and requests, and ad views from AHandler. The static isMainMenuPassword flag
 * is shared by every subclass: onStop sets it, onCreate, onBackPressed and finish clear it, and
 * onRestart reads it to decide whether to call openLockScreen with the lock type stored in Prefs.
 * Storage permission results come back through onRequestPermissionsResult and go either to the
 * listener set by enableLocation or to a dialog offering to ask again.
 */
package com.example.allemailaccess.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.adshandler.AHandler;

import com.example.allemailaccess.R;
import com.example.allemailaccess.activity.FIngurePrintLock;
import com.example.allemailaccess.activity.PasswordActivity;
import com.example.allemailaccess.activity.PasswordPageActivity;
import com.example.allemailaccess.interfaces.DialogActionListner;
import com.example.allemailaccess.interfaces.OnPermissionListener;
import com.example.allemailaccess.utils.Prefs;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;

/**
 * Subclasses get the lock-on-return behaviour only if their own overrides of onCreate, onRestart,
 * onStop, onBackPressed and finish keep the super calls.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Created once by loadProgressDialog and reused by showProgressDialog and hideProgressDialog;
     * until then it is null and those two do nothing.
     */
    private Dialog mProgressDialog;

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult: 198
     * for read storage, 199 for write storage.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 198;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 199;
    /**
     * Request code for startResolutionForResult, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1001;
    /**
     * Static, so a stop in one activity is seen by whichever activity restarts next; true means
     * some activity stopped with no later create, back press or finish clearing it.
     */
    public static boolean isMainMenuPassword = false;
    /**
     * Static, so the check in showSplashPassword runs at most once per process, whichever activity
     * calls it.
     */
    private static boolean isSplashLauncher = false;
    /**
     * Set when the deny dialog's Grant Now button can no longer ask for the permission; onRestart
     * clears it.
     */
    private boolean isAskingForLocationPermission = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every create clears the shared flag; a stop that comes afterwards, such as the previous
        // screen's, sets it again.
        isMainMenuPassword = false;
    }

    protected void showSplashPassword() {
        // The guard is set after the first call whether or not the password screen opened, so
        // turning the preference on later does not show it again until the process restarts.
        if (!isSplashLauncher) {
            final boolean showPassword = Prefs.getBooleanPref(this, "PREF_SHOW_PASSWORD", false);
            System.out.println("here is the password boolean " + showPassword);
            // Only PREF_SHOW_PASSWORD decides this; the stored lock type is not read, and the
            // screen opened is always PasswordPageActivity.
            if (showPassword) {
                Intent intent = new Intent();
                intent.setClassName(this, PasswordPageActivity.class.getName());
                startActivity(intent);
            }
            isSplashLauncher = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "Testbase onRestart..." + isMainMenuPassword);
        // Example: the user presses Home, onStop sets the flag, and on return onRestart finds it
        // true and opens the stored lock. Going back from a child screen calls finish there first,
        // which clears the flag before this activity restarts, so no lock appears.
        if (isMainMenuPassword) {
            final boolean showPassword = Prefs.getBooleanPref(this, "PREF_SHOW_PASSWORD", false);
            final String whichLock = Prefs.getStringPref(this, "WHICH_TYPE_OF_LOCK", "");
            if (showPassword) {
                openLockScreen(whichLock);
            }
        }
        // Cleared after every restart so the same stop cannot show the lock twice.
        isMainMenuPassword = false;
        if (isAskingForLocationPermission) {
            isAskingForLocationPermission = false;
        }
    }

    /**
     * Opens the lock screen of the given lock type; returns false, opening nothing, for an empty or
     * unrecognised type.
     */
    protected boolean openLockScreen(String whichLock) {
                // Matching is exact and case-sensitive; the TextUtils check rejects null before
                // equals is called on it.
                if (!TextUtils.isEmpty(whichLock) && whichLock.equals("PATTERN")) {

                    final Intent intent = new Intent(this, PasswordActivity.class);

                    // The pattern screen gets its mode twice, as data and as key, both "2", and
                    // this app's package name under both appdeatils and pkg.
                    intent.putExtra("data", "2");

                    intent.putExtra("appdeatils", getPackageName());
                    // NEW_TASK together with MULTIPLE_TASK starts the lock in a fresh task each
                    // time, and EXCLUDE_FROM_RECENTS keeps that task out of the recent apps list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    intent.putExtra("key", "2");

                    intent.putExtra("pkg", getPackageName());
                    System.out.println("this is my checking 0");
                    startActivity(intent);
                }
                else if (!TextUtils.isEmpty(whichLock) && whichLock.equals("PIN")) {
                final Intent intent = new Intent(this, PasswordPageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }

                else if (!TextUtils.isEmpty(whichLock) && whichLock.equals("FINGUREPRINT")) {
                    final Intent intent = new Intent(this, FIngurePrintLock.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);

                }
                else return false;
                // Reached only after one of the three lock screens was started.
                return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop sets the flag, including the stop of a finished screen, which comes after the
        // screen below it has already restarted.
        isMainMenuPassword = true;
        Log.d(TAG, "Testbase onStop..." + isMainMenuPassword+"  ");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed may already have called finish, which clears the flag as well;
        // clearing it here also covers back presses that do not finish.
        super.onBackPressed();
        Log.d(TAG, "Testbase onBackPressed..." + isMainMenuPassword);
        isMainMenuPassword = false;
    }

    public void fullScreen() {

        // requestWindowFeature must run before any content view is set, so a subclass has to call
        // this early in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void finish() {
        super.finish();
        isMainMenuPassword = false;
    }

    public void setToolBar(Toolbar appBar) {
        setSupportActionBar(appBar);
    }

    /**
     * appBar must be non-null, since setTitle is called on it directly; home-as-up shows the back
     * arrow on the toolbar.
     */
    public void addActionBar(Toolbar appBar, String title) {
        setSupportActionBar(appBar);
        appBar.setTitle(title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void loadProgressDialog() {
        // Only the first call builds and shows the dialog; later calls do nothing even if it was
        // hidden, so use showProgressDialog to show it again.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.TransDialog);
            mProgressDialog.setContentView(R.layout.view_progress_dialog);
            // Not cancelable, so the back key does not dismiss it; only hideProgressDialog or
            // onDestroy does.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    public void showProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.show();

        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showAlertErrorString(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // The concatenation turns a null message into the text "null".
        builder.setMessage("" + message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        // show is skipped while the activity is finishing, and any exception from it is printed
        // and swallowed.
        try {
            alertDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the dialog even when showing it failed, in which case a toast with the message is
     * shown instead. Unlike the one-argument form, this one does not check isFinishing.
     */
    public AlertDialog showAlertErrorString(String message, String ok, DialogActionListner dialogActionListner) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("" + message);
        // The back key still cancels and reaches onCancel, while touches outside the dialog are
        // blocked below.
        builder.setCancelable(true);
        builder.setPositiveButton(ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (dialogActionListner != null) {
                            dialogActionListner.onPositiveButton();
                        }
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialogActionListner != null) {
                    dialogActionListner.onCancel();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback so the message still reaches the user; a null or empty message gives no
            // toast.
            showToast(message);
        }
        return alertDialog;
    }

    /**
     * Both the negative button and a back-key cancel call onCancel, so the listener cannot tell
     * them apart.
     */
    public void showAlertErrorString(String title, String message, String ok, String cancel, DialogActionListner dialogActionListner) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

         builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("" + title);
        builder.setMessage("" + message);
        builder.setCancelable(true);
        builder.setPositiveButton(ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (dialogActionListner != null) {
                            dialogActionListner.onPositiveButton();
                        }
                    }
                });
        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (dialogActionListner != null) {
                            dialogActionListner.onCancel();
                        }
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialogActionListner != null) {
                    dialogActionListner.onCancel();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String msg) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int id) {
        // getString throws Resources.NotFoundException for an unknown id before the empty check is
        // reached.
        String msg = getResources().getString(id);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showSnackBar(View coordinatorLayout, Object msg) {
        showSnackBar(coordinatorLayout, msg, Snackbar.LENGTH_LONG);
    }

    /**
     * An Integer is taken as a string resource id and a String as the text itself; any other type,
     * null included, returns without showing anything.
     */
    public void showSnackBar(View coordinatorLayout, Object msg, int duration) {
        Snackbar snackbar = null;
        if (msg instanceof Integer) {
            snackbar = Snackbar.make(coordinatorLayout, (int) msg, duration);
        } else if (msg instanceof String) {
            snackbar = Snackbar.make(coordinatorLayout, (String) msg, duration);
        } else {
            return;
        }

        View sbView = snackbar.getView();
        // Colours are resolved from the view's context; snackbar_text is the Material library's id
        // for the message TextView inside the snackbar.
        sbView.setBackgroundColor(ContextCompat.getColor(coordinatorLayout.getContext(), R.color.snakbar_bg));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(coordinatorLayout.getContext(), R.color.snakbar_text));
        snackbar.show();
    }

    public void callFullAd() {
        AHandler.getInstance().showFullAds(this, false);
    }

    /**
     * container must be a view id in this activity's layout. With isAddBackStack the entry name is
     * the class's toString, for example "class com.example.Foo", so a back press removes the
     * fragment again.
     */
    public void addFragment(Fragment fragment, boolean isAddBackStack, @IdRes int container) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isAddBackStack) {
            ft.addToBackStack(fragment.getClass().toString());
        }
        ft.add(container, fragment);
        // commit is asynchronous and throws IllegalStateException if called after the activity has
        // saved its state.
        ft.commit();
    }

    public void hideKeyBoard() {
    }


    public boolean isPermissionGranted(String permission) {
        boolean isGranted = true;
        // Before API 23 permissions are granted at install time, so these checks return true
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return isGranted;
    }

    public boolean isStoragePermissionGranted() {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return isGranted;
    }

    public boolean isCameraPermissionGranted() {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        return isGranted;
    }

    /**
     * The result arrives in onRequestPermissionsResult under code 199, and under 198 for the read
     * request below.
     */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
    }

    public void requestStorageReadPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
    }

    /**
     * Set by enableLocation; receives grant and deny results from onRequestPermissionsResult and
     * onActivityResult.
     */
    private OnPermissionListener mOnLocationListener;

    private void showLocationRequest(final String Permission) {

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(false);
        SettingsClient client = LocationServices.getSettingsClient(BaseActivity.this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        Log.d(TAG, "Test onRequestPermissionsResult.." + mOnLocationListener + "    " + WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        task.addOnSuccessListener(BaseActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                if (mOnLocationListener != null) {
                    mOnLocationListener.onPermissionGranted(Permission);
                }
            }
        });
        task.addOnFailureListener(BaseActivity.this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {

                    //Location settings are not satisfied, but this can be fixed
                    //by showing the user a dialog.
                    try {
                        //Show the dialog by calling startResolutionForResult(),
                        //and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(
                                BaseActivity.this,
                                REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // the resolution dialog could not be started; ignore
                    }

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check for the integer request code originally supplied to startResolutionForResult().
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // Only RESULT_CANCELED reaches the listener, as onPermissionDenied. Other request
            // codes are handled by super alone.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (mOnLocationListener != null) ;
                    break;
                case Activity.RESULT_CANCELED:
                    if (mOnLocationListener != null)
                        mOnLocationListener.onPermissionDenied();
                    break;
            }
        }
    }

    /**
     * Check the context is destroyed or not
     */
    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    /**
     * Stores the listener that the permission and settings results report to; set it before
     * requesting storage permission, since the grant path calls it directly.
     */
    protected void enableLocation(OnPermissionListener permissionListener) {
        mOnLocationListener = permissionListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, is ignored. Example:
        // {GRANTED, DENIED} stops at the DENIED entry and shows the deny dialog.
        if (READ_EXTERNAL_STORAGE_REQUEST_CODE == requestCode && grantResults.length > 0) {
            boolean isAllPermissionGranted = true;
            for (int grantResult : grantResults

                    ) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isAllPermissionGranted = false;
                    break;
                }

            }


            if (isAllPermissionGranted) {
                showToast("Permission granted!!");
                mOnLocationListener.onPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                showLocationDenyPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE_REQUEST_CODE);
            }

        }
        // Same handling for the write request; the two codes differ, so at most one of the blocks
        // runs.
        if (WRITE_EXTERNAL_STORAGE_REQUEST_CODE == requestCode && grantResults.length > 0) {
            boolean isAllPermissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isAllPermissionGranted = false;
                    break;
                }

            }


            if (isAllPermissionGranted) {
                showToast("Permission granted!!");
                mOnLocationListener.onPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                showLocationDenyPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            }

        }
    }


    /**
     * The message shows the raw permission string, such as
     * android.permission.WRITE_EXTERNAL_STORAGE. Grant Now asks again with the same request code,
     * so the answer comes back to onRequestPermissionsResult.
     */
    private void showLocationDenyPermissionDialog(final String permission, final int resquestCode) {
        showAlertErrorString("Application requires " + permission + " permission to work properly",
                "Grant Now", new DialogActionListner() {
                    @Override
                    public void onPositiveButton() {
                        // shouldShowRequestPermissionRationale is false once the user has chosen
                        // not to be asked again; then no request is made and only the flag is set.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, permission)) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, resquestCode);
                        } else {
                            try {
                                isAskingForLocationPermission = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                onCancel();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Backing out of the dialog closes this activity.
                        finish();
                    }
                });

    }

    /**
     * The banner and native ad views come from the AHandler singleton, built with this activity as
     * context.
     */
    public View getBannerHeader() {
        return AHandler.getInstance().getBannerHeader(this);
    }

    public View getBannerLarge() {
        return AHandler.getInstance().getBannerLarge(this);
    }

    public View getBannerRectangle() {
        return AHandler.getInstance().getBannerRectangle(this);
    }

    public View getNativeMedium() {
        return AHandler.getInstance().getNativeMedium(this);
    }

    public void showFAQs(){
        AHandler.getInstance().showFAQs(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the progress dialog from leaking this activity's window.
        hideProgressDialog();
        // Free all the Ads content
        if (AHandler.getInstance() != null) {
            AHandler.getInstance().onAHandlerDestroy();
        }
        super.onDestroy();
    }
}

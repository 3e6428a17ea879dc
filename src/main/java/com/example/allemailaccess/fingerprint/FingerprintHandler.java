/*
 * Handles fingerprint results from FingerprintManager after startAuth begins a scan, and prints
 * error, help and failure messages to standard output. A failed match also calls the
 * FailedCallBack set through faildAuth, so that has to be registered before a failure can arrive.
 * On success, CURRENT_PIN_FROM picks the route: "0" finishes the host Activity and calls the
 * ExitCallback, and any other value finishes it and starts the next screen through
 * Utils.launchActivity. The success path casts the context to Activity, so this handler has to be
 * built with one.
 */
package com.example.allemailaccess.fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

import com.example.allemailaccess.activity.FIngurePrintLock;
import com.example.allemailaccess.base.DataBaseHandler;
import com.example.allemailaccess.utils.Utils;

/**
 * FingerprintManager exists only from API 23 (M), hence the target.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private DataBaseHandler dataBaseHandler;
    /**
     * Mode string saved by startAuth and read only in onAuthenticationSucceeded.
     */
    private String CURRENT_PIN_FROM;
    ExitCallback exitCallback;
    FailedCallBack failedCallBack;

    public interface ExitCallback {
        public void onSuccessExit();
    }

    public interface FailedCallBack {
        public void onFailedAuth();
    }

    // Constructor
    public FingerprintHandler(Context context) {
        this.context = context;
        dataBaseHandler = DataBaseHandler.getInstance(context);
    }

    /**
     * Without the USE_FINGERPRINT permission this returns before authenticate is called;
     * exitCallback is then not updated, so an earlier callback stays in place.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject, String CurrentPinForm, ExitCallback exitCallback) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        CURRENT_PIN_FROM = CurrentPinForm;
        System.out.println("FIngurePrintLock.doFInger 001:: ");
        if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("FIngurePrintLock.doFInger 002:: ");
            return;
        }
        System.out.println("FIngurePrintLock.doFInger 003:: ");
        // Flags 0 and a null Handler make the results arrive through this object's callback
        // methods on the main thread.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);

        // Set after authenticate returns; the result is delivered later, so the callback is in
        // place before success is reported.
        this.exitCallback = exitCallback;

    }

    public void faildAuth(FailedCallBack failedCallBack) {
        this.failedCallBack = failedCallBack;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        this.update("Fingerprint Authentication error\n" + errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        this.update("Fingerprint Authentication help\n" + helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        this.update("Fingerprint Authentication failed.");
        failedCallBack.onFailedAuth();
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        System.out.println("FIngurePrintLock.doFInger 004:: ");
        // Case-insensitive check: "0" means the caller only wants the lock screen closed and is
        // notified through exitCallback.
        if (CURRENT_PIN_FROM.equalsIgnoreCase("0")) {
            System.out.println("FIngurePrintLock.doFInger 005:: ");
            ((Activity) this.context).finish();
            exitCallback.onSuccessExit();
        } else {
            System.out.println("FIngurePrintLock.doFInger 006:: ");
            // Only logs when the host is the FIngurePrintLock screen; both kinds of host take the
            // same path.
            if (this.context instanceof FIngurePrintLock) {
                System.out.println("FIngurePrintLock.doFInger 007:: ");
            }
            ((Activity) this.context).finish();
            // Runs after finish(); the finishing Activity is still a valid Context for starting
            // the next screen.
            Utils.launchActivity(this.context);

        }
    }

    private void update(String e) {
        System.out.println(e);
    }

    /**
     * Replaces the exit callback without starting a new scan.
     */
    public void setExitListner(ExitCallback callback) {
        this.exitCallback = callback;
    }
}

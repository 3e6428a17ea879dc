/*
 * Stand-in for the maker's ad/engine library (app.adshandler.AHandler), which no registry serves.
 * No ad network is reached: no ad ever loads, every ad slot is an empty view, full-screen ads and
 * the FAQ page show nothing, and v2CallOnSplash never calls back.
 */
package app.adshandler;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.listener.OnCacheFullAdLoaded;

public class AHandler {
    private static AHandler instance;

    public static AHandler getInstance() {
        if (instance == null) {
            instance = new AHandler();
        }
        return instance;
    }

    /** No ad is cached, so the listener is never called. */
    public void v2CallOnSplash(Activity activity, OnCacheFullAdLoaded listener) {
    }

    public void showFullAds(Activity activity, boolean isForce) {
    }

    public View getBannerHeader(Activity activity) {
        return emptySlot(activity);
    }

    public View getBannerLarge(Activity activity) {
        return emptySlot(activity);
    }

    public View getBannerRectangle(Activity activity) {
        return emptySlot(activity);
    }

    public View getNativeMedium(Activity activity) {
        return emptySlot(activity);
    }

    /** An ad slot with nothing in it: an empty layout measures to no size. */
    private static View emptySlot(Activity activity) {
        return new LinearLayout(activity);
    }

    public void showFAQs(Activity activity) {
    }

    public void onAHandlerDestroy() {
    }
}

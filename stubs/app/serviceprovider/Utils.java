/*
 * Stand-in for the maker's ad/engine library's helpers (app.serviceprovider), which no registry
 * serves. The terms view is the app's own layout: it shows on the first run only.
 */
package app.serviceprovider;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class Utils {

    public void showPrivacyPolicy(Activity activity, LinearLayout layoutTnC, boolean isFirstTime) {
        layoutTnC.setVisibility(isFirstTime ? View.VISIBLE : View.GONE);
    }
}

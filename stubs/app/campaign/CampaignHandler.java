/*
 * Stand-in for the maker's ad/engine library's campaign handler (app.campaign), which no registry
 * serves. No campaign server is reached, so there is nothing to start.
 */
package app.campaign;

import android.app.Activity;

public class CampaignHandler {
    private static CampaignHandler instance;

    public static CampaignHandler getInstance() {
        if (instance == null) {
            instance = new CampaignHandler();
        }
        return instance;
    }

    public void initCampaign(Activity activity, Object listener) {
    }
}

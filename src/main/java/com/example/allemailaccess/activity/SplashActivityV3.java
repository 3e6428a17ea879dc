/*
 * Shows the splash and routes into the app. On first launch it shows a Start button and the
 * privacy policy and waits for a tap. Later launches show the brand logo and move on after a
 * 6-second delay, or sooner once a full-screen ad is cached. Each of these three triggers calls
 * launchApp, which forwards to the mapped screen named by notification extras, otherwise to the
 * lock screen or the main screen.
 */
package com.example.allemailaccess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.adshandler.AHandler;
import app.campaign.CampaignHandler;
import app.fcm.GCMPreferences;
import app.listener.OnCacheFullAdLoaded;
import app.serviceprovider.Utils;

import com.example.allemailaccess.R;
import com.example.allemailaccess.utils.Prefs;

public class SplashActivityV3 extends AppCompatActivity
{
    private GCMPreferences mPreference;
    /**
     * Makes sure launchApp starts the next screen and finishes only once, whichever trigger comes
     * first.
     */
    private boolean appLaunch=false;
    private Handler handler;
    /**
     * The same Runnable is both posted and removed, so the delay can be cancelled or re-posted.
     */
    private Runnable launchRunnable=new Runnable() {
        @Override
        public void run() {
            launchApp();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_firebase);



        appLaunch=false;

        final ImageView logo=findViewById(R.id.imageView);

        // A cached full-screen ad skips the delay only for returning users, and the pending timed
        // launch is cancelled.
        AHandler.getInstance().v2CallOnSplash(this, new OnCacheFullAdLoaded() {
            @Override
            public void onCacheFullAd() {
                if(!mPreference.isFirsttime())
                {
                    launchApp();
                    try{
                        if(handler!=null)
                            handler.removeCallbacks(launchRunnable);
                    }catch (Exception ex)
                    {
                        System.out.println("exception splash 1 "+ex);

                    }
                }

            }
        });
        CampaignHandler.getInstance().initCampaign(SplashActivityV3.this,null);
        mPreference=new GCMPreferences(this);

        final Animation anim = AnimationUtils.loadAnimation(this,R.anim.fade_in_splash);
        layoutStart=findViewById(R.id.layoutStart);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On first launch the Start button is shown again once the fade-in ends.
                if(mPreference.isFirsttime())
                    layoutStart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // After the Start tap, the first-time flag is cleared, so later launches take the timed
        // path.
        layoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchApp();
                mPreference.setFirstTime(false);
            }
        });
        if(mPreference.isFirsttime())
        {

            layoutStart.setVisibility(View.VISIBLE);
            logo.setAnimation(anim);
        }
        else
        {
            findViewById(R.id.imageView).setVisibility(View.GONE);
            ImageView brandLogo=findViewById(R.id.Logo);
            brandLogo.setVisibility(View.VISIBLE);
            brandLogo.setAnimation(anim);
            layoutStart.setVisibility(View.GONE);

            handler=new Handler();
            // The handler is created only on this timed path, so onStop and onRestart do nothing
            // on first launch.
            handler.postDelayed(launchRunnable,6000);
        }

        LinearLayout layoutTnC=findViewById(R.id.layout_tnc);

        Utils utils= new Utils();
        // The first-time flag is passed on to the privacy policy display.
        utils.showPrivacyPolicy(this,layoutTnC,mPreference.isFirsttime());
        LinearLayout adsLayout = findViewById(R.id.adsbanner);

        adsLayout.addView(AHandler.getInstance().getBannerHeader(this));





    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the splash stops its delay; coming back to it starts the delay again.
        if(handler!=null)
            handler.removeCallbacks(launchRunnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(handler!=null)
            handler.postDelayed(launchRunnable,6000);
    }

    private void launchApp()
    {

        if(!appLaunch)
        {
            appLaunch=true;

            appLaunch(EditEmailListActivity.class);

            finish();
        }

    }
    /**
     * Uses the click_type and click_value extras only when both are present. Any exception while
     * mapping falls back to the normal next screen.
     */
    private void appLaunch(Class<?> otherActivity) {
        Intent intent=getIntent();
        String type = intent.getStringExtra("click_type");
        String id=intent.getStringExtra("click_value");
        Log.d("SplashActivityV3", "Test appLaunch..." + type + "  " + id);
        try {
            if (type != null && id != null) {
                launchAppWithMapper(otherActivity,type,id);
            }
            else
            {
                nextActivityLaunch();
            }
        }catch (Exception e)
        {
           nextActivityLaunch();
        }
    }

    private void nextActivityLaunch() {
        // With the lock enabled the user goes through LaunchPasswordActivity; otherwise the app's
        // own Utils picks the start screen.
        if (Prefs.getBooleanPref(this, "PREF_SHOW_PASSWORD", false)) {
            Intent intent2 = new Intent(this, LaunchPasswordActivity.class);
            startActivity(intent2);

        } else {
            com.example.allemailaccess.utils.Utils.startActivity(this);

        }
    }

    private void launchAppWithMapper(Class<?> otherActivity,String type,String id){
        com.example.allemailaccess.utils.Utils.startActivityWithMapper(this,type,id);
    }

    RelativeLayout layoutStart;
}

/*
 * Shows an impression task screen. Six banner ads fill stacked frames, and once the second banner
 * loads, a countdown of ConstantValues.IMP_SEC seconds runs, after which SendTaskResponse reports
 * the task as "3" with those seconds. onCreate calls init, which sets up views, then the timer,
 * then the ads; the timer must exist before setAds so banner two's load callback can start it. Any
 * ad sending the user out of the app triggers SendFakeResponse, and any ad opening calls
 * SharedPref.setSharedPref. The lifecycle callbacks cancel the countdown, and back navigation goes
 * through an interstitial when one is loaded.
 */
package com.brimevia.AdIntegration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appko.brimevia.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ViewBannerActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity and keeps the last interstitial built; it is replaced
     * only when initaliseAds finds a non-empty FULLSCREEN_KEY.
     */
    public static InterstitialAd mInterstitialAd;

    TextView txt_hint,txt_title,txt_secounds_count;
    ImageView img_back;
    FrameLayout frame_google_banner,frame_google_banner1,frame_google_banner2,frame_google_banner3,frame_google_banner4,frame_google_banner5;
    /**
     * Countdown length in milliseconds, set in init from IMP_SEC.
     */
    int imp_millis;
    SendTaskResponse sendTaskResponse;
    SendFakeResponse sendFakeResponse;

    /**
     * Built once in init and set to null in onFinish, so every later null check skips it after the
     * task is reported.
     */
    CountDownTimer timer;

    /**
     * Activity started when the interstitial closes; showAds always resets it to null, so closing
     * the interstitial currently finishes this screen.
     */
    Intent intentStr=null;
    View layout;
    TextView text;

    /**
     * Requests a fresh interstitial; does nothing when no FULLSCREEN_KEY was configured.
     */
    private void loadAds() {

        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAds();

        // cancel keeps the timer object, so a later banner-two load calls start and counts again
        // from the full imp_millis, not from where it stopped.
        if(timer!=null) timer.cancel();
        txt_secounds_count.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_banner);

        init();
    }

    /**
     * Each of the six frames gets its own SMART_BANNER AdView with BANNER_KEY, loaded immediately.
     * Their listeners differ in one place only: banner two's onAdLoaded starts the countdown.
     */
    private void setAds() {

        // banner1-------------------------------------------

        AdView ad_view_one = new AdView(this);
        ad_view_one.setAdSize(AdSize.SMART_BANNER);
        ad_view_one.setAdUnitId(ConstantValues.BANNER_KEY);
        frame_google_banner.addView(ad_view_one);
        AdRequest adRequest_one = new AdRequest.Builder()
                .build();
        ad_view_one.loadAd(adRequest_one);
        ad_view_one.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app through a banner sends the fake response rather than the task
                // response.
                sendFakeResponse.sendFakeResponse(ViewBannerActivity.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                // Opening a banner records state through SharedPref.
                SharedPref.setSharedPref(ViewBannerActivity.this);
            }



            @Override
            public void onAdLoaded() {

            }
        });

        // banner2-------------------------------------------

        final AdView ad_view_two = new AdView(this);
        ad_view_two.setAdSize(AdSize.SMART_BANNER);
        ad_view_two.setAdUnitId(ConstantValues.BANNER_KEY);
        frame_google_banner1.addView(ad_view_two);
        AdRequest adRequest_two = new AdRequest.Builder()
                .build();
        ad_view_two.loadAd(adRequest_two);
        ad_view_two.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                sendFakeResponse.sendFakeResponse(ViewBannerActivity.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                SharedPref.setSharedPref(ViewBannerActivity.this);
            }

            @Override
            public void onAdLoaded() {
                // Start the countdown only once this banner has loaded. A reload after the timer
                // was cancelled restarts it from the full duration. After onFinish the timer is
                // null, so nothing restarts.
                if(timer!=null) timer.start();
            }
        });

        // banner3-------------------------------------------

        final AdView ad_view_three = new AdView(this);
        ad_view_three.setAdSize(AdSize.SMART_BANNER);
        ad_view_three.setAdUnitId(ConstantValues.BANNER_KEY);
        frame_google_banner2.addView(ad_view_three);
        AdRequest adRequest_three = new AdRequest.Builder()
                .build();
        ad_view_three.loadAd(adRequest_three);
        ad_view_three.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                sendFakeResponse.sendFakeResponse(ViewBannerActivity.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                SharedPref.setSharedPref(ViewBannerActivity.this);
            }

            @Override
            public void onAdLoaded() {

            }
        });

        // banner4-------------------------------------------

        final AdView ad_view_four = new AdView(this);
        ad_view_four.setAdSize(AdSize.SMART_BANNER);
        ad_view_four.setAdUnitId(ConstantValues.BANNER_KEY);
        frame_google_banner3.addView(ad_view_four);
        AdRequest adRequest_four = new AdRequest.Builder()
                .build();
        ad_view_four.loadAd(adRequest_four);
        ad_view_four.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                sendFakeResponse.sendFakeResponse(ViewBannerActivity.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                SharedPref.setSharedPref(ViewBannerActivity.this);
            }

            @Override
            public void onAdLoaded() {

            }
        });

        // banner5-------------------------------------------

        final AdView ad_view_five = new AdView(this);
        ad_view_five.setAdSize(AdSize.SMART_BANNER);
        ad_view_five.setAdUnitId(ConstantValues.BANNER_KEY);
        frame_google_banner4.addView(ad_view_five);
        AdRequest adRequest_five = new AdRequest.Builder()
                .build();
        ad_view_five.loadAd(adRequest_five);
        ad_view_five.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                sendFakeResponse.sendFakeResponse(ViewBannerActivity.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                SharedPref.setSharedPref(ViewBannerActivity.this);
            }

            @Override
            public void onAdLoaded() {

            }
        });

        // banner6-------------------------------------------

        final AdView ad_view_six = new AdView(this);
        ad_view_six.setAdSize(AdSize.SMART_BANNER);
        ad_view_six.setAdUnitId(ConstantValues.BANNER_KEY);
        frame_google_banner5.addView(ad_view_six);
        AdRequest adRequest_six = new AdRequest.Builder()
                .build();
        ad_view_six.loadAd(adRequest_six);
        ad_view_six.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                sendFakeResponse.sendFakeResponse(ViewBannerActivity.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                SharedPref.setSharedPref(ViewBannerActivity.this);
            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    /**
     * Leaving the foreground aborts the countdown and clears the displayed seconds, so a partial
     * wait never counts toward the task.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null)
            timer.cancel();

        txt_secounds_count.setText("");
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity by default; showAds may still show the
        // interstitial over it.
        super.onBackPressed();
        showAds();
    }

    /**
     * Stops the countdown and clears any pending target, then either shows the loaded
     * interstitial, whose close handler finishes, or finishes directly.
     */
    private void showAds() {

        if(timer!=null)timer.cancel();
        intentStr=null;

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @SuppressLint("SetTextI18n")
    private void init() {

        // Both senders must exist before any ad or timer callback can fire.
        sendTaskResponse=new SendTaskResponse();
        sendFakeResponse=new SendFakeResponse();

        txt_hint = findViewById(R.id.txt_hint);
        txt_hint.setText("Don't click on ads.Wait till the timer ends and amount will be added in your wallet\n\n\n" +
                "विज्ञापनों पर क्लिक न करें। टाइमर समाप्त होने तक इंतजार करें और आपके वॉलेट में राशि जोड़ा जाएगा");

        img_back = findViewById(R.id.imgback);
        txt_title=findViewById(R.id.txttitle);
        txt_title.setText("Impression");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_secounds_count = findViewById(R.id.txt_secounds_count);
        txt_secounds_count.setVisibility(View.VISIBLE);
        frame_google_banner = findViewById(R.id.frame_google_banner);
        frame_google_banner1 = findViewById(R.id.frame_google_banner1);
        frame_google_banner2 = findViewById(R.id.frame_google_banner2);
        frame_google_banner3 = findViewById(R.id.frame_google_banner3);
        frame_google_banner4 = findViewById(R.id.frame_google_banner4);
        frame_google_banner5 = findViewById(R.id.frame_google_banner5);

        // For example, IMP_SEC of 30 gives 30000 ms, ticking every 1000 ms.
        imp_millis=ConstantValues.IMP_SEC * 1000;

        LayoutInflater inflater = getLayoutInflater();
        // Inflates the custom toast layout and fills its text with the wait message containing
        // IMP_SEC.
        layout = inflater.inflate(R.layout.toast_layout_root,
                findViewById(R.id.toast_layout_root));

        // The text view id is taken from the com.facebook R class, not the app's own.
        text = layout.findViewById(com.facebook.R.id.text);
        text.setText(ConstantValues.IMP_SEC+" सेकंड तक प्रतीक्षा करें");


        // Always true on first init, since a new activity instance starts with a null timer.
        if (timer==null) {
            timer = new CountDownTimer(imp_millis, 1000) {

                @Override
                @SuppressLint("SetTextI18n")
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 29850 ms remaining shows 29.
                    txt_secounds_count.setText("" + millisUntilFinished / 1000);

                }

                @Override
                public void onFinish() {
                    // Nulling here makes the report happen at most once per activity instance:
                    // resume, pause and banner reloads all skip a null timer.
                    timer.cancel();
                    timer=null;

                    // A zero IMP_SEC_LONG skips the report and asks the user to restart instead.
                    if (ConstantValues.IMP_SEC_LONG != 0) {
                        sendTaskResponse.sendResponse(ViewBannerActivity.this, "3", "" + ConstantValues.IMP_SEC);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Please restart your application and complete task!",Toast.LENGTH_LONG).show();
                    }
                }
            };
        }

        initaliseAds();
    }

    /**
     * The interstitial is created only for a non-empty FULLSCREEN_KEY. The banners are set up only
     * when BANNER_KEY is neither the text "null" nor empty.
     */
    private void initaliseAds() {

        if (ConstantValues.FULLSCREEN_KEY != null && !ConstantValues.FULLSCREEN_KEY.equals("")) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ConstantValues.FULLSCREEN_KEY);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Without a target the screen closes once the interstitial is dismissed.
                    if(intentStr==null) {
                        finish();
                    }
                    else{
                        startActivity(intentStr);
                    }

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    // Leaving the app from the interstitial is treated like leaving from a banner.
                    sendFakeResponse.sendFakeResponse(ViewBannerActivity.this);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }

        if (!ConstantValues.BANNER_KEY.equals("null") && !ConstantValues.BANNER_KEY.equals("")) {
            setAds();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same cancel as onPause, repeated in case the timer was started again in between.
        if(timer!=null) timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Final cancel so no tick or onFinish runs against a destroyed activity.
        if(timer!=null) timer.cancel();
    }
}

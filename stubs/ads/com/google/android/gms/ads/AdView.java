// Stand-in for Google Mobile Ads' AdView: a placeholder banner that loads at once, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Loads at once without network and ignores the ad unit id, unlike Google's AdView.
 */
public class AdView extends TextView {

    private AdListener listener = new AdListener();

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(46, 125, 50));
        // a click opens the advertiser's page: the user leaves the app
        setOnClickListener(v -> {
            listener.onAdOpened();
            listener.onAdLeftApplication();
        });
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }
}

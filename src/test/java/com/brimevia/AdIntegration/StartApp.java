/*
 * Drives the launcher activity under Robolectric and prints what a user would see;
 * ViewBannerActivityTest also uses its helpers. Time is advanced by hand on the paused main
 * looper, so countdown ticks and posted ad callbacks run only when it is idled. Answers from the
 * backend arrive on background threads and are posted back as toasts, so waitForToast mixes real
 * sleeps with idling.
 */
package com.brimevia.AdIntegration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appko.brimevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

// The start, not a test (surefire's names leave it out): opens the launcher activity, runs the countdown,
// taps a banner, leaves by the back arrow, taps the interstitial and prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Counts the child views across the six banner frames, so it gives 6 when every banner has
     * been placed and 0 when none has; each id must be a ViewGroup in the current layout.
     */
    static int bannersPlaced(Activity activity) {
        int placed = 0;
        for (int id : new int[]{R.id.frame_google_banner, R.id.frame_google_banner1, R.id.frame_google_banner2,
                R.id.frame_google_banner3, R.id.frame_google_banner4, R.id.frame_google_banner5}) {
            placed += ((ViewGroup) activity.findViewById(id)).getChildCount();
        }
        return placed;
    }

    // runs the main looper until toast number shownBefore + 1 shows (10 s at most); returns the latest
    static String waitForToast(int shownBefore) throws InterruptedException {
        // The sleep gives the background thread time to finish its HTTP call, and idling then runs
        // the toast it posted; after 100 tries it returns whatever toast was latest, or null if
        // none.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() <= shownBefore; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest instead of naming a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Title: " + text(activity, R.id.txttitle));
        System.out.println("Hint: " + text(activity, R.id.txt_hint));
        System.out.println("Banners placed: " + bannersPlaced(activity));

        // One tick per second for IMP_SEC seconds, e.g. 10 loops, printing the seconds label
        // before each second passes.
        for (int i = 0; i < ConstantValues.IMP_SEC; i++) {
            System.out.println("Seconds left: " + text(activity, R.id.txt_secounds_count));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The first toast is the backend's answer to the task report sent when the countdown ends.
        System.out.println("Toast: " + waitForToast(0));

        System.out.println("Tap on the first banner");
        ((ViewGroup) activity.findViewById(R.id.frame_google_banner)).getChildAt(0).performClick();
        System.out.println("Toast: " + waitForToast(1));

        System.out.println("Back arrow");
        activity.findViewById(R.id.imgback).performClick();
        // The back arrow shows the loaded interstitial as a dialog, which is read back here.
        Dialog interstitial = ShadowDialog.getLatestDialog();
        System.out.println("Interstitial shown: " + interstitial.isShowing());
        System.out.println("Tap on the interstitial");
        ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0).performClick();
        System.out.println("Toast: " + waitForToast(2));
        // Cancelling dismisses the dialog; idling runs the dismiss listener, which reports the ad
        // closed, after which the activity is finishing.
        interstitial.cancel();
        ShadowLooper.idleMainLooper();
        System.out.println("Screen finished: " + activity.isFinishing());
    }
}

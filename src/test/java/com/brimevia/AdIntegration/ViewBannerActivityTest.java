/*
 * Tests ViewBannerActivity against an in-process HTTP server that echoes each request's path and
 * form, so toast texts show exactly what was sent. setUp points BACKEND_URL at a free port and
 * resets the static settings and the static interstitial, because those fields outlive each test
 * in the same JVM. The ad classes are the placeholders from stubs, which load on a later
 * main-looper turn, so tests idle the looper to fire their callbacks.
 */
package com.brimevia.AdIntegration;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.appko.brimevia.R;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ViewBannerActivityTest {

    // what the backend on this machine received: path and form, which it also answers
    private final List<String> received = new CopyOnWriteArrayList<>();
    private HttpServer backend;

    @Before
    public void setUp() throws IOException {
        // Port 0 takes any free port; the real port is read back below to build BACKEND_URL.
        backend = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        backend.createContext("/", exchange -> {
            // The URL-encoded form holds no spaces, so Scanner.next returns it whole, e.g.
            // task=3&value=10.
            String request = exchange.getRequestURI() + " " + new Scanner(exchange.getRequestBody()).next();
            received.add(request);
            // The length counts chars, which equals the byte count because the echoed text is
            // ASCII.
            exchange.sendResponseHeaders(200, request.length());
            exchange.getResponseBody().write(request.getBytes());
            exchange.close();
        });
        backend.start();
        ConstantValues.BACKEND_URL = "http://localhost:" + backend.getAddress().getPort() + "/";
        // Non-empty keys let the banners and the interstitial load; tests swap in "null" or "" to
        // reach the paths with no ads.
        ConstantValues.BANNER_KEY = "banner";
        ConstantValues.FULLSCREEN_KEY = "fullscreen";
        // A non-zero value marks the settings as loaded, so the end of the countdown reports the
        // task.
        ConstantValues.IMP_SEC_LONG = ConstantValues.IMP_SEC;
        // mInterstitialAd is static, so without this an ad loaded by an earlier test would still
        // be present.
        ViewBannerActivity.mInterstitialAd = null;
    }

    @After
    public void tearDown() {
        backend.stop(0);
    }

    private ViewBannerActivity open() {
        return Robolectric.buildActivity(ViewBannerActivity.class).setup().get();
    }

    @Test
    public void showsTitleHintAndSixBanners() {
        ViewBannerActivity activity = open();
        assertEquals("Impression", StartApp.text(activity, R.id.txttitle));
        assertTrue(StartApp.text(activity, R.id.txt_hint).startsWith("Don't click on ads"));
        assertEquals(6, StartApp.bannersPlaced(activity));

        // With the literal string "null" as the banner key, a freshly opened activity places no
        // banners.
        ConstantValues.BANNER_KEY = "null";
        assertEquals(0, StartApp.bannersPlaced(open()));
    }

    @Test
    public void countdownEndSendsTheTaskAndShowsTheAnswer() throws InterruptedException {
        ViewBannerActivity activity = open();
        // IMP_SEC seconds run the whole countdown; the echo shows task 3 reported with value 10.
        ShadowLooper.idleMainLooper(ConstantValues.IMP_SEC, TimeUnit.SECONDS);
        assertEquals("/task task=3&value=10", StartApp.waitForToast(0));
        ((AdView) ((ViewGroup) activity.findViewById(R.id.frame_google_banner1)).getChildAt(0)).loadAd(null);
        // Firing onAdLoaded again on a banner and letting another IMP_SEC seconds pass must not
        // send a second report.
        ShadowLooper.idleMainLooper(ConstantValues.IMP_SEC, TimeUnit.SECONDS);
        // The real sleep gives any background send time to reach the server before the count is
        // checked.
        Thread.sleep(500);
        assertEquals(1, received.size());

        // With the server stopped, the connection fails and the fixed error text is shown.
        backend.stop(0);
        new SendTaskResponse().sendResponse(activity, "3", "10");
        assertEquals("Could not reach the server, please try again", StartApp.waitForToast(1));
    }

    @Test
    public void countdownEndWithoutSettingsAsksForARestartAndSendsNothing() throws InterruptedException {
        // With IMP_SEC_LONG at 0, the end of the countdown shows a restart request instead of
        // posting.
        ConstantValues.IMP_SEC_LONG = 0;
        open();
        ShadowLooper.idleMainLooper(ConstantValues.IMP_SEC, TimeUnit.SECONDS);
        // Read directly rather than through waitForToast, since this toast is made on the main
        // thread while the countdown ends.
        assertEquals("Please restart your application and complete task!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        assertTrue(received.isEmpty());
    }

    @Test
    public void leavingMidCountClearsTheSecondsAndSendsNothing() throws InterruptedException {
        ActivityController<ViewBannerActivity> controller = Robolectric.buildActivity(ViewBannerActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(StartApp.text(controller.get(), R.id.txt_secounds_count).isEmpty());

        // Pausing clears the seconds label and stops the countdown, so letting the full time pass
        // afterwards sends nothing.
        controller.pause();
        assertEquals("", StartApp.text(controller.get(), R.id.txt_secounds_count));
        ShadowLooper.idleMainLooper(ConstantValues.IMP_SEC, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertTrue(received.isEmpty());
    }

    @Test
    public void tapOnABannerIsRecordedAndReported() throws InterruptedException {
        ViewBannerActivity activity = open();
        ((ViewGroup) activity.findViewById(R.id.frame_google_banner3)).getChildAt(0).performClick();
        // apply updates the in-memory preferences at once, so the flag reads back before the
        // report's toast arrives.
        assertTrue(activity.getSharedPreferences("brimevia", Context.MODE_PRIVATE).getBoolean("ad_clicked", false));
        // The click path with fixed task click and value 1 comes from SendFakeResponse.
        assertEquals("/click task=click&value=1", StartApp.waitForToast(0));
        assertEquals(1, received.size());
    }

    @Test
    public void backArrowShowsTheLoadedInterstitialElseFinishesAtOnce() {
        // An empty fullscreen key leaves no interstitial, so the back arrow finishes the activity
        // at once and shows no dialog.
        ConstantValues.FULLSCREEN_KEY = "";
        ViewBannerActivity withoutInterstitial = open();
        withoutInterstitial.findViewById(R.id.imgback).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(withoutInterstitial.isFinishing());

        ConstantValues.FULLSCREEN_KEY = "fullscreen";
        ViewBannerActivity activity = open();
        activity.findViewById(R.id.imgback).performClick();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        // Cancel dismisses the dialog; once the looper is idled, loaded is cleared and onAdClosed
        // finishes the activity.
        interstitial.cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(ViewBannerActivity.mInterstitialAd.isLoaded());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Runs AdController2 under Robolectric against a local AdReportServer and checks the exit dialog,
 * the popup interstitial schedule, the store links and the install report. Each test first points
 * the ad_server setting at that server. It then calls start, which hands the controller the
 * activity, starts it with the package name and idles the main looper. InterstitialAd.fill decides
 * whether interstitials load, and InterstitialAd.shown counts those shown; both are static and
 * reset by start. Store pages are read back as the data of the next activity the test activity
 * started.
 */
package com.solsaro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.solsaro.adserver.AdReportServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdController2Test {

    /**
     * Store page the more-apps actions open when the server's answer carries no more_key;
     * reportSendsTheInstallAndKeepsTheAnsweredSettings shows an answered more_key taking its
     * place.
     */
    private static final String MORE = "https://play.google.com/store/apps/developer?id=ABCXYZ";
    /**
     * setup takes the activity through create, start and resume, so it can show dialogs and start
     * activities.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shares the settings the controller reads, so a value put here changes its behaviour, as the
     * pop_type changes in popTypeSetsWhichCallsShowAnInterstitial show.
     */
    private final ConfigPrefs prefs = new ConfigPrefs(activity);
    private AdReportServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so reports and settings never carry over; tearDown stops
        // it.
        server = new AdReportServer();
        // Must come before start, since start sends the report to whatever ad_server holds.
        prefs.putString("ad_server", server.address());
        // the report runs on the calling thread; its answer is kept once the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the ads as the game does; fill says whether interstitials load. */
    private void start(boolean fill) {
        // Both fields are static and shared by every InterstitialAd, so they are set before the
        // controller loads anything; shown is zeroed because it outlives earlier tests.
        InterstitialAd.fill = fill;
        InterstitialAd.shown = 0;
        AdController2.setActivity(activity);
        AdController2.start(activity.getPackageName());
        // Runs the work the controller posted to the main looper, so the test sees its effects at
        // once.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks, then idles, so the button's handler and any activity it starts have run before the
     * assertions.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Takes the next started intent off Robolectric's queue and returns its data, so a second call
     * gives the one after; with nothing started, getData is called on null and throws.
     */
    private Uri nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void backOpensOneExitDialogAtATime() {
        start(false);
        // A second call while the dialog is up still leaves only one shown dialog.
        AdController2.confirmExit();
        AdController2.confirmExit();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You sure you want to exit?", shadowOf(dialog).getMessage());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Neutral only dismisses; the next confirmExit opens a new dialog, which brings the shown
        // count to 2.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(!dialog.isShowing());
        AdController2.confirmExit();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Negative opens the more-apps page.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Uri.parse(MORE), nextStarted());
    }

    @Test
    public void loadedInterstitialShowsBeforeTheExitDialog() {
        start(true);
        AdController2.confirmExit();
        // With fill on, the interstitial shows first and the exit dialog still follows it.
        assertEquals(1, InterstitialAd.shown);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
    }

    @Test
    public void popTypeSetsWhichCallsShowAnInterstitial() {
        start(true);
        AdController2.showPopupAd();
        AdController2.showPopupAd();
        // Calls 1 and 3 show an ad and call 2 doesn't: the count is 1 after two calls and 2 after
        // three.
        assertEquals(1, InterstitialAd.shown); // the default "2": every other call
        AdController2.showPopupAd();
        assertEquals(2, InterstitialAd.shown);
        // Changed without a restart, and the next calls follow it: with "1" both calls show (2 to
        // 4), and with "0" none does.
        prefs.putString("pop_type", "1");
        AdController2.showPopupAd();
        AdController2.showPopupAd();
        assertEquals(4, InterstitialAd.shown);
        prefs.putString("pop_type", "0");
        AdController2.showPopupAd();
        assertEquals(4, InterstitialAd.shown);
    }

    @Test
    public void moreAppsAndRateOpenTheStore() {
        start(false);
        AdController2.showMoreApps();
        idle();
        assertEquals(Uri.parse(MORE), nextStarted());
        AdController2.showRatePage();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), nextStarted());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAMarketApp() {
        start(false);
        String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for exactly the web link's intent, making it the one store intent
        // that resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        AdController2.showRatePage();
        assertEquals(Uri.parse(web), nextStarted());
    }

    @Test
    public void reportSendsTheInstallAndKeepsTheAnsweredSettings() {
        // Hands the referrer straight to the receiver, which stores cpid c42 and gensub g7 for the
        // report to carry.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "cpid=c42&utm_gensub=g7");
        new SZsevice().onReceive(activity, referrer);
        // The answer sets more_key, pop_type and ad_server; the asserts below show the first two
        // take effect while the stored ad_server keeps the local address.
        server.settings.put("more_key", "https://example.org/more");
        server.settings.put("pop_type", "0");
        server.settings.put("ad_server", "http://example.org/");
        start(true);
        Map<String, String> report = server.reports.get(0);
        assertEquals(activity.getPackageName(), report.get("code"));
        assertEquals("c42", report.get("cpid"));
        assertEquals("g7", report.get("gensub"));
        assertEquals(server.address(), prefs.getString("ad_server", ""));
        AdController2.showPopupAd();
        // pop_type "0" from the answer: no interstitial, even with fill on.
        assertEquals(0, InterstitialAd.shown);
        AdController2.showMoreApps();
        assertEquals(Uri.parse("https://example.org/more"), nextStarted());
    }

    @Test
    public void noReportWithoutNetwork() {
        // With no active network, start sends no report at all.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(false);
        assertTrue(server.reports.isEmpty());
    }
}

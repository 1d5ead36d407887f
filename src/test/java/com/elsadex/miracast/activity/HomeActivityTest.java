/*
 * Robolectric tests of HomeActivity's own screen: the toolbar, device lines and tile animations,
 * the quit and help dialogs, the cast card, store links, rating and sharing with and without a
 * network, splash cleanup on destroy, and when the rate prompt appears. The static helpers, which
 * AdConsentTest also uses, click a view or dialog button and then drain the main looper. This way
 * each assertion sees the work that the click posted.
 */
package com.elsadex.miracast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.elsadex.miracast.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static void idle() {
        // In Robolectric's paused looper mode, posted tasks wait until the looper is idled, so
        // this runs them all before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void restart(ActivityController<HomeActivity> controller) {
        // One background-to-foreground cycle: restart() runs onRestart and then onStart, so each
        // call gives the activity another start.
        controller.pause().stop().restart().resume();
    }

    /**
     * This works only when the latest dialog is an appcompat AlertDialog; a platform AlertDialog,
     * such as the consent form, would fail the cast.
     */
    static void clickPrompt(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static Uri nextStartedUri(HomeActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch,
        // and null once none is left.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void startShowsToolbarDeviceLinesAndAnimatesTiles() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Miracast", toolbar.getTitle().toString());
        // The spaces after each label are part of the expected text.
        assertEquals("Brand     : " + Build.BRAND, ((TextView) activity.findViewById(R.id.brand)).getText().toString());
        assertEquals("API         : " + Build.VERSION.SDK_INT, ((TextView) activity.findViewById(R.id.api)).getText().toString());
        AnimationDrawable tourism = (AnimationDrawable) activity.findViewById(R.id.relate_tourism).getBackground();
        AnimationDrawable doll = (AnimationDrawable) activity.findViewById(R.id.relate_doll).getBackground();
        assertTrue(tourism.isRunning() && doll.isRunning());
        controller.pause();
        assertFalse(tourism.isRunning() || doll.isRunning());
    }

    @Test
    public void backAsksBeforeQuitting() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Are you want to Quit this application?", message(ShadowDialog.getLatestDialog()));
        clickPrompt(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        clickPrompt(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpItemShowsInstructions() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        idle();
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("Help Miracast Instructions:"));
    }

    @Test
    public void castCardTurnsWifiOnAndOpensDisplaySettings() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off so that the click is shown to be what turns it on.
        wifi.setWifiEnabled(false);
        click(activity, R.id.cardview_castscreen);
        assertTrue(wifi.isWifiEnabled());
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the second click takes the path that shows the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity, R.id.cardview_castscreen);
        assertEquals("No compatible device were found on your network.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tilesAndMoreAppsOpenStorePages() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String store = "https://play.google.com/store/apps/";
        // ids and pages pair up by index: index 3, the more-apps card, expects store +
        // "developer?id=examplestudio".
        int[] ids = {R.id.relate_tourism, R.id.relate_doll, R.id.relate_abc, R.id.cardview_moreapps};
        String[] pages = {"details?id=com.tourismindia", "details?id=com.funstudioz.dollmakeupsalon",
                "details?id=com.gameclub.abckids", "developer?id=examplestudio"};
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(store + pages[i], intent.getDataString());
        }
    }

    @Test
    public void destroyDeletesSplashAndScansIt() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        File splash = new File(Environment.getExternalStorageDirectory(), "splash.png");
        splash.getParentFile().mkdirs();
        assertTrue(splash.createNewFile());
        controller.pause().stop().destroy();
        assertFalse(splash.exists());
        Application app = controller.get().getApplication();
        // get(0) requires the scan broadcast to be the first broadcast the application sent during
        // this test.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(splash), scan.getData());
    }

    @Test
    public void rateUsAndShareCardsWorkOnlyWithANetwork() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(activity, R.id.cardview_rateus);
        assertEquals("market://details?id=com.elsadex.miracast", nextStartedUri(activity).toString());
        click(activity, R.id.cardview_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.elsadex.miracast",
                share.getStringExtra(Intent.EXTRA_TEXT));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the cards must start nothing and show the network toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int card : new int[] {R.id.cardview_rateus, R.id.cardview_share}) {
            // Clearing the toasts stops the second card from passing on the first card's toast.
            ShadowToast.reset();
            click(activity, card);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("Network not available. Please check your network settings and try again.",
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void ratePromptShowsFromTheThirdStartUntilRated() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        restart(controller);
        // Setup was start 1 and this restart start 2, so the next restart is start 3, the first to
        // add the prompt. Counting from here ignores any dialogs shown before.
        int shown = ShadowDialog.getShownDialogs().size();
        restart(controller);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // "Later" at start 3 moves the next prompt to start 6, so starts 4 and 5 add no dialog and
        // start 6 adds one.
        clickPrompt(DialogInterface.BUTTON_NEGATIVE);
        restart(controller);
        restart(controller);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        restart(controller);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        clickPrompt(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.elsadex.miracast", nextStartedUri(controller.get()).toString());
        // After "Rate now", starts 7 to 9 show no further prompt.
        for (int i = 0; i < 3; i++) {
            restart(controller);
        }
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }
}

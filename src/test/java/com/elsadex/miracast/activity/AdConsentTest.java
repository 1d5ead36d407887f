/*
 * Robolectric tests of HomeActivity's consent and ad flow. On a first start the consent form
 * shows, and only answering it starts ads: one MobileAds log entry, a banner in the adView
 * container and a loaded interstitial. The other tests cover banner size and lifecycle, showing
 * and reloading the interstitial, reopening the form from the privacy item, and the toast shown
 * when that form can't open. The click and idle helpers are shared with HomeActivityTest.
 */
package com.elsadex.miracast.activity;

import static com.elsadex.miracast.activity.HomeActivityTest.click;
import static com.elsadex.miracast.activity.HomeActivityTest.clickPrompt;
import static com.elsadex.miracast.activity.HomeActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.elsadex.miracast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ads.BannerView;

@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {

    /** Answers the consent form that is showing. */
    static void answerConsentForm() {
        Dialog form = ShadowDialog.getLatestDialog();
        // Asserting isShowing makes a test fail here when no form is open, instead of clicking a
        // dialog that is already gone.
        assertTrue(form.isShowing());
        ((AlertDialog) form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the answer posted to the main looper, so callers can assert on ads right after
        // this helper returns.
        idle();
    }

    @Test
    public void firstStartAsksForConsentOnceThenLoadsAds() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        FrameLayout adView = activity.findViewById(R.id.adView);
        // Before the form is answered, nothing ad-related exists: no banner child, no interstitial
        // and no MobileAds log.
        assertEquals(0, adView.getChildCount());
        assertNull(getField(activity, "interstitialAd"));
        assertTrue(ShadowLog.getLogsForTag("MobileAds").isEmpty());

        answerConsentForm();
        // Exactly one MobileAds log entry means the ads SDK was initialised once.
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
        assertEquals(1, adView.getChildCount());
        assertNotNull(getField(activity, "interstitialAd"));
        assertTrue(toolbar.getMenu().findItem(R.id.privacy).isVisible());

        // A second activity in the same application finds the stored answer, so no new dialog of
        // any kind shows on its start.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bannerFillsContainerAndFollowsLifecycle() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        answerConsentForm();
        FrameLayout adView = controller.get().findViewById(R.id.adView);
        BannerView banner = (BannerView) adView.getChildAt(0);
        assertTrue(adView.getWidth() > 0);
        // Both widths are in pixels, so the banner spans the whole container.
        assertEquals(adView.getWidth(), banner.getLayoutParams().width);

        controller.pause();
        // getField reads the banner's private flags, which its pause, resume and destroy methods
        // set, so the activity's lifecycle must reach the banner.
        assertTrue(getField(banner, "paused"));
        controller.resume();
        assertFalse(getField(banner, "paused"));
        controller.pause().stop().destroy();
        assertTrue(getField(banner, "destroyed"));
    }

    @Test
    public void actionsShowTheInterstitialAndLoadTheNextAfterDismissal() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        answerConsentForm();
        // The last action presses back and then takes the quit prompt's negative button, so the
        // activity stays open for the later checks.
        Runnable[] actions = {
                () -> click(activity, R.id.cardview_castscreen),
                () -> click(activity, R.id.cardview_moreapps),
                () -> click(activity, R.id.relate_doll),
                () -> activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help)),
                () -> {
                    activity.onBackPressed();
                    clickPrompt(DialogInterface.BUTTON_NEGATIVE);
                },
        };
        Object loaded = getField(activity, "interstitialAd");
        assertNotNull(loaded);
        for (int i = 0; i < actions.length; i++) {
            actions[i].run();
            Object now = getField(activity, "interstitialAd");
            // The checks alternate by index. After i = 0 no ad is held; i = 1 must find a new ad,
            // different from the first, which then becomes loaded; i = 2 leaves none; i = 3 finds
            // another new ad; i = 4 leaves none.
            if (i % 2 == 0) {
                // The loaded ad was shown and dismissed.
                assertNull(now);
            } else {
                assertNotNull(now);
                assertNotSame(loaded, now);
                loaded = now;
            }
        }
    }

    @Test
    public void privacyItemReopensFormAndResumesAdFlags() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        answerConsentForm();
        // adPaused is the activity's private flag: it is true after the item reopens the form and
        // false once the form is answered.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        assertTrue(getField(activity, "adPaused"));
        answerConsentForm();
        assertFalse(getField(activity, "adPaused"));
    }

    @Test
    public void privacyFormErrorShowsAsToast() {
        // Before the consent information is requested, the privacy options form can't show.
        HomeActivity early = Robolectric.buildActivity(HomeActivity.class).create().get();
        // Only create() has run here, unlike setup(), which also starts and resumes the activity.
        early.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        // The form's error message reaches the user unchanged, as the toast text.
        assertEquals("Privacy options are not available before consent information is requested.",
                ShadowToast.getTextOfLatestToast());
    }
}

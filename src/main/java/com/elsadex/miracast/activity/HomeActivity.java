/*
 * Runs the home screen: it shows device details, opens store pages, sharing, rating and the Wi-Fi
 * display settings, and drives banner and interstitial ads behind a consent check. onCreate builds
 * the views, starts consent gathering and registers a layout listener on the ad container. The
 * first layout pass or the SDK start can load the banner, and the SDK's completion callback
 * preloads an interstitial. Several taps call showInterstitialAd, which shows the preloaded ad or
 * starts another load, while lifecycle callbacks pause and resume the banner and background
 * animations.
 */
package com.elsadex.miracast.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.elsadex.miracast.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

import ads.BannerSize;
import ads.BannerView;
import ads.FullScreenCallback;
import ads.LoadError;
import ads.LoadRequest;
import ads.ShowError;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import adconsent.AdConsentManager;
import app.consent.ConsentFormError;
import device.DeviceInfo;
import helpers.NetworkHelper;
import helpers.RateHelper;
import initialization.InitListener;
import initialization.InitStatus;
import interstitial.Interstitial;
import interstitial.InterstitialLoadCallback;
import logging.LogTags;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
	private WifiManager mWifiManager;
	/**
	 * Settings action tried first by openWifiDisplaySettings before the fallbacks.
	 */
	private final String WIFI_DISPLAY_SETTINGS_ACTION = "android.settings.WIFI_DISPLAY_SETTINGS";

	private DeviceInfo mDeviceInfo;
	private RelativeLayout mDollLayout, mTourismLayout, mAbcLayout;
	/**
	 * Taken from the tourism and doll layout backgrounds; onResume starts them and onPause stops
	 * them.
	 */
	private AnimationDrawable mTopAnimaDrawable, mBottomAnimaDrawable;

	private FrameLayout adContainer;
	private BannerView bannerAd;
	private Interstitial interstitialAd;
	/**
	 * Set by the first layout pass even when consent still blocks ads, so initMobileAds can tell
	 * that layout already happened and load the banner itself.
	 */
	private AtomicBoolean bannerPending = new AtomicBoolean(false);
	/**
	 * True while an interstitial load is in flight; both load callbacks clear it.
	 */
	private boolean interstitialLoading;
	private boolean adInProgress;
	/**
	 * Set in onPause and before the privacy form opens; cleared in onResume, after the form is
	 * dismissed and by resetAdFlags.
	 */
	private boolean adPaused;
	/**
	 * exitMode becomes 0 on a back press; adTimeoutMs drops to 15000 when an exit or help dialog
	 * button or the help menu item is used.
	 */
	private int exitMode = 1, adTimeoutMs = 30000;
	private AdConsentManager consentInfo;

	/**
	 * Lets initMobileAds run its body once, although both initAds and the consent callback may
	 * call it.
	 */
	private final AtomicBoolean adsInitialized = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		subscribeToTopic();
		setContentView(R.layout.activity_home);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mDeviceInfo = new DeviceInfo();
		initViews();
		// Runs after initViews because initMobileAds can reach loadBannerAd, which needs
		// adContainer to be set.
		initAds();
		// Registering the layout listener after initAds means consentInfo is already set when
		// loadBannerOnLayout first runs.
		setAdContainer(adContainer);
	}

	// Runs on every layout pass; only the first one may load the banner.
	private void loadBannerOnLayout() {
		// getAndSet marks the banner pending even when consent blocks ads. For example, if layout
		// comes first while canRequestAds is false, the flag is set but nothing loads; once
		// consent arrives, initMobileAds sees the flag and calls loadBannerAd.
		if (!bannerPending.getAndSet(true) && consentInfo.canRequestAds()) {
			loadBannerAd();
		}
	}

	@SuppressLint("RestrictedApi")
	private void initAds() {
		Log.d(LogTags.TAG, "Google Mobile Ads SDK Version: " + MobileAds.getVersion());

		consentInfo = AdConsentManager.getInstance(getApplicationContext());
		// Results arrive later through onConsentInfoUpdated; the check below starts ads at once
		// when canRequestAds already returns true.
		consentInfo.gatherConsent(this, this::onConsentInfoUpdated);
		if (consentInfo.canRequestAds()) {
			initMobileAds();
		}
	}

	/**
	 * Callback for gatherConsent: it ignores the error argument and rebuilds the menu so
	 * onCreateOptionsMenu can show the privacy item.
	 */
	private void onConsentInfoUpdated(ConsentFormError consentFormError) {
		resetAdFlags();
		if (consentInfo.canRequestAds()) {
			initMobileAds();
		}
		if (consentInfo.isPrivacyOptionsRequired()) {
			invalidateOptionsMenu();
		}
	}

	/**
	 * Callback for the privacy options form: it shows any error message as a toast, then clears
	 * the adPaused flag set before the form opened.
	 */
	private void onConsentFormDismissed(ConsentFormError consentFormError) {
		if (consentFormError != null) {
			CharSequence text = consentFormError.getMessage();
			int duration = Toast.LENGTH_SHORT;
			Toast.makeText(this, text, duration).show();
		}
		resumeAdFlags();
	}

	private void initMobileAds() {
		if (adsInitialized.getAndSet(true)) {
			return;
		}
		// The interstitial is preloaded only once the SDK reports that initialization is complete.
		MobileAds.initialize(this, new InitListener() {
			@Override
			public void onComplete(InitStatus status) {
				loadInterstitialAd();
			}
		});
		// Loads the banner here only if a layout pass already happened; otherwise
		// loadBannerOnLayout does it on the first pass.
		if (bannerPending.get()) {
			loadBannerAd();
		}
	}

	private void loadBannerAd() {
		bannerAd = new BannerView(this);
		bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
		bannerAd.setAdSize(buildAdSize());
		// Clears the container first so that only the newly built banner is shown in it.
		adContainer.removeAllViews();
		adContainer.addView(bannerAd);
		bannerAd.load(new LoadRequest.Builder().build());
	}

	// Sizes the banner to the container width in dp, or the screen width before layout.
	private BannerSize buildAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		float adWidthPx = adContainer.getWidth();
		if (adWidthPx == 0.0F) {
			adWidthPx = outMetrics.widthPixels;
		}
		// Converts pixels to dp with truncation: a 1080 px width at density 2.625 gives 411 dp.
		int adWidth = (int) (adWidthPx / density);
		return BannerSize.forWidth(this, adWidth);
	}

	protected void showInterstitialAd() {
		// A loaded ad is shown; its callbacks clear interstitialAd on dismissal or show failure,
		// so the next call loads a fresh one.
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else {
			// With nothing loaded, clears both ad flags and starts a load when consent allows, so
			// a later call has an ad to show.
			resetAdFlags();
			if (consentInfo.canRequestAds()) {
				loadInterstitialAd();
			}
		}
	}

	private void loadInterstitialAd() {
		// Returns early while a load is running or an ad is waiting to be shown, so at most one
		// interstitial is held at a time.
		if (interstitialLoading || interstitialAd != null) {
			return;
		}
		interstitialLoading = true;
		LoadRequest adRequest = new LoadRequest.Builder().build();
		String adUnitId = getString(R.string.interestitial_ad_unit_id);
		Interstitial.load(this, adUnitId, adRequest, new InterstitialLoadCallback() {
			@Override
			public void onFailed(LoadError error) {
				// Clearing the in-flight flag lets the next showInterstitialAd retry the load.
				interstitialAd = null;
				interstitialLoading = false;
			}

			@Override
			public void onLoaded(Interstitial ad) {
				interstitialAd = ad;
				interstitialLoading = false;
				// Dismissal and show failure both drop the reference, which lets
				// loadInterstitialAd run again.
				ad.setCallback(new FullScreenCallback() {
					@Override
					public void onDismissed() {
						interstitialAd = null;
					}

					@Override
					public void onShowFailed(ShowError adError) {
						interstitialAd = null;
					}

					@Override
					public void onShown() {
					}
				});
			}
		});
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public void onBackPressed() {
		// The override does not call super, so the back key does not finish the activity by
		// itself; it closes only through the dialog's Yes button.
		exitMode = 0;
		showExitDialog();
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you want to Quit this application?");
        // Cancelable, so tapping outside the dialog or pressing back dismisses it without either
        // button running.
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new ExitConfirmListener());
        builder.setNegativeButton("No", new ExitCancelListener());
        AlertDialog alert = builder.create();
        alert.show();
	}

	protected void setAdContainer(FrameLayout container) {
		adContainer = container;
		ViewTreeObserver viewTreeObserver = adContainer.getViewTreeObserver();
		// The listener fires on every layout pass and is not removed here, so loadBannerOnLayout
		// relies on bannerPending to act once.
		viewTreeObserver.addOnGlobalLayoutListener(this::loadBannerOnLayout);
	}

	private class ExitConfirmListener implements DialogInterface.OnClickListener {
		ExitConfirmListener() {
		}

		public void onClick(DialogInterface dialog, int id) {
			adTimeoutMs = 15000;
			// Finishes the activity before cancelling the dialog; no ad is shown on this path.
			HomeActivity.this.finish();
			dialog.cancel();
		}
	}

	private class ExitCancelListener implements DialogInterface.OnClickListener {
		ExitCancelListener() {
		}

		public void onClick(DialogInterface dialog, int which) {
			adTimeoutMs = 15000;
			// Choosing to stay triggers an interstitial.
			showInterstitialAd();
			dialog.cancel();
		}
	}

	private class HelpDialogListener implements DialogInterface.OnClickListener {
		HelpDialogListener() {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			adTimeoutMs = 15000;
		}
	}

	private void pauseAdFlags() {
		if (adInProgress || adPaused) {
			return;
		}
		adPaused = true;
	}

	private void resumeAdFlags() {
		if (adInProgress || !adPaused) {
			return;
		}
		adPaused = false;
	}

	/**
	 * Unlike resumeAdFlags, this clears both flags whatever their current values.
	 */
	private void resetAdFlags() {
		adPaused = false;
		adInProgress = false;
	}

	private void initViews() {
		adContainer = (FrameLayout) findViewById(R.id.adView);
		CardView mCastScreenCard = (CardView) findViewById(R.id.cardview_castscreen);
		CardView mRateUsCard = (CardView) findViewById(R.id.cardview_rateus);
		CardView mMoreAppCard = (CardView) findViewById(R.id.cardview_moreapps);
		CardView mShareCard = (CardView) findViewById(R.id.cardview_share);
		TextView mBrand = (TextView) findViewById(R.id.brand);
		TextView mModel = (TextView) findViewById(R.id.model);
		TextView mProduct = (TextView) findViewById(R.id.product);
		TextView mVersion = (TextView) findViewById(R.id.version);
		TextView mApi = (TextView) findViewById(R.id.api);
		mTourismLayout = (RelativeLayout) findViewById(R.id.relate_tourism);
		mDollLayout = (RelativeLayout) findViewById(R.id.relate_doll);
		mAbcLayout = (RelativeLayout) findViewById(R.id.relate_abc);
		mBrand.setText("Brand     : " + mDeviceInfo.getBrand());
		mModel.setText("Model    : " + mDeviceInfo.getModel());
		mProduct.setText("Product  : " + mDeviceInfo.getProduct());
		mVersion.setText("Version  : " + mDeviceInfo.getVersion());
		mApi.setText("API         : " + mDeviceInfo.getApi());
		Context context = getApplicationContext();
		// "wifi" is the value of Context.WIFI_SERVICE; the WifiManager is taken from the
		// application context.
		mWifiManager = (WifiManager) context.getSystemService("wifi");
		mDollLayout.setOnClickListener(this);
		mTourismLayout.setOnClickListener(this);
		mAbcLayout.setOnClickListener(this);
		mCastScreenCard.setOnClickListener(this);
		mMoreAppCard.setOnClickListener(this);
		mRateUsCard.setOnClickListener(this);
		mShareCard.setOnClickListener(this);
		// Must run after mTourismLayout and mDollLayout are assigned, since it reads their
		// backgrounds.
		startBackgroundAnimations();
	}

	private void startBackgroundAnimations() {
		Drawable background = mTourismLayout.getBackground();
		// The cast requires each layout's background to be an AnimationDrawable; any other
		// drawable throws ClassCastException here.
		mTopAnimaDrawable = (AnimationDrawable) background;
		background = mDollLayout.getBackground();
		mBottomAnimaDrawable = (AnimationDrawable) background;
		// Fades of 3000 ms in and 2000 ms out blend the frame changes; the animations themselves
		// start in onResume.
		mTopAnimaDrawable.setEnterFadeDuration(3000);
		mTopAnimaDrawable.setExitFadeDuration(2000);
		mBottomAnimaDrawable.setEnterFadeDuration(3000);
		mBottomAnimaDrawable.setExitFadeDuration(2000);
	}

	private void subscribeToTopic() {
		FirebaseMessaging instance = FirebaseMessaging.getInstance();
		instance.subscribeToTopic("com.elsadex.miracast");
	}

	@Override
	public void onClick(View v) {
		// Doll, cast screen and more-apps taps also call showInterstitialAd after their own
		// action; the abc, tourism, rate and share taps do not.
		switch (v.getId()) {
			case R.id.relate_abc: {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.gameclub.abckids"));
				startActivity(intent);
				break;
			}
			case R.id.relate_doll: {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.funstudioz.dollmakeupsalon"));
				startActivity(intent);
				showInterstitialAd();
				break;
			}
			case R.id.cardview_castscreen:
				castScreen();
				showInterstitialAd();
				break;
			case R.id.relate_tourism:
				openTourismPage();
				break;
			case R.id.cardview_rateus:
				// Rating and sharing both check the network first and show the same message when
				// it is unavailable.
				if (NetworkHelper.isNetworkAvailable(this)) {
					RateHelper.openRatePage(this);
				} else {
					NetworkHelper.showMessage(this, "Network not available. Please check your network settings and try again.");
				}
				break;
			case R.id.cardview_moreapps:
				openDeveloperPage();
				showInterstitialAd();
				break;
			case R.id.cardview_share:
				shareApp();
				break;
			default:
				break;
		}
	}

	private void openTourismPage() {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tourismindia"));
		startActivity(intent);
	}

	private void openDeveloperPage() {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=examplestudio"));
		startActivity(intent);
	}

	private void shareApp() {
		boolean availability = NetworkHelper.isNetworkAvailable(this);
		if (availability) {
			NetworkHelper.shareApp(this);
		} else {
			NetworkHelper.showMessage(this, "Network not available. Please check your network settings and try again.");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_main, menu);
		// invalidateOptionsMenu in the consent callback reruns this method, so the privacy item
		// tracks isPrivacyOptionsRequired.
		MenuItem privacyItem = menu.findItem(R.id.privacy);
		boolean visible = consentInfo.isPrivacyOptionsRequired();
		privacyItem.setVisible(visible);
		return true;
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.action_help:
				adTimeoutMs = 15000;
				showHelpDialog();
				break;
			case R.id.privacy:
				// Sets adPaused before the form opens; onConsentFormDismissed clears it
				// afterwards.
				pauseAdFlags();
				consentInfo.showPrivacyOptionsForm(this, this::onConsentFormDismissed);
				break;
			default:
				// Other items return whatever the superclass decides instead of true.
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void showHelpDialog() {
		String title = "Help Miracast Instructions:\n\n1. Enable the Smart TV Miracast.\n2. Tap on the WiFi Display of the application.\n3. TV and Phone should be on same wifi network.\n4. Miracast application should be enable.\n5. Make sure WIFI connection should be enable.\n6. Both will connect automatically to each other then you can enjoy the Miracast Technology.";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title);
		builder.setPositiveButton("Ok", new HelpDialogListener());
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
		// The interstitial is requested while the help dialog is already on screen.
		showInterstitialAd();
	}

	private void castScreen() {
		// Turns Wi-Fi on when it is off before opening the display settings.
		boolean enabled = mWifiManager.isWifiEnabled();
		if (!enabled) {
			mWifiManager.setWifiEnabled(true);
		}
		openWifiDisplaySettings();
	}

	// Tries the standard settings screen first, then vendor and cast fallbacks in turn.
	private void openWifiDisplaySettings() {
		try {
			String action = WIFI_DISPLAY_SETTINGS_ACTION;
			Intent intent = new Intent(action);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				// Vendor fallback: this string goes to getLaunchIntentForPackage, and any
				// exception from that lookup or from startActivity moves on to the cast settings
				// action.
				String packageName = "com.samsung.wfd.LAUNCH_WFD_PICKER_DLG";
				Log.d("DEBUG", "open WiFi display settings in Samsung");
				PackageManager packageManager = getPackageManager();
				Intent intent = packageManager.getLaunchIntentForPackage(packageName);
				startActivity(intent);
			} catch (Exception samsungException) {
				try {
					// Platform cast settings screen, tried after the vendor launch fails.
					Intent intent = new Intent("android.settings.CAST_SETTINGS");
					startActivity(intent);
				} catch (Exception casException) {
					casException.printStackTrace();
					try {
						// Last vendor launch attempt; if it throws, the user sees the toast below.
						String fallbackPackage = "com.htc.wifidisplay.CONFIGURE_MODE_NORMAL";
						PackageManager packageManager = getPackageManager();
						Intent intent = packageManager.getLaunchIntentForPackage(fallbackPackage);
						startActivity(intent);
					} catch (Exception fallbackException) {
						fallbackException.printStackTrace();
						CharSequence text = "No compatible device were found on your network.";
						int duration = Toast.LENGTH_SHORT;
						Toast.makeText(this, text, duration).show();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// bannerAd stays null until loadBannerAd runs, hence the null checks here and in onPause
		// and onDestroy.
		if (bannerAd != null) {
			bannerAd.resume();
		}
		resumeAdFlags();
		// Starts each background animation only if it is not already running; both drawables are
		// set during initViews.
		AnimationDrawable drawable = mTopAnimaDrawable;
		if (drawable != null && !drawable.isRunning()) {
			drawable.start();
		}
		drawable = mBottomAnimaDrawable;
		if (drawable != null && !drawable.isRunning()) {
			drawable.start();
		}
	}

	@Override
	public void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		pauseAdFlags();
		AnimationDrawable drawable = mTopAnimaDrawable;
		if (drawable != null && drawable.isRunning()) {
			drawable.stop();
		}
		drawable = mBottomAnimaDrawable;
		if (drawable != null && drawable.isRunning()) {
			drawable.stop();
		}
		// super.onPause runs last, after the banner, the ad flags and the animations are paused.
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Called on every start, before showPromptIfNeeded.
		RateHelper.onStart(this);
		RateHelper.showPromptIfNeeded(this);
	}

	@Override
	protected void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		// Deletes splash.png from the external storage root if present, then broadcasts a media
		// scan for its uri so the media index drops it.
		String path = Environment.getExternalStorageDirectory() + "/" + "splash.png";
		File file = new File(path);
		if (file.exists()) {
			file.delete();
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
			sendBroadcast(intent);
		}
		super.onDestroy();
	}
}

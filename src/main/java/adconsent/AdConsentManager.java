/*
 * Shares one ConsentManager per application context among the app's consent calls. gatherConsent
 * starts a request whose success callback loads the form. canRequestAds and
 * isPrivacyOptionsRequired then read the state that the request and the user's answer leave in
 * that same ConsentManager.
 */
package adconsent;

import android.app.Activity;
import android.content.Context;

import app.consent.ConsentFormCallbacks;
import app.consent.ConsentHelper;
import app.consent.ConsentManager;
import app.consent.ConsentRequestParams;

public final class AdConsentManager {
    private static AdConsentManager instance;

    private final Context appContext;
    private final ConsentManager consentInformation;

    private AdConsentManager(Context appContext) {
        this.appContext = appContext;
        this.consentInformation = ConsentHelper.getConsentInformation(appContext);
    }

    // One per application.
    public static synchronized AdConsentManager getInstance(Context context) {
        // The application context is kept instead of the caller's, so the cached instance does not
        // hold on to an activity.
        Context appContext = context.getApplicationContext();
        // The contexts are compared by identity: a different application object gets a new manager
        // instead of one bound to the old context.
        if (instance == null || instance.appContext != appContext) {
            instance = new AdConsentManager(appContext);
        }
        return instance;
    }

    // Requests the consent information, then loads and shows the form if one is needed. The
    // listener gets the form's result, or the error that stopped the request.
    public void gatherConsent(Activity activity, ConsentManager.ConsentInfoListener listener) {
        // Passing listener::onConsentInfoUpdated lets the form-load step report through the same
        // listener that receives the request's errors.
        consentInformation.requestConsentInfo(activity, new ConsentRequestParams(),
                () -> ConsentHelper.loadConsentForm(activity, listener::onConsentInfoUpdated),
                listener);
    }

    public boolean canRequestAds() {
        return consentInformation.isConsentFormAvailable();
    }

    public boolean isPrivacyOptionsRequired() {
        // Any status other than REQUIRED gives false.
        return consentInformation.getConsentStatus() == ConsentManager.ConsentStatus.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity,
            ConsentFormCallbacks.ConsentFormOptionsListener listener) {
        ConsentHelper.showConsentForm(activity, listener);
    }
}

// Stand-in for the consent library's form loader.
package consentcore;

import android.app.Activity;

import app.consent.ConsentFormCallbacks;
import app.consent.ConsentFormError;
import app.consent.ConsentHelper;
import app.consent.ConsentManager;

public final class ConsentFormLoader {
    private final StoredConsentManager consentManager;

    ConsentFormLoader(StoredConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    public void load(ConsentHelper.ConsentFormLoadListener loadListener,
            ConsentHelper.ConsentInfoUpdateListener errorListener) {
        loadListener.onConsentFormLoaded(new ConsentForm(consentManager));
    }

    // The privacy options form.
    public void show(Activity activity, ConsentFormCallbacks.ConsentFormOptionsListener listener) {
        if (consentManager.getConsentStatus() == ConsentManager.ConsentStatus.REQUIRED) {
            new ConsentForm(consentManager).show(activity, listener);
        } else {
            listener.onFormResult(new ConsentFormError(
                    "Privacy options are not available before consent information is requested."));
        }
    }
}

// Stand-in for the consent library's consent information: every user's consent is taken as
// required, and the user's answer to the form is kept in the app's SharedPreferences.
package consentcore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.consent.ConsentManager;
import app.consent.ConsentRequestParams;

final class StoredConsentManager implements ConsentManager {
    private static final String KEY_ANSWERED = "consent_answered";

    private final SharedPreferences prefs;
    private boolean requested;

    StoredConsentManager(Context appContext) {
        this.prefs = appContext.getSharedPreferences("consentcore", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isConsentFormAvailable() {
        return prefs.getBoolean(KEY_ANSWERED, false);
    }

    // Answers on the main thread after the caller returns, as a request to a server would.
    @Override
    public void requestConsentInfo(Activity activity, ConsentRequestParams params,
            ConsentFormDismissListener dismissListener, ConsentInfoListener infoListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            requested = true;
            dismissListener.onDismissed();
        });
    }

    @Override
    public ConsentStatus getConsentStatus() {
        return requested ? ConsentStatus.REQUIRED : ConsentStatus.UNKNOWN;
    }

    void recordAnswer() {
        prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
    }
}

// Stand-in for the consent library's consent form: a plain dialog with a message and a button.
package consentcore;

import android.app.Activity;
import android.app.AlertDialog;

import app.consent.ConsentFormCallbacks;

final class ConsentForm implements ConsentFormCallbacks {
    private final StoredConsentManager consentManager;

    ConsentForm(StoredConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    @Override
    public void show(Activity activity, ConsentFormOptionsListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("This app shows ads. Your answer is kept on this device.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    consentManager.recordAnswer();
                    listener.onFormResult(null);
                })
                .show();
    }
}

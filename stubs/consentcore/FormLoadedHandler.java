// Stand-in for the consent library's handler that shows a loaded form.
package consentcore;

import android.app.Activity;

import app.consent.ConsentFormCallbacks;
import app.consent.ConsentHelper;

public final class FormLoadedHandler implements ConsentHelper.ConsentFormLoadListener {
    private final Activity activity;
    private final ConsentFormCallbacks.ConsentFormOptionsListener listener;

    public FormLoadedHandler(Activity activity,
            ConsentFormCallbacks.ConsentFormOptionsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onConsentFormLoaded(ConsentFormCallbacks formCallbacks) {
        formCallbacks.show(activity, listener);
    }
}

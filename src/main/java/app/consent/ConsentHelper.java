/*
 * Gives static access to consent objects that ConsentComponents resolves for a context: one method
 * returns the consent manager, one loads the consent form and one shows it. Loading answers the
 * listener at once with null when the manager reports a form is already available. Otherwise it
 * asks the form loader, passing a FormLoadedHandler and the listener's onFormResult as the two
 * callbacks.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import consentcore.ConsentComponents;
import consentcore.ConsentFormLoader;
import consentcore.FormLoadedHandler;
import consentcore.ThreadChecks;

public final class ConsentHelper {

    @RecentlyNonNull
    public static ConsentManager getConsentInformation(@RecentlyNonNull Context context) {
        return ConsentComponents.get(context)
                .getConsentManager();
    }

    public interface ConsentFormLoadListener {

        void onConsentFormLoaded(@RecentlyNonNull ConsentFormCallbacks formCallbacks);
    }

    public interface ConsentInfoUpdateListener {

        void onConsentInfoUpdated(@RecentlyNonNull ConsentFormError formError);
    }

    public static void loadConsentForm(
            @RecentlyNonNull final Activity activity,
            @RecentlyNonNull final ConsentFormCallbacks.ConsentFormOptionsListener listener) {
        // Nothing to load when the form is already available.
        if (ConsentComponents.get(activity).getConsentManager().isConsentFormAvailable()) {
            listener.onFormResult(null);
            return;
        }
        ConsentFormLoader consentService =
                ConsentComponents.get(activity).getFormLoader();
        ThreadChecks.verify();
        // onFormResult is used both for the early return above and as the second callback here, so
        // a listener hears back through the same method on either path.
        consentService.load(
                new FormLoadedHandler(activity, listener),
                listener::onFormResult);
    }

    public static void showConsentForm(@RecentlyNonNull Activity activity, @RecentlyNonNull final ConsentFormCallbacks.ConsentFormOptionsListener listener) {
        ConsentComponents.get(activity)
                .getFormLoader().show(activity, listener);
    }
}

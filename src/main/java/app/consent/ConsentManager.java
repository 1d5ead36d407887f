/*
 * Defines a consent source: it reports whether a consent form is available and the current
 * ConsentStatus. requestConsentInfo takes an activity and request parameters, and answers through
 * a dismiss listener and an info listener.
 */
package app.consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

public interface ConsentManager {

    boolean isConsentFormAvailable();

    void requestConsentInfo(
            @RecentlyNonNull final Activity activity,
            @RecentlyNonNull final ConsentRequestParams params,
            @RecentlyNonNull final ConsentFormDismissListener dismissListener,
            @RecentlyNonNull final ConsentInfoListener infoListener);

    interface ConsentInfoListener {
        void onConsentInfoUpdated(@RecentlyNonNull ConsentFormError consentFormError);
    }

    interface ConsentFormDismissListener {
        void onDismissed();
    }

    /**
     * The three values getConsentStatus can return.
     */
    enum ConsentStatus {

        @RecentlyNonNull UNKNOWN,

        @RecentlyNonNull NOT_REQUIRED,

        @RecentlyNonNull REQUIRED;
    }

    @RecentlyNonNull
    ConsentStatus getConsentStatus();
}

package app.consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

/**
 * A loaded consent form.
 */
public interface ConsentFormCallbacks {

    void show(@RecentlyNonNull Activity activity, @RecentlyNonNull ConsentFormOptionsListener listener);

    interface ConsentFormOptionsListener {
        /**
         * Receives null once the form is answered, or the error that kept it from showing.
         */
        void onFormResult(ConsentFormError formError);
    }
}

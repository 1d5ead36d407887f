/*
 * Carries a consent form error's message, fixed at construction and returned unchanged by
 * getMessage.
 */
package app.consent;

import androidx.annotation.RecentlyNonNull;

public class ConsentFormError {
    private final String message;

    public ConsentFormError(@RecentlyNonNull String message) {
        this.message = message;
    }

    @RecentlyNonNull
    public String getMessage() {
        return this.message;
    }
}

// Stand-in for the consent library's component registry: one consent manager and form loader per
// application, with no consent server behind them.
package consentcore;

import android.content.Context;

import app.consent.ConsentManager;

public final class ConsentComponents {
    private static ConsentComponents instance;

    private final Context appContext;
    private final StoredConsentManager consentManager;
    private final ConsentFormLoader formLoader;

    private ConsentComponents(Context appContext) {
        this.appContext = appContext;
        this.consentManager = new StoredConsentManager(appContext);
        this.formLoader = new ConsentFormLoader(consentManager);
    }

    public static synchronized ConsentComponents get(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ConsentComponents(appContext);
        }
        return instance;
    }

    public ConsentManager getConsentManager() {
        return consentManager;
    }

    public ConsentFormLoader getFormLoader() {
        return formLoader;
    }
}

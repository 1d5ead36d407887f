/*
 * Runs under Robolectric to check two consent rules. A ConsentConfig built with a test device ID
 * is enabled only when that ID equals the device's ANDROID_ID. ConsentHelper.loadConsentForm
 * rejects calls made off the main thread.
 */
package app.consent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void builderEnablesConfigOnlyForAMatchingTestDevice() {
        Context context = RuntimeEnvironment.getApplication();
        // Sets Robolectric's ANDROID_ID, so the builder sees this device as "device-1".
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        assertTrue(new ConsentConfig.Builder(context).addTestDeviceId("device-1").build().isEnabled());
        assertFalse(new ConsentConfig.Builder(context).addTestDeviceId("device-2").build().isEnabled());
    }

    @Test
    public void loadConsentFormOffTheMainThreadThrows() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The worker thread can't fail the test itself, so it hands back any throwable; join makes
        // that value visible before the check.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                ConsentHelper.loadConsentForm(activity, formError -> { });
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        thread.start();
        thread.join();
        // instanceof is false for null, so this check also fails when the call threw nothing.
        assertTrue(thrown.get() instanceof IllegalStateException);
    }
}

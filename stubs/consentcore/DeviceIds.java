// Stand-in for the consent library's device checks.
package consentcore;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceIds {

    public static boolean isTestEnvironment() {
        return Build.FINGERPRINT.startsWith("generic");
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

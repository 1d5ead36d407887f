/*
 * Wraps the android.os.Build values that describe the device and its Android version in instance
 * getters, reading them on each call without caching.
 */
package device;

import android.os.Build;

public class DeviceInfo {

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getApi() {
        return Build.VERSION.SDK_INT;
    }
}

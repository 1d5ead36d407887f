/*
 * Holds a consent setting built through its Builder. build marks it enabled when the device is a
 * test environment, its own device id was added with addTestDeviceId, or the debug flag is set.
 * The result also takes the builder's request count.
 */
package app.consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.List;

import consentcore.DeviceIds;

public class ConsentConfig {
    private final boolean enabled;
    private final int count;

    ConsentConfig(boolean enabled, Builder builder) {
        this.enabled = enabled;
        this.count = Builder.getRequestCount(builder);
    }

    public int getCount() {
        return this.count;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public static class Builder {
        private final List<String> testDeviceIds = new ArrayList<>();
        private final Context appContext;
        private int requestCount = 0;
        private boolean debugEnabled;

        public Builder(@RecentlyNonNull Context context) {
            // Keeps the application context rather than the passed one, so the builder does not
            // hold on to an activity.
            this.appContext = context.getApplicationContext();
        }

        static int getRequestCount(Builder builder) {
            return builder.requestCount;
        }

        @RecentlyNonNull
        public Builder addTestDeviceId(@RecentlyNonNull String deviceId) {
            this.testDeviceIds.add(deviceId);
            return this;
        }

        @RecentlyNonNull
        public ConsentConfig build() {
            // The checks are joined with short-circuit OR, so any one enables the config, and the
            // device id lookup runs only when the environment check returns false.
            boolean enabled = DeviceIds.isTestEnvironment() ||
                    this.testDeviceIds.contains(DeviceIds.getDeviceId(this.appContext)) ||
                    this.debugEnabled;

            return new ConsentConfig(enabled, this);
        }
    }
}

// Stand-in for the mobile ads SDK's entry point: no ad service is reached from here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import initialization.InitListener;
import initialization.InitStatus;

public class MobileAds {

    /** The SDK's version text. */
    public static String getVersion() {
        return "stand-in 1.0";
    }

    /** Initialises the SDK, logs that it did, and reports completion to the listener. */
    public static void initialize(Context context, InitListener listener) {
        Log.i("MobileAds", "Initialised");
        listener.onComplete(new InitStatus());
    }
}

package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash reporter's kit start call. Nothing is sent anywhere, so starting the
 * kits has nothing to do.
 */
public class Fabric {
    /**
     * Empty; real Fabric initializes the given kits.
     */
    public static void with(Context context, Object... kits) {
    }
}

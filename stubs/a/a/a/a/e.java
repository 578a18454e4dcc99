package a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the crash reporter's kit start call. Nothing is sent anywhere, so starting the
 * kits has nothing to do.
 */
public class e {
    public static void a(Context context, Object... kits) {
    }
}

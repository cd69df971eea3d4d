// Stand-in for SafeDK's DexBridge: the hook run before the application's onCreate; it does nothing here.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}

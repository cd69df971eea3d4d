// Stand-in for an obfuscated third-party call (com.google.android.exoplayer2.util.d0.w) that MyApplication makes at
// start; its job isn't known, so it does nothing.
package com.google.android.exoplayer2.util;

import android.content.Context;

public class d0 {
    public static void w(Context context, String name) {
    }
}

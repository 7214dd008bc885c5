package com.syvolin.xyscaninput.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {
    /**
     * True for a debug build: the app is marked debuggable.
     */
    public static boolean isDebugVersion(Context context) {
        // The flag comes from the manifest's debuggable attribute, which the build type sets.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

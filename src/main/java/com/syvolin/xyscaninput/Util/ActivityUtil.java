/*
 * Starts the given activity class from any context with a plain explicit intent that carries no
 * extras or flags.
 */
package com.syvolin.xyscaninput.Util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {
    public static void skipActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }
}

package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Stand-in for the maker's view library: one waiting dialog with a message.
 */
public class LoadingDialog {
    private static ProgressDialog sDialog;

    public enum DialogType {
        CENTER
    }

    public static void show(Activity activity, DialogType type, boolean cancelable, String msg) {
        hidden();
        sDialog = ProgressDialog.show(activity, null, msg, true, cancelable);
    }

    public static void hidden() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}

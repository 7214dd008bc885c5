package com.syvolin.xyscaninput.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

public class LayoutDialogUtil {

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    /**
     * Makes a dialog showing the given layout, shows it and returns it.
     */
    public static Dialog createDailog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        // This must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        // Already shown on return; the caller must dismiss it.
        dialog.show();
        return dialog;
    }

    /**
     * A confirm dialog; the sure button answers true, the cancel button false. Each button shows
     * only when its flag is set.
     */
    public static AlertDialog showSureDialog(Context context, String title, String msg, boolean showCancel, boolean showSure
            , String cancelText, String sureText, final OnResultClickListener listener) {
        // Back or an outside touch closes the dialog without calling the listener. With both flags
        // false, that is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        if (showSure) {
            builder.setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(true);
                }
            });
        }
        return builder.show();
    }
}

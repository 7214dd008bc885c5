package com.syvolin.xyscaninput;

import android.app.AlertDialog;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Answers the dialog the app showed last, as the user would.
 */
public class Dialogs {

    /**
     * Types the text into the dialog's field (none when null), presses OK and returns the dialog.
     */
    public static AlertDialog answer(String text) {
        // Only the last dialog shown counts, so a dialog that shows later must be waited for
        // before answering.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the caller checks any results.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Picks a row of the list dialog.
     */
    public static void pick(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, 0);
        // Runs the work the pick posted before returning.
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Shows single-field text dialogs through one shared instance that holds no state. The entered
 * text reaches the caller only through the EditMethod callback when OK is pressed; Cancel sends
 * nothing.
 */
package com.syvolin.xyscaninput.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

public class EditDialogUtil {
    private static final EditDialogUtil ourInstance = new EditDialogUtil();

    public interface EditMethod {
        void edit(String text);
    }

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    /**
     * A dialog with one text field of the given input type, filled with text; OK hands the text
     * to editMethod.
     */
    public void edit(Context context, int inputType, String title, String tip, String hint, String text
            , final EditMethod editMethod) {
        // Built fresh on each call and final, so the OK listener can still read it when the button
        // is pressed.
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the raw text, which may be empty; any trimming or checking is
                        // left to the callback.
                        editMethod.edit(editText.getText().toString());
                    }
                });
        // A null or empty tip leaves the dialog with no message line.
        if (!TextUtils.isEmpty(tip)) {
            builder.setMessage(tip);
        }
        builder.show();
    }
}

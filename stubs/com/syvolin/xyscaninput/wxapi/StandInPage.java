/*
 * Replaces the activity's content with a padded column holding the text, then one button that runs
 * onClick.
 */
package com.syvolin.xyscaninput.wxapi;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in page for the account screens (sign-in, VIP purchase, account deletion): one text and
 * one button.
 */
class StandInPage {

    static void show(Activity activity, String text, String buttonText, View.OnClickListener onClick) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView textView = new TextView(activity);
        textView.setText(text);
        layout.addView(textView);
        Button button = new Button(activity);
        button.setText(buttonText);
        button.setOnClickListener(onClick);
        layout.addView(button);
        activity.setContentView(layout);
    }
}

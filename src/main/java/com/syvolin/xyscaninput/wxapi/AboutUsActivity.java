/*
 * Fills the about screen once in onCreate: the icon and label come from the app's own
 * ApplicationInfo, and the version name from PhoneUtil.
 */
package com.syvolin.xyscaninput.wxapi;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolin.xyscaninput.Activity.BaseActivity;
import com.syvolin.xyscaninput.R;

/**
 * About us: the app's icon, name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_about_us);
        ((ImageView) findViewById(R.id.id_app_icon)).setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        ((TextView) findViewById(R.id.id_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.id_app_version)).setText("当前版本" + PhoneUtil.getVersion());
    }
}

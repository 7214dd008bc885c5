package com.syvolin.xyscaninput.AD;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app's ad part: there is no ad network here, so no ad is shown and the splash
 * goes on at once. Also holds the app's site and its backup file ending.
 */
public class ADSDK {
    private static final ADSDK ourInstance = new ADSDK();
    public static final String HOST = "https://scaninput.example";
    public static final String appFile = "scanbak";
    public static final String nowCheckVersion = "1.0";
    public static final boolean mIsGDT = false;

    public interface OnADFinishListener {
        void result(boolean adShown);
    }

    public static ADSDK getInstance() {
        return ourInstance;
    }

    /**
     * No ad network to set up.
     */
    public void init(Context context) {
    }

    public void showAD(Activity activity, boolean flag, OnADFinishListener listener) {
        listener.result(false);
    }
}

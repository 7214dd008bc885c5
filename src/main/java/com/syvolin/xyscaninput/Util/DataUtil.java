/*
 * Reads and writes three settings. Every setter uses commit, so each value is on disk when the
 * setter returns, and the calling thread blocks until then.
 */
package com.syvolin.xyscaninput.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the preference file "DataUtil_1" (AutoSaveSDK stores the backup
 * path there too); each key is the setter's name.
 */
public class DataUtil {
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
    }

    /**
     * Defaults to true, so a fresh install counts as a first launch. SplashActivityTest shows it
     * stays true until consent is given.
     */
    public static boolean getFisrtTip(Context context) {
        return getPreferences(context).getBoolean("setFisrtTip", true);
    }

    public static void setFisrtTip(Context context, boolean fisrtTip) {
        getPreferences(context).edit().putBoolean("setFisrtTip", fisrtTip).commit();
    }

    /**
     * Also defaults to true when the key was never written.
     */
    public static boolean getFisrtData(Context context) {
        return getPreferences(context).getBoolean("setFisrtData", true);
    }

    public static void setFisrtData(Context context, boolean fisrtData) {
        getPreferences(context).edit().putBoolean("setFisrtData", fisrtData).commit();
    }

    /**
     * Defaults to 0 when the key was never written.
     */
    public static int getSortNum(Context context) {
        return getPreferences(context).getInt("setSortNum", 0);
    }

    public static void setSortNum(Context context, int sortNum) {
        getPreferences(context).edit().putInt("setSortNum", sortNum).commit();
    }
}

/*
 * Returns device facts from Build and app version data from the package manager, plus a
 * per-install id kept in the "PhoneUtil" preference file. The version lookups go through
 * MyApp.getContext rather than a context the caller passes in.
 */
package com.syvolin.xyscaninput.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.syvolin.xyscaninput.AD.MyApp;

import java.util.UUID;

public class PhoneUtil {

    /**
     * The id of this install: the IMEI is not readable on current Android, so a random id is made
     * once and kept.
     */
    public static String getIMEI(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PhoneUtil", Context.MODE_PRIVATE);
        String id = preferences.getString("installID", "");
        // Only the first call makes an id; later calls return the stored one. The id is a UUID
        // with its four dashes removed, so 36 characters become 32 hex digits.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so a call made right afterwards reads the same id.
            preferences.edit().putString("installID", id).commit();
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's version name.
     */
    public static String getVersion() {
        return getPackageInfo().versionName;
    }

    /**
     * The app's version code.
     */
    public static String getAPPVersion() {
        // The int code is turned into text, so 12 becomes "12".
        return String.valueOf(getPackageInfo().versionCode);
    }

    private static PackageInfo getPackageInfo() {
        Context context = MyApp.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so the checked exception is wrapped
            // rather than passed on to every caller.
            throw new IllegalStateException(e);
        }
    }
}

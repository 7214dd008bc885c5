package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Stand-in for the maker's permission library: checks a permission against what the host grants;
 * when it is missing, shows the purpose, asks for it and answers false (the caller tries again).
 */
public class YYPerUtils {

    /**
     * Nothing to set up: every check takes its context from the caller.
     */
    public static void initContext(Context context) {
    }

    public static boolean hasSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void cameraThree(Context context, String purpose, OnPerListener listener) {
        check(context, Manifest.permission.CAMERA, purpose, listener);
    }

    public static void sdThree(Context context, String purpose, OnPerListener listener) {
        check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, purpose, listener);
    }

    public static void sdMIThree(Context context, String purpose, OnPerListener listener) {
        check(context, Manifest.permission.READ_EXTERNAL_STORAGE, purpose, listener);
    }

    private static void check(Context context, String permission, String purpose, OnPerListener listener) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.result(true, permission);
        } else {
            Toast.makeText(context, purpose, Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 1);
            listener.result(false, permission);
        }
    }
}

package com.syvolin.xyscaninput.Util;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.syvolin.xyscaninput.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;

public class ImgUtil {
    /**
     * Saves as JPEG into the app's files dir and returns the path.
     */
    public static String saveBitmapToAPPJPG(Bitmap bitmap, String name) {
        return save(bitmap, new File(MyApp.getContext().getFilesDir(), name + ".jpg"), Bitmap.CompressFormat.JPEG);
    }

    /**
     * Saves as PNG into the app's files dir and returns the path.
     */
    public static String saveBitmapToAPP(Bitmap bitmap, String name) {
        return save(bitmap, new File(MyApp.getContext().getFilesDir(), name + ".png"), Bitmap.CompressFormat.PNG);
    }

    /**
     * Saves as PNG into the public Pictures folder (the system album); returns the path, or "" on
     * failure.
     */
    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // An existing folder is fine; the result of mkdirs is ignored.
        folder.mkdirs();
        return save(bitmap, new File(folder, name + ".png"), Bitmap.CompressFormat.PNG);
    }

    /**
     * The returned path is dropped, so a failure goes unseen here.
     */
    public static void saveBitmpToFile(Bitmap bitmap, File file) {
        save(bitmap, file, Bitmap.CompressFormat.PNG);
    }

    /**
     * Tells the media scanner about a new file, so it shows in the gallery.
     */
    public static void noticSystem(String path) {
        // The scan runs in the background and reports nothing back.
        MediaScannerConnection.scanFile(MyApp.getContext(), new String[]{path}, null, null);
    }

    /**
     * Every caller gets "" on failure. A partly written file may be left behind.
     */
    private static String save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For PNG the quality value is ignored, since PNG is lossless.
            bitmap.compress(format, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

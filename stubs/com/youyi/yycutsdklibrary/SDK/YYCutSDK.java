package com.youyi.yycutsdklibrary.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the maker's crop library: crops a picture around its centre to the asked size and
 * saves it in the cache folder.
 */
public class YYCutSDK {
    private final Activity mActivity;

    public interface OnYYCutListener {
        void result(boolean isSuccess, String path, Bitmap bitmap);
    }

    private YYCutSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYCutSDK getInstance(Activity activity) {
        return new YYCutSDK(activity);
    }

    /**
     * Scales the picture to cover width x height and cuts off what sticks out on both sides; the
     * flag is not used.
     */
    public void cutBySize(String path, boolean flag, int width, int height, OnYYCutListener listener) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            listener.result(false, path, null);
            return;
        }
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(source, width, height);
        File file = new File(mActivity.getCacheDir(), "cut_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            listener.result(false, path, null);
            return;
        }
        listener.result(true, file.getAbsolutePath(), bitmap);
    }
}

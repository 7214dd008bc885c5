package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's picture chooser library: lists the pictures in the public Pictures and
 * DCIM folders and hands back the one picked.
 */
public class YYChoseSDK {
    private final Activity mActivity;

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> list, boolean isOriginal);

        void onCancel();
    }

    private YYChoseSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYChoseSDK getInstance(Activity activity) {
        return new YYChoseSDK(activity);
    }

    /**
     * One pick is handed back, which keeps within any count of 1 or more; the flag is not used.
     */
    public void chosePic(boolean flag, int count, OnSelectListener listener) {
        List<String> paths = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        Collections.sort(paths);
        new AlertDialog.Builder(mActivity)
                .setTitle(paths.isEmpty() ? "没有找到图片" : "选择图片")
                .setItems(paths.toArray(new String[0]), (dialog, which) -> {
                    ArrayList<Photo> list = new ArrayList<>();
                    list.add(new Photo(paths.get(which)));
                    listener.onResult(list, false);
                })
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    /**
     * The camera is a device we do not drive: picking a picture stands for the photo taken.
     */
    public void camera(OnSelectListener listener) {
        chosePic(false, 1, listener);
    }

    private static void collect(File folder, List<String> paths) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, paths);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}

package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's file picker library: folder and file choosers over external storage.
 */
public class YYPickSDK {
    private final Context mContext;

    public interface OnFolderListener {
        void result(boolean isSure, String msg, String path);
    }

    public interface OnPickListener {
        void result(boolean isSure, String msg, List<String> paths);
    }

    private YYPickSDK(Context context) {
        mContext = context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    /**
     * A dialog holding a folder path, starting at the external storage root.
     */
    public void choseFolder(OnFolderListener listener) {
        EditText pathEdit = new EditText(mContext);
        pathEdit.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
        new AlertDialog.Builder(mContext)
                .setTitle("选择文件夹")
                .setView(pathEdit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> listener.result(true, "已选择文件夹", pathEdit.getText().toString()))
                .show();
    }

    /**
     * Lists the files under external storage whose name ends with "." + ending; one pick is
     * handed back, which keeps within any maximum of 1 or more.
     */
    public void choseFile(String ending, int max, boolean flag, OnPickListener listener) {
        List<String> paths = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), "." + ending, paths);
        if (paths.isEmpty()) {
            listener.result(false, "没有找到." + ending + "文件", null);
            return;
        }
        Collections.sort(paths);
        new AlertDialog.Builder(mContext)
                .setTitle("选择文件")
                .setItems(paths.toArray(new String[0]), (dialog, which) -> listener.result(true, "已选择文件", Collections.singletonList(paths.get(which))))
                .show();
    }

    private static void collect(File folder, String ending, List<String> paths) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, ending, paths);
            } else if (file.getName().endsWith(ending)) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}

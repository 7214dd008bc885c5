package com.youyi.yypermissionlibrary.SDK;

/**
 * Stand-in for the maker's permission library: whether the permission is granted, and which one.
 */
public interface OnPerListener {
    void result(boolean isGranted, String permission);
}

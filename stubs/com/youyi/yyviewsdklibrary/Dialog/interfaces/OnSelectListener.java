package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * Stand-in for the maker's view library: the picked row of a list dialog.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}

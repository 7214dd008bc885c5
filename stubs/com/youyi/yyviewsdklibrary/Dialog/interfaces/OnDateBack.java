package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * Stand-in for the maker's view library: the picked date, month 1-12.
 */
public interface OnDateBack {
    void result(int year, int month, int day);
}

package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syvolin.xyscaninput.AD.ADSDK;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnDateBack;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.Calendar;

/**
 * Stand-in for the maker's view library entry point: list dialogs, the date picker, the signing
 * check and the share pages.
 */
public class YYSDK {
    private static final YYSDK ourInstance = new YYSDK();
    private Context mContext;

    public static YYSDK getInstance() {
        return ourInstance;
    }

    public enum YToastEnum {
        warn
    }

    public void init(Application application) {
        mContext = application;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The signing check needs the maker's key, which we do not have, so it always refuses.
     */
    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    /**
     * The list is shown as a dialog; the anchor and icons are not used.
     */
    public void showPopup(Context context, String[] list, int[] icons, View anchor, OnSelectListener listener) {
        showBottomListMenu(context, null, list, listener);
    }

    public void showBottomListMenu(Context context, String title, String[] list, OnSelectListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(list, (dialog, which) -> listener.onSelect(which, list[which]))
                .show();
    }

    /**
     * A year of 0 starts the picker on today; the month is 1-12 both ways. The two flags are not used.
     */
    public void choseDate(Context context, boolean firstFlag, boolean secondFlag, int year, int month, int day, OnDateBack back) {
        Calendar now = Calendar.getInstance();
        if (year == 0) {
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1;
            day = now.get(Calendar.DAY_OF_MONTH);
        }
        new DatePickerDialog(context, (picker, y, m, d) -> back.result(y, m + 1, d), year, month - 1, day).show();
    }

    public void jumpShareList(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ADSDK.HOST + "/sharelist.html")));
    }

    public void jumpShareSDK(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ADSDK.HOST + "/sdklist.html")));
    }

    public static void toast(YToastEnum type, String msg) {
        ToastUtil.warning(msg);
    }
}

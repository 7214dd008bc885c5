/*
 * Combines static reads of the stored account with instance methods on one shared object. loginOut
 * uses the application context saved by init, so init must run first. The static getters,
 * checkLogin and checkVIP use whatever context they are given. checkLogin and checkVIP send the
 * user to another screen rather than returning account data.
 */
package com.syvolin.xyscaninput.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvolin.xyscaninput.Util.LayoutDialogUtil;

/**
 * The account state that sign-in and billing hand over, kept in the preference file "YYPaySDK":
 * sessionID, loginByWx, wxNickName, wxImg, vip, offTime. Only sign-in writes the session; nothing
 * in the app writes vip.
 */
public class YYPaySDK {
    private static final YYPaySDK ourInstance = new YYPaySDK();
    /**
     * Holds the application context, not an activity, so the singleton does not keep a screen
     * alive. It is null until init runs.
     */
    private Context mContext;

    /**
     * Same callback shape as LayoutDialogUtil's, so a listener of this type can be passed straight
     * to LayoutDialogUtil.showSureDialog.
     */
    public interface OnResultClickListener extends LayoutDialogUtil.OnResultClickListener {
    }

    public static YYPaySDK getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE);
    }

    public static String getSessionID(Context context) {
        // An empty string stands for signed out; checkLogin tests exactly that.
        return getPreferences(context).getString("sessionID", "");
    }

    public static void setSessionID(Context context, String sessionID) {
        getPreferences(context).edit().putString("sessionID", sessionID).commit();
    }

    public static boolean getLoginByWx(Context context) {
        return getPreferences(context).getBoolean("loginByWx", false);
    }

    public static String getWxNickName(Context context) {
        return getPreferences(context).getString("wxNickName", "");
    }

    public static String getWxImg(Context context) {
        return getPreferences(context).getString("wxImg", "");
    }

    public static boolean getVip(Context context) {
        return getPreferences(context).getBoolean("vip", false);
    }

    public static String getOffTime(Context context) {
        return getPreferences(context).getString("offTime", "");
    }

    /**
     * With no session, opens the sign-in screen and returns true.
     */
    public boolean checkLogin(Activity activity) {
        // A missing key and an empty sessionID both count as no session. True means the sign-in
        // screen was started; false means a session is already stored.
        if (TextUtils.isEmpty(getSessionID(activity))) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Signs out: forgets the whole account state.
     */
    public void loginOut() {
        // clear removes every key in the file, including vip and offTime, not only the session.
        getPreferences(mContext).edit().clear().commit();
    }

    /**
     * Tells the user the feature needs VIP; OK opens the VIP purchase screen.
     */
    public static void checkVIP(final Context context, String msg) {
        LayoutDialogUtil.showSureDialog(context, "温馨提示", msg, true, true, "取消", "开通会员"
                , new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        // Cancel only closes the dialog.
                        if (isSure) {
                            context.startActivity(new Intent(context, PayVIPActivity.class));
                        }
                    }
                });
    }

    public void showSureDialog(Context context, boolean cancelable, String title, String msg, boolean showCancel
            , boolean showSure, String cancelText, String sureText, OnResultClickListener listener) {
        // setCancelable is applied after show, to the dialog it returns. With cancelable false,
        // back and taps outside the dialog do not close it.
        LayoutDialogUtil.showSureDialog(context, title, msg, showCancel, showSure, cancelText, sureText, listener)
                .setCancelable(cancelable);
    }
}

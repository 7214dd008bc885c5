/*
 * Holds process-wide state: the static application context and instance set in onCreate, the
 * screen size, and a list of registered activities. Start-up is split into stages. onCreate only
 * stores the context and measures the screen. startInit initializes the view and permission
 * libraries once, then the three database helpers and the HTTP and pay SDKs. initAD starts the ad
 * SDK separately.
 */
package com.syvolin.xyscaninput.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.ScanBeanSqlUtil;
import com.syvolin.xyscaninput.wxapi.PhoneUtil;
import com.syvolin.xyscaninput.wxapi.YYPaySDK;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.LinkedList;
import java.util.List;

public class MyApp extends Application {

    private static final String TAG = "MyApp";
    private static MyApp instance;
    private List<Activity> activityList = new LinkedList<>();

    private static Context mContext;
    /**
     * Guards only the YYSDK and YYPerUtils setup; the database and SDK steps below run again on
     * every startInit call.
     */
    private boolean mHasSet;

    public static int mHeight;
    public static int mWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        setWidthAndHeight();
    }

    public void startInit() {
        if (!mHasSet) {
            mHasSet = true;
            YYSDK.getInstance().init(this);
            YYPerUtils.initContext(this);
        }

        // One try covers all five steps, so an exception logs and skips every step after the one
        // that failed.
        try {
            RangeBeanSqlUtil.getInstance().initDbHelp(getContext());
            ObjBeanSqlUtil.getInstance().initDbHelp(getContext());
            ScanBeanSqlUtil.getInstance().initDbHelp(getContext());

            YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion, PhoneUtil.getIMEI(getContext()));
            YYPaySDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initAD() {
        try {
            ADSDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    private void setWidthAndHeight() {
        // Pixel size of the default display, read once at process start and not refreshed on
        // rotation.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();// 为获取屏幕宽、高
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    public static MyApp getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes each registered activity, then System.exit ends the process; a failure while
     * finishing skips the exit.
     */
    public void exit() {
        try {
            for (Activity activity : activityList) {
                activity.finish();
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

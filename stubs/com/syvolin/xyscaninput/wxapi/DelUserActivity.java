package com.syvolin.xyscaninput.wxapi;

import android.os.Bundle;

import com.syvolin.xyscaninput.Activity.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * Stand-in for the app's delete-account screen: there is no user server, so confirming signs
 * this device out.
 */
public class DelUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandInPage.show(this, "注销账号后，本设备的登录信息将被清除。", "确认注销", v -> {
            YYPaySDK.getInstance().loginOut();
            ToastUtil.success("账号已注销");
            finish();
        });
    }
}

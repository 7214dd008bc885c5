package com.syvolin.xyscaninput.wxapi;

import android.os.Bundle;

import com.syvolin.xyscaninput.Activity.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * Stand-in for the app's sign-in screen: there is no WeChat sign-in here; this device signs in
 * with its own id as the session. VIP is left as it is.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deviceId = PhoneUtil.getIMEI(this);
        StandInPage.show(this, "使用本设备登录\nID：" + deviceId, "登录", v -> {
            YYPaySDK.setSessionID(this, deviceId);
            ToastUtil.success("登录成功");
            finish();
        });
    }
}

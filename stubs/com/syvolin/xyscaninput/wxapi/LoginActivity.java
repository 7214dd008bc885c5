package com.syvolin.xyscaninput.wxapi;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView text = new TextView(this);
        text.setText("使用本设备登录\nID：" + deviceId);
        layout.addView(text);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> {
            YYPaySDK.setSessionID(this, deviceId);
            ToastUtil.success("登录成功");
            finish();
        });
        layout.addView(login);
        setContentView(layout);
    }
}

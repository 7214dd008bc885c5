package com.syvolin.xyscaninput.wxapi;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView text = new TextView(this);
        text.setText("注销账号后，本设备的登录信息将被清除。");
        layout.addView(text);
        Button confirm = new Button(this);
        confirm.setText("确认注销");
        confirm.setOnClickListener(v -> {
            YYPaySDK.getInstance().loginOut();
            ToastUtil.success("账号已注销");
            finish();
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}

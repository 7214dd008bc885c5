/*
 * Launch screen that holds back app start-up until the service agreement and privacy policy are
 * accepted. While DataUtil.getFisrtTip is true, a dialog that cannot be cancelled offers links to
 * both documents at ADSDK.HOST, a cancel button and an agree button. Agreeing requires the
 * checkbox to be ticked. It then stores the flag as false, runs MyApp.startInit and shows the
 * splash ad. Later launches skip the dialog and go straight to start-up and the ad. When the ad
 * listener fires, MainActivity opens and this screen finishes.
 */
package com.syvolin.xyscaninput.AD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.syvolin.xyscaninput.Activity.MainActivity;
import com.syvolin.xyscaninput.Activity.WebViewActivity;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.Util.DataUtil;
import com.syvolin.xyscaninput.Util.LayoutDialogUtil;

public class SplashActivity extends Activity {

    private Intent mIntent;
    private static final String TAG = "SplashActivity00";
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1.设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 2.设置全屏,状态栏隐藏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window features above must be requested before content is set, or
        // requestWindowFeature throws.
        setContentView(R.layout.code_splash);
        // 3.显示协议提示
        showTip();
    }

    private void showTip() {
        if (DataUtil.getFisrtTip(this)) {
            // Dismisses any earlier dialog so at most one agreement dialog is open.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            mDialog = LayoutDialogUtil.createDailog(this, R.layout.dia_xy_agreement);
            // Not cancellable, so Back or a touch outside cannot get past the choice.
            mDialog.setCancelable(false);

            TextView content = mDialog.findViewById(R.id.id_content);
            TextView server = mDialog.findViewById(R.id.tv_server);
            TextView priv = mDialog.findViewById(R.id.tv_private);
            TextView exit = mDialog.findViewById(R.id.tv_cancel);
            TextView agree = mDialog.findViewById(R.id.tv_sure);
            final CheckBox cbAgree = mDialog.findViewById(R.id.id_checkbox);

            String text = "感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。";
            content.setText(text);

            server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(SplashActivity.this, WebViewActivity.class);
                    mIntent.putExtra("title", "《服务协议》");
                    mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                    startActivity(mIntent);
                }
            });

            priv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(SplashActivity.this, WebViewActivity.class);
                    mIntent.putExtra("title", "《隐私政策》");
                    mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                    startActivity(mIntent);
                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving without agreeing keeps the flag true, so the dialog appears again on
                    // the next launch.
                    mDialog.dismiss();
                    finish();
                }
            });

            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cbAgree.isChecked()) {
                        Toast.makeText(SplashActivity.this, "请先勾选同意按钮才可继续！", Toast.LENGTH_SHORT) .show();
                        return;
                    }
                    // With false stored, later launches take the else branch and skip the dialog.
                    DataUtil.setFisrtTip(SplashActivity.this, false);
                    // Library, database and SDK setup only happens after consent here or on a
                    // later launch.
                    MyApp.getInstance().startInit();
                    mDialog.dismiss();
                    showAD();
                }
            });

        } else {
            MyApp.getInstance().startInit();
            showAD();
        }
    }

    /**
     * 在开打的时候第一次去请求广告
     */
    private void showAD() {
        // 4.展示广告
        ADSDK.getInstance().showAD(SplashActivity.this, true, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean bl) {
                // The boolean is ignored, so the main screen opens whether or not an ad was shown.
                jumMain();
            }
        });
    }

    private void jumMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows Back, so the dialog or ad cannot be skipped that way; Home is
        // normally handled by the system before it reaches an activity.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

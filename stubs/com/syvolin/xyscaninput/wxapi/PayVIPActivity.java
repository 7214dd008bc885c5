package com.syvolin.xyscaninput.wxapi;

import android.os.Bundle;

import com.syvolin.xyscaninput.Activity.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * Stand-in for the app's VIP purchase screen: it shows the offer, but there is no billing here,
 * so paying always ends unpaid and VIP is never set.
 */
public class PayVIPActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandInPage.show(this, "开通会员，享受：\n· 物品达到10个后继续扫码入库、出库\n· 导出txt、Excel文件并分享\n· 手动备份、恢复数据"
                , "立即开通", v -> ToastUtil.err("支付未完成，没有可用的支付渠道"));
    }
}

/*
 * Exercises MainActivity end to end under Robolectric. The tests cover first-run sample data, and
 * tabs and a list that follow database changes. They also cover the sort popup, the side account
 * panel through sign-in, VIP and log-out, the panel rows that start other screens, and a long
 * press that opens a developer list. Each test gets a fully set-up activity from open, which close
 * tears down. Account and VIP state lives in the "YYPaySDK" preferences; tests write it directly
 * and make it visible by pausing and resuming the controller. nextStarted pops and checks started
 * intents, while tabs, allItemsList and rowNames read the tab strip and the "全部" page's list.
 */
package com.syvolin.xyscaninput.Activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolin.xyscaninput.AD.ADSDK;
import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.RangeBean;
import com.syvolin.xyscaninput.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.ScanBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.Util.TimeUtils;
import com.syvolin.xyscaninput.wxapi.AboutUsActivity;
import com.syvolin.xyscaninput.wxapi.DelUserActivity;
import com.syvolin.xyscaninput.wxapi.LoginActivity;
import com.syvolin.xyscaninput.wxapi.PayVIPActivity;
import com.syvolin.xyscaninput.wxapi.PhoneUtil;
import com.syvolin.xyscaninput.wxapi.YYPaySDK;
import com.youyi.tablayout.YYTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can pause and resume the activity to make it reread account state, and so
     * close can destroy it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void open() {
        MyApp.getInstance().startInit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void firstRunShowsSampleDataAndFollowsChanges() {
        // A second launch must not seed again: the counts below are those of a single first run, 4
        // groups, 4 scan records and 2 items.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertEquals(4, RangeBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(4, ScanBeanSqlUtil.getInstance().searchAll().size());
        List<ObjBean> items = ObjBeanSqlUtil.getInstance().searchAll();
        assertEquals(2, items.size());
        // The second sample item's image path points at a file that really exists on disk.
        assertTrue(new File(items.get(1).getObjImg()).exists());
        // The tab strip shows "全部" followed by the four sample groups, in order.
        assertEquals(Arrays.asList("全部", "一号仓库", "二号仓库", "三号仓库", "四号仓库"), tabs());
        ListView list = allItemsList();
        // Rows are built with getView rather than read from laid-out children. Row 1 is 商品2, with
        // today's date as expiry and 500 in stock.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("商品2", text(row, R.id.tv_name));
        assertEquals("过期日期：" + TimeUtils.getDateNow(), text(row, R.id.tv_time));
        assertEquals("剩余：500", text(row, R.id.tv_num));

        // The group is added only through the database, yet a sixth tab appears with no call on
        // the activity, so the tabs follow that table.
        RangeBeanSqlUtil.getInstance().add(new RangeBean(null, "五号仓库", 4, TimeUtils.getCurrentTime()));
        assertEquals("五号仓库", tabs().get(5));
        // The default order is by stock, rising. The new count of 7 puts 商品3 before 商品1 (100) and
        // 商品2 (500).
        addItem("C3", "商品3", 7);
        assertEquals(Arrays.asList("商品3", "商品1", "商品2"), rowNames());
    }

    @Test
    public void sortPopupOrdersTheRows() {
        // At 300, 阿胶 falls between 商品1 (100) and 商品2 (500), so every stock order places it in the
        // middle.
        addItem("A1", "阿胶", 300);
        String[][] orders = {{"按库存正序", "商品1", "阿胶", "商品2"}, {"按库存倒序", "商品2", "阿胶", "商品1"},
                {"按名称正序", "阿胶", "商品1", "商品2"}, {"按名称倒序", "商品2", "商品1", "阿胶"}};
        // The loop counts down from index 3, so the first pick differs from the default
        // stock-rising order, which is index 0. Each assert therefore sees a real change. The
        // popup item at index i must carry the label orders[i][0].
        for (int i = 3; i >= 0; i--) {
            main.findViewById(R.id.bt_sort).performClick();
            ShadowAlertDialog popup = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(orders[i][0], popup.getItems()[i].toString());
            popup.clickOnItem(i);
            assertEquals(Arrays.asList(orders[i]).subList(1, 4), rowNames());
        }
    }

    @Test
    public void accountPanelFollowsSignInVipAndLogOut() {
        View panel = main.findViewById(R.id.id_left);
        // Signed out, the panel shows placeholder texts and hides the log-out row.
        assertEquals("登录账号", text(panel, R.id.id_user_name));
        assertEquals("登录账号，畅享专属权益", text(panel, R.id.id_offtime));
        assertEquals(View.GONE, panel.findViewById(R.id.id_login_out).getVisibility());

        main.findViewById(R.id.id_login_layout).performClick();
        // The login row starts LoginActivity, built here from that intent. The test then clicks
        // the second child of its root layout to sign in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get();
        ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Pause and resume make the panel reread the session. Signed in, the name is brand and
        // model joined by "\r", the ID is the device IMEI, and the status is plain user.
        controller.pause().resume();
        String id = PhoneUtil.getIMEI(main);
        assertEquals(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel(), text(panel, R.id.id_user_name));
        assertEquals(id, text(panel, R.id.id_user_id));
        assertEquals("普通用户", text(panel, R.id.id_offtime));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.id_login_out).getVisibility());

        // The copy button puts the ID on the clipboard and confirms with a toast.
        main.findViewById(R.id.id_user_id_copy).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ID复制成功！", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.id_vip_layout).performClick();
        nextStarted(PayVIPActivity.class);
        // VIP is granted by writing the preferences directly while PayVIPActivity would be
        // showing. After resume, the expiry date appears, the VIP badge shows and the VIP row
        // hides.
        main.getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE).edit().putBoolean("vip", true).putString("offTime", "2030-06-01").commit();
        controller.pause().resume();
        assertEquals("到期时间：2030-06-01", text(panel, R.id.id_offtime));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.id_vip_yes).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.id_vip_layout).getVisibility());
        // An offTime of 2199-12-31 is shown as 永久会员 rather than as a date.
        main.getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE).edit().putString("offTime", "2199-12-31").commit();
        controller.pause().resume();
        assertEquals("到期时间：永久会员", text(panel, R.id.id_offtime));

        // Cancelling the log-out dialog keeps the session. Confirming it clears the session ID to
        // "", drops VIP and returns the panel to its signed-out look.
        answerLogOut(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(id, YYPaySDK.getSessionID(main));
        answerLogOut(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", YYPaySDK.getSessionID(main));
        assertFalse(YYPaySDK.getVip(main));
        assertEquals("登录账号", text(panel, R.id.id_user_name));
        assertEquals(View.GONE, panel.findViewById(R.id.id_login_out).getVisibility());
    }

    @Test
    public void panelRowsOpenTheirPages() {
        main.findViewById(R.id.id_about_us).performClick();
        nextStarted(AboutUsActivity.class);
        main.findViewById(R.id.id_del_user).performClick();
        nextStarted(DelUserActivity.class);
        // Both agreement rows open WebViewActivity with a title and a URL built as ADSDK.HOST plus
        // the page path.
        String[][] pages = {{"《服务协议》", "/server.html"}, {"《隐私政策》", "/private.html"}};
        int[] rows = {R.id.id_server, R.id.id_private};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent page = nextStarted(WebViewActivity.class);
            assertEquals(pages[i][0], page.getStringExtra("title"));
            assertEquals(ADSDK.HOST + pages[i][1], page.getStringExtra("url"));
        }

        // Feedback sends a mailto ACTION_SENDTO whose text carries the device ID. Update opens the
        // market page for this package. Share goes through a chooser whose inner ACTION_SEND text
        // ends with the package name.
        main.findViewById(R.id.id_bt_quetion).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(PhoneUtil.getIMEI(main)));
        main.findViewById(R.id.id_bt_update).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        main.findViewById(R.id.id_bt_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getPackageName()));
        main.findViewById(R.id.bt_share_list).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.bt_share_sdk).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // With checkActivities(true), Robolectric throws when no activity resolves an intent. The
        // mail intent then fails, and the activity shows the R.string.pnsp toast instead.
        shadowOf(MyApp.getInstance()).checkActivities(true);
        main.findViewById(R.id.id_bt_quetion).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.pnsp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnPanelOpensDeveloperScreen() {
        // performLongClick returns true only when the long press is handled; here it starts
        // xyscantoolDevActivity007.
        assertTrue(main.findViewById(R.id.id_left).performLongClick());
        xyscantoolDevActivity007 dev = Robolectric.buildActivity(xyscantoolDevActivity007.class
                , nextStarted(xyscantoolDevActivity007.class)).setup().get();
        ListView list = dev.findViewById(R.id.list_view);
        // The developer list has 84 rows. The last, at index 83, is labelled "第84个" and has an
        // image set.
        assertEquals(84, list.getAdapter().getCount());
        View row = list.getAdapter().getView(83, null, list);
        assertEquals("第84个", text(row, R.id.id_name));
        assertNotNull(((ImageView) row.findViewById(R.id.id_img)).getDrawable());
        dev.findViewById(R.id.back_image_view).performClick();
        assertTrue(dev.isFinishing());
    }

    /**
     * Items go to "二号仓库" with today's dates; they still show in the "全部" list that rowNames reads.
     */
    private void addItem(String code, String name, int count) {
        ObjBeanSqlUtil.getInstance().add(new ObjBean(null, code, name, "", "", TimeUtils.getDateNow(), TimeUtils.getDateNow()
                , count, TimeUtils.getCurrentTime(), "二号仓库"));
    }

    /**
     * Opens the log-out confirm dialog, presses the given button and drains the looper so the
     * panel refresh lands.
     */
    private void answerLogOut(int button) {
        main.findViewById(R.id.id_login_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent nextStarted(Class<?> screen) {
        // Each call consumes one started intent, so consecutive calls check consecutive starts.
        // The intent is returned so the test can build the started screen from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private List<String> tabs() {
        // The tab layout's first child is the row of tab TextViews whose titles are collected
        // here.
        ViewGroup row = (ViewGroup) ((YYTabLayout) main.findViewById(R.id.id_tb_three)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private ListView allItemsList() {
        ViewPager pager = main.findViewById(R.id.id_view_pager);
        // Page 0 is the "全部" tab; its fragment's view holds the list of all items.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.id_gridview);
    }

    private List<String> rowNames() {
        ListView list = allItemsList();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.tv_name));
        }
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

/*
 * Tests ScanFragment, the item list shown for each group page inside MainActivity. It covers the
 * item menu and scan buttons: manual stock in and out, scanning a known or an unknown code, the
 * VIP gate, moving and deleting items, and pages keeping their group after the activity is
 * recreated. setUp grants the camera permission, builds MainActivity and takes the first
 * ScanFragment, the "全部" page. The tests drive it with Dialogs.answer and Dialogs.pick on the
 * latest dialog, then read results from the database and the list. Each sample item starts with
 * two history records, so new records begin at index 2.
 */
package com.syvolin.xyscaninput.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.ScanBean;
import com.syvolin.xyscaninput.Bean.SQL.ScanBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.wxapi.PayVIPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.syvolin.xyscaninput.Dialogs.answer;
import static com.syvolin.xyscaninput.Dialogs.pick;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {
    private ActivityController<MainActivity> controller;
    private ScanFragment fragment;

    @Before
    public void setUp() {
        MyApp.getInstance().startInit();
        // With the camera permission granted, the scan buttons go straight to the code dialog.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Draining the looper lets the pager attach its fragments before they are searched.
        ShadowLooper.idleMainLooper();
        // The first ScanFragment added is the current page, the tab "全部".
        for (Fragment each : controller.get().getSupportFragmentManager().getFragments()) {
            // The null check keeps the first match, because later ScanFragments belong to group
            // tabs.
            if (fragment == null && each instanceof ScanFragment) {
                fragment = (ScanFragment) each;
            }
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private ListView list() {
        return fragment.getView().findViewById(R.id.id_gridview);
    }

    // The first-run items sorted by stock: 商品1 (100) at row 0, 商品2 (500) at row 1.
    private ObjBean item(String name) {
        // Linear search by name; returns null when no item has that name.
        for (ObjBean bean : ObjBeanSqlUtil.getInstance().searchAll()) {
            if (bean.getObjName().equals(name)) {
                return bean;
            }
        }
        return null;
    }

    private static List<ScanBean> history(String code) {
        return ScanBeanSqlUtil.getInstance().searchAll(code);
    }

    /**
     * Opens the row's menu and picks an entry. The tests use 1 for stock in, 2 for stock out, 3
     * for move and 4 for delete.
     */
    private void menu(int row, int index) {
        list().getChildAt(row).findViewById(R.id.bt_more).performClick();
        pick(index);
    }

    private AlertDialog press(int id) {
        fragment.getView().findViewById(id).performClick();
        // The latest dialog is either the code dialog or the VIP prompt, depending on the state.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void scan(boolean in, String code) {
        // The code is typed into the dialog in place of a camera scan.
        press(in ? R.id.bt_zxing_in : R.id.bt_zxing_out);
        answer(code);
    }

    @Test
    public void manualStockInAndOutFromTheItemMenu() {
        String code = item("商品1").getObjCode();
        menu(0, 1);
        answer("5");
        menu(0, 2);
        answer("3");
        // 100 in stock, plus 5 in, minus 3 out, gives 102. The group is unchanged and row 0 shows
        // the new count.
        assertEquals(102, ObjBeanSqlUtil.getInstance().searchByID(code).getTotalNum());
        assertEquals("一号仓库", ObjBeanSqlUtil.getInstance().searchByID(code).getRangeName());
        assertEquals("剩余：102", ((TextView) list().getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        List<ScanBean> rows = history(code);
        assertEquals(4, rows.size());
        // Indexes 2 and 3 are the two new records, after the two from first run.
        assertTrue(rows.get(2).getIsIn());
        assertEquals(5, rows.get(2).getNum());
        assertFalse(rows.get(3).getIsIn());
        assertEquals(3, rows.get(3).getNum());

        menu(0, 1);
        // A quantity that is not a whole number is rejected with a toast; neither the stock nor
        // the history changes.
        answer("1.5");
        assertEquals("请输入正确的数字", ShadowToast.getTextOfLatestToast());
        assertEquals(102, ObjBeanSqlUtil.getInstance().searchByID(code).getTotalNum());
        assertEquals(4, history(code).size());
    }

    @Test
    public void scanKnownCodeChangesStockAndUnknownCodeMakesAnItem() {
        String code = item("商品2").getObjCode();
        scan(true, code);
        assertEquals("识别成功", ShadowToast.getTextOfLatestToast());
        // The quantity dialog after a successful scan is posted with a delay, so the looper clock
        // must advance 500 ms before answering.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        answer("4");
        scan(false, code);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        answer("10");
        // 500 in stock, plus 4 in, minus 10 out, gives 494.
        assertEquals(494, ObjBeanSqlUtil.getInstance().searchByID(code).getTotalNum());
        assertEquals("一号仓库", ObjBeanSqlUtil.getInstance().searchByID(code).getRangeName());
        List<ScanBean> rows = history(code);
        assertEquals(4, rows.size());
        assertTrue(rows.get(2).getIsIn() && rows.get(2).getNum() == 4);
        assertTrue(!rows.get(3).getIsIn() && rows.get(3).getNum() == 10);

        // An unknown code creates an item named 新物品 with a count of 1, then opens EditObjActivity
        // for that code.
        scan(true, "690777");
        ObjBean created = ObjBeanSqlUtil.getInstance().searchByID("690777");
        assertEquals("新物品", created.getObjName());
        assertEquals(1, created.getTotalNum());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EditObjActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("690777", next.getStringExtra("objCode"));
    }

    @Test
    public void scanNeedsVipFromTenItems() {
        // Eight more items on top of the two samples make ten, which brings up the VIP prompt.
        for (int i = 0; i < 8; i++) {
            ObjBeanSqlUtil.getInstance().add(new ObjBean(null, "c" + i, "x", "", "", "", "", 1, "", ""));
        }
        AlertDialog dialog = press(R.id.bt_zxing_in);
        assertEquals("请先开通会员后再使用哦！", shadowOf(dialog).getMessage().toString());
        // Passing null confirms the prompt without entering text; this starts PayVIPActivity.
        answer(null);
        assertEquals(PayVIPActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        MyApp.getInstance().getSharedPreferences("YYPaySDK", 0).edit().putBoolean("vip", true).commit();
        // With VIP set, scanning works again, even for stock out on an unknown code.
        scan(false, "690777");
        assertNotNull(ObjBeanSqlUtil.getInstance().searchByID("690777"));
    }

    @Test
    public void pagesKeepTheirGroupWhenTheSystemMakesTheScreenAgain() {
        // recreate rebuilds the activity and its fragments. Page 1, 一号仓库, must still list its 2
        // sample items.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        ViewPager pager = controller.get().findViewById(R.id.id_view_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(2, ((ListView) page.getView().findViewById(R.id.id_gridview)).getAdapter().getCount());
    }

    @Test
    public void moveItemToAnotherGroupAndDeleteIt() {
        ObjBean bean = item("商品1");
        menu(0, 3);
        // Picking index 1 in the group dialog moves the item to "二号仓库". The "全部" page still lists
        // it.
        pick(1);
        assertEquals("二号仓库", ObjBeanSqlUtil.getInstance().searchByID(bean.getObjCode()).getRangeName());

        assertTrue(new File(bean.getObjImg()).exists());
        // Delete needs no confirmation here and also removes the item's image file.
        menu(0, 4);
        assertNull(ObjBeanSqlUtil.getInstance().searchByID(bean.getObjCode()));
        assertFalse(new File(bean.getObjImg()).exists());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("商品2", ((TextView) list().getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Deleting the last row leaves no laid-out children.
        menu(0, 4);
        assertEquals(0, list().getChildCount());
    }
}

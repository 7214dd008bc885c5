/*
 * Drives ExportCodeActivity under Robolectric against the app's shared database. setUp seeds four
 * items, three of them in range "r", and opens the activity with "r" in the "rangeName" extra. The
 * tests check that the list holds only that range and that copy, text-file and spreadsheet exports
 * cover the picked rows, or all rows after select-all. They also check that file exports ask for
 * VIP first. The helpers click and then drain the main looper so toasts and dialogs land before
 * asserts. copied and sharedFile read results back from the clipboard and from the chooser intent
 * the activity starts.
 */
package com.syvolin.xyscaninput.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;

import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.wxapi.PayVIPActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportCodeActivityTest {
    private ExportCodeActivity mActivity;
    private ListView mList;

    @Before
    public void setUp() {
        MyApp.getInstance().startInit();
        // The first three items are in range "r"; C4 is in "other", so the list must count 3
        // rather than 4. The dates and counts here reappear later in the copied text and the
        // spreadsheet rows.
        ObjBeanSqlUtil.getInstance().add(new ObjBean(null, "C1", "苹果", "", "", "2024-01-01", "2024-02-01", 3, "", "r"));
        ObjBeanSqlUtil.getInstance().add(new ObjBean(null, "C2", "香蕉", "", "", "2024-01-02", "2024-02-02", 5, "", "r"));
        ObjBeanSqlUtil.getInstance().add(new ObjBean(null, "C3", "梨", "", "", "2024-01-03", "2024-02-03", 7, "", "r"));
        ObjBeanSqlUtil.getInstance().add(new ObjBean(null, "C4", "别处", "", "", "", "", 9, "", "other"));
        // setup() runs create, start and resume, so the list adapter is filled before the first
        // assert.
        mActivity = Robolectric.buildActivity(ExportCodeActivity.class,
                new Intent(MyApp.getContext(), ExportCodeActivity.class).putExtra("rangeName", "r")).setup().get();
        mList = mActivity.findViewById(R.id.id_listview);
    }

    @Test
    public void pickedOrAllItemsAreCopiedAsText() {
        assertEquals(3, mList.getAdapter().getCount());
        // With nothing picked, copying shows this toast instead of filling the clipboard.
        click(R.id.bt_copy);
        assertEquals("请先选择要导出的数据", ShadowToast.getTextOfLatestToast());

        // Picking rows 0 and 2 shows their check marks. Copy then yields one "name，剩余：count" line
        // per picked item, compared as a set because line order is not asserted.
        pick(0);
        pick(2);
        assertEquals(View.VISIBLE, mList.getChildAt(0).findViewById(R.id.id_check).getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("苹果，剩余：3", "梨，剩余：7")), copied());
        assertEquals("已复制到剪切板！", ShadowToast.getTextOfLatestToast());

        // Child 2 of the title bar toggles select-all. The first click picks all three rows, so
        // copy gives 3 lines; the second click clears every pick, so copy falls back to the toast.
        TitleBarView bar = mActivity.findViewById(R.id.id_title_bar);
        bar.getChildAt(2).performClick();
        assertEquals(3, copied().size());
        bar.getChildAt(2).performClick();
        click(R.id.bt_copy);
        assertEquals("请先选择要导出的数据", ShadowToast.getTextOfLatestToast());

        // Items are removed straight from the database. The next toggle is expected to reload the
        // list from it, leaving 0 rows.
        for (String code : Arrays.asList("C1", "C2", "C3")) {
            ObjBeanSqlUtil.getInstance().delByID(code);
        }
        bar.getChildAt(2).performClick();
        assertEquals(0, mList.getAdapter().getCount());
    }

    @Test
    public void fileExportsNeedVipThenWriteTxtAndXlsAndShareThem() throws Exception {
        // FileProvider keeps the roots it read first in a static cache; every test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Rows 1 and 2 are 香蕉 (5) and 梨 (7), the two items both file exports must contain.
        pick(1);
        pick(2);
        // The VIP flag is not yet set, so the spreadsheet button shows the VIP prompt; its
        // positive button starts PayVIPActivity.
        click(R.id.bt_excel);
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此功能需要会员才可以支持哦！", shadowOf(vip).getMessage().toString());
        vip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PayVIPActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        // The activity reads VIP status from the "YYPaySDK" preferences. commit() writes
        // synchronously, so the next click already sees VIP.
        MyApp.getContext().getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE).edit().putBoolean("vip", true).commit();
        click(R.id.bt_txt);
        // The text file lives in the app files directory under the shared Uri's last path segment
        // and holds one line per picked item.
        Uri txt = sharedFile();
        assertEquals(new HashSet<>(Arrays.asList("香蕉，剩余：5", "梨，剩余：7")), new HashSet<>(Files.readAllLines(
                new File(MyApp.getContext().getFilesDir(), txt.getLastPathSegment()).toPath(), Charset.defaultCharset())));

        // The spreadsheet export needs write-external-storage. After the confirm dialog's positive
        // button, the .xls appears in the external storage root.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.bt_excel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Sheet sheet = Workbook.getWorkbook(new File(Environment.getExternalStorageDirectory(), sharedFile().getLastPathSegment())).getSheet(0);
        // One header row plus the two picked rows gives 3. The columns are name, production date,
        // expiry date and count, with data rows compared as a set.
        assertEquals(3, sheet.getRows());
        assertEquals("[名称, 生产日期, 过期日期, 剩余数量]", Arrays.toString(Arrays.stream(sheet.getRow(0)).map(c -> c.getContents()).toArray()));
        Set<String> rows = new HashSet<>();
        for (int i = 1; i < 3; i++) {
            rows.add(Arrays.toString(Arrays.stream(sheet.getRow(i)).map(c -> c.getContents()).toArray()));
        }
        assertEquals(new HashSet<>(Arrays.asList("[香蕉, 2024-01-02, 2024-02-02, 5]", "[梨, 2024-01-03, 2024-02-03, 7]")), rows);
    }

    /**
     * Draining the looper lets posted work, dialogs and toasts from the click finish before the
     * caller asserts.
     */
    private void click(int id) {
        mActivity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void pick(int row) {
        // Robolectric does not lay out ListView children by itself; without populateItems,
        // getChildAt returns null.
        shadowOf(mList).populateItems();
        mList.getChildAt(row).performClick();
    }

    /**
     * This clicks copy itself, so it also replaces the latest toast. The clipboard text is split
     * on newlines into a set.
     */
    private Set<String> copied() {
        click(R.id.bt_copy);
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        return new HashSet<>(Arrays.asList(clipboard.getPrimaryClip().getItemAt(0).getText().toString().split("\n")));
    }

    private Uri sharedFile() {
        // This consumes the next started intent, checks that it is a chooser wrapping ACTION_SEND,
        // and returns that intent's EXTRA_STREAM Uri.
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}

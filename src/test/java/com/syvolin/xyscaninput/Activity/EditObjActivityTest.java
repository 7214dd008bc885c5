/*
 * Exercises EditObjActivity under Robolectric. One test adds an item by scanning, typing, the date
 * and group pickers and an image choice, then reopens it by code and changes only the count. The
 * other checks that save refuses an empty code, an empty name and a count that is not an integer.
 * The private helpers open the screen for a code, type into a field and press the title bar's save
 * button.
 */
package com.syvolin.xyscaninput.Activity;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.RangeBean;
import com.syvolin.xyscaninput.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.youyi.yyviewsdklibrary.View.MyEditView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.syvolin.xyscaninput.Dialogs.answer;
import static com.syvolin.xyscaninput.Dialogs.pick;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditObjActivityTest {

    @Before
    public void setUp() {
        // MyApp.startInit runs before any SqlUtil call. Each test then has two groups, at sort
        // positions 0 and 1.
        MyApp.getInstance().startInit();
        RangeBeanSqlUtil.getInstance().add(new RangeBean(null, "一号仓库", 0, ""));
        RangeBeanSqlUtil.getInstance().add(new RangeBean(null, "二号仓库", 1, ""));
    }

    private static EditObjActivity open(String objCode) {
        // An empty objCode opens the screen for a new item. A stored code, as in the second half
        // of the first test, opens that item for editing.
        Intent intent = new Intent().putExtra("rangeName", "一号仓库").putExtra("objCode", objCode);
        return Robolectric.buildActivity(EditObjActivity.class, intent).setup().get();
    }

    private static void type(EditObjActivity activity, int id, String text) {
        ((MyEditView) activity.findViewById(id)).setText(text);
    }

    /**
     * The title bar's third child is the save action. Idling the main looper lets posted work
     * finish before the test checks toasts, finishing and the table.
     */
    private static void save(EditObjActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newItemThenEditIt() throws Exception {
        Application app = MyApp.getInstance();
        // The granted permissions, the mounted state and the 40x20 PNG written below give the
        // image step a real picture in the public Pictures folder.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "a.png"))) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditObjActivity activity = open("");
        // A new item starts with a count of 1.
        assertEquals("1", ((MyEditView) activity.findViewById(R.id.edit_num)).getText());

        activity.findViewById(R.id.bt_zxing).performClick();
        // The scan step is answered with 690123. The toast shows it was taken, and the saved
        // objCode confirms it further down.
        answer("690123");
        assertEquals("识别成功", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_name, "螺丝");
        type(activity, R.id.edit_num, "12");
        type(activity, R.id.edit_remark, "M3");

        activity.findViewById(R.id.tv_date_end).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so (2030, 0, 5) is shown and saved as 2030-01-05.
        picker.updateDate(2030, 0, 5);
        answer(null);
        assertEquals("2030-01-05", ((TextView) activity.findViewById(R.id.tv_date_end)).getText().toString());

        activity.findViewById(R.id.tv_range).performClick();
        // Index 1 of the group list is the second warehouse added in setUp.
        pick(1);
        assertEquals("二号仓库", ((TextView) activity.findViewById(R.id.tv_range)).getText().toString());

        activity.findViewById(R.id.id_img).performClick();
        // Two picks walk the image choice. The stored path must lie inside the app's files dir and
        // the file must exist, rather than pointing at a.png in Pictures.
        pick(1);
        pick(0);
        save(activity);
        // A successful save finishes the screen.
        assertTrue(activity.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        List<ObjBean> all = ObjBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        ObjBean bean = all.get(0);
        assertEquals("690123", bean.getObjCode());
        assertEquals("螺丝", bean.getObjName());
        assertEquals(12, bean.getTotalNum());
        assertEquals("M3", bean.getObjDetail());
        assertEquals("2030-01-05", bean.getDateEnd());
        assertEquals("二号仓库", bean.getRangeName());
        assertTrue(bean.getObjImg().startsWith(app.getFilesDir().getPath()));
        assertTrue(new File(bean.getObjImg()).exists());

        // Reopening by the saved code edits that same row. After saving a count of 7 there is
        // still only one item, its count is replaced, and its image path is kept because no new
        // picture was chosen.
        activity = open("690123");
        assertEquals("螺丝", ((MyEditView) activity.findViewById(R.id.edit_name)).getText());
        type(activity, R.id.edit_num, "7");
        save(activity);
        all = ObjBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        assertEquals(7, all.get(0).getTotalNum());
        assertEquals(bean.getObjImg(), all.get(0).getObjImg());
    }

    @Test
    public void emptyCodeEmptyNameAndBadCountAreRefused() {
        EditObjActivity activity = open("");
        type(activity, R.id.edit_name, "螺丝");
        // Checks run in the order code, name, count. Each failed save shows its own toast and
        // stores nothing.
        save(activity);
        assertEquals("物品条码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_zxing_code, "690123");
        type(activity, R.id.edit_name, "");
        save(activity);
        assertEquals("物品名称不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_name, "螺丝");
        // "1.5" is not an integer count, so it is refused with the format toast.
        type(activity, R.id.edit_num, "1.5");
        save(activity);
        assertEquals("数据格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // After three refused saves the screen stays open and the item table is still empty.
        assertFalse(activity.isFinishing());
        assertTrue(ObjBeanSqlUtil.getInstance().searchAll().isEmpty());
    }
}

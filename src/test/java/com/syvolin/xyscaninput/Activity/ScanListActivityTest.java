/*
 * Drives one item's stock history screen end to end under Robolectric, and each step's expected
 * values build on the step before. After MyApp.startInit the store holds items. Clicking
 * MainActivity's first row yields the intent that starts ScanListActivity. The test then works
 * that screen's list, remaining label and buttons through the Dialogs helpers: a stock in and out,
 * one deletion, clearing the history, picking a new image and opening the editor. Each step is
 * checked both on screen and in the ObjBeanSqlUtil and ScanBeanSqlUtil singletons, which the
 * screen and the test share.
 */
package com.syvolin.xyscaninput.Activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.ScanBean;
import com.syvolin.xyscaninput.Bean.SQL.ScanBeanSqlUtil;
import com.syvolin.xyscaninput.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static com.syvolin.xyscaninput.Dialogs.answer;
import static com.syvolin.xyscaninput.Dialogs.pick;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanListActivityTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void historyRowsStockMovesDeleteClearImageAndEdit() throws Exception {
        MyApp.getInstance().startInit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during setup so the grid has its rows before child 0 is clicked.
        ShadowLooper.idleMainLooper();
        ObjBean item = ObjBeanSqlUtil.getInstance().searchAll().get(0);
        String oldImage = item.getObjImg();
        ListView rows = main.findViewById(R.id.id_gridview);
        rows.getChildAt(0).performClick();
        // Robolectric records started activities instead of running them, so the recorded intent
        // is used to build the history screen by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ScanListActivity> controller = Robolectric.buildActivity(ScanListActivity.class, intent).setup();
        ScanListActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.id_listview);
        TextView less = activity.findViewById(R.id.tv_less);
        assertEquals("剩余：100", text(less));
        // The first item starts with two history rows and a remaining count of 100.
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.bt_in).performClick();
        answer("7");
        activity.findViewById(R.id.bt_out).performClick();
        answer("2");
        // 100 + 7 in - 2 out = 105, shown on the label and kept as the stored total.
        assertEquals("剩余：105", text(less));
        assertEquals(105, ObjBeanSqlUtil.getInstance().searchByID(item.getObjCode()).getTotalNum());
        assertEquals(4, list.getAdapter().getCount());
        // New rows go to the end: the out move is row 3 with a signed quantity of -2, and the in
        // move is the third stored record.
        assertEquals("数量：-2", text(list.getChildAt(3).findViewById(R.id.tv_num)));
        ScanBean in = ScanBeanSqlUtil.getInstance().searchAll(item.getObjCode()).get(2);
        assertTrue(in.getIsIn() && in.getNum() == 7);

        list.getChildAt(0).findViewById(R.id.bt_del).performClick();
        answer(null);
        // Deleting a history row drops it from the list and the store but leaves the remaining
        // count at 105.
        assertEquals(3, ScanBeanSqlUtil.getInstance().searchAll(item.getObjCode()).size());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("剩余：105", text(less));

        ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        // Confirming the dialog opened by the title bar's third child clears this item's history.
        answer(null);
        assertTrue(ScanBeanSqlUtil.getInstance().searchAll(item.getObjCode()).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_empty).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
        // Records of other items survive the clear, so two remain in the whole table.
        assertEquals(2, ScanBeanSqlUtil.getInstance().searchAll().size());

        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The chooser lists pictures from this folder, and the file written here is the entry
        // pick(0) selects.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "a.png"))) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.id_img).performClick();
        pick(0);
        // item is the object the screen holds: the DAO session hands out one object per row.
        String image = item.getObjImg();
        assertNotEquals(oldImage, image);
        // The new image path must name a file that exists on disk.
        assertTrue(new File(image).exists());

        activity.findViewById(R.id.bt_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditObjActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(item.getObjCode(), edit.getStringExtra("objCode"));
        // The editor receives the item's code and its range name from the stored data.
        assertEquals("一号仓库", edit.getStringExtra("rangeName"));

        // A new start reads the stored rows afresh.
        MyApp.getInstance().startInit();
        ObjBean stored = ObjBeanSqlUtil.getInstance().searchByID(item.getObjCode());
        assertEquals(image, stored.getObjImg());
        // The edit screen changed the item's code: the screen closes on its return.
        stored.setObjCode("N1");
        ObjBeanSqlUtil.getInstance().add(stored);
        // Pausing and resuming runs the screen's resume step, after which it must be finishing.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }
}

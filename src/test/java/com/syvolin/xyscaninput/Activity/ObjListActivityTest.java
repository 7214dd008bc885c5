/*
 * Checks ObjListActivity, the item list for the range passed in "rangeName". Each row's history
 * and edit buttons start ScanListActivity and EditObjActivity with the item code, and the title
 * bar action starts ExportCodeActivity for the same range. Deleting asks for confirmation, and
 * cancelling keeps the item. row forces the ListView to lay out before a child is read. delete
 * checks the confirm dialog's message, presses a button and drains the looper so the list refresh
 * lands. The test ends by checking that resuming reloads the list from the database.
 */
package com.syvolin.xyscaninput.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObjListActivityTest {
    private ObjListActivity mActivity;
    private ListView mList;

    @Test
    public void rowsOpenHistoryEditAndExportAndDeleteAfterConfirm() {
        MyApp.getInstance().startInit();
        ObjBeanSqlUtil.getInstance().add(new ObjBean(null, "C1", "苹果", "", "", "", "", 3, "", "r"));
        ObjBeanSqlUtil.getInstance().add(new ObjBean(null, "C2", "香蕉", "", "", "", "", 5, "", "r"));
        ObjBeanSqlUtil.getInstance().add(new ObjBean(null, "C3", "别处", "", "", "", "", 1, "", "other"));
        ActivityController<ObjListActivity> controller = Robolectric.buildActivity(ObjListActivity.class,
                new Intent(MyApp.getContext(), ObjListActivity.class).putExtra("rangeName", "r")).setup();
        mActivity = controller.get();
        mList = mActivity.findViewById(R.id.id_listview);
        // C3 is in "other", so only the two "r" items are listed. Row 0 is 苹果, showing its count
        // of 3.
        assertEquals(2, mList.getAdapter().getCount());
        assertEquals("剩余：3", ((TextView) row(0).findViewById(R.id.tv_less)).getText().toString());

        row(1).findViewById(R.id.bt_history).performClick();
        Intent history = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ScanListActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("C2", history.getStringExtra("objCode"));
        // The edit intent carries the range as well as the code, unlike the history intent.
        row(1).findViewById(R.id.bt_edit).performClick();
        Intent edit = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(EditObjActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("C2", edit.getStringExtra("objCode"));
        assertEquals("r", edit.getStringExtra("rangeName"));
        ((TitleBarView) mActivity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        Intent export = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ExportCodeActivity.class.getName(), export.getComponent().getClassName());
        assertEquals("r", export.getStringExtra("rangeName"));

        // Cancel leaves C1 in the database. Confirm removes it, and 香蕉 moves up to row 0.
        delete(0, DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(ObjBeanSqlUtil.getInstance().searchByID("C1"));
        delete(0, DialogInterface.BUTTON_POSITIVE);
        assertNull(ObjBeanSqlUtil.getInstance().searchByID("C1"));
        assertEquals("香蕉", ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString());
        delete(0, DialogInterface.BUTTON_POSITIVE);
        // Removing the last listed row shows the empty view. C3 from "other" stays, so one item
        // remains in the database.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.id_empty).getVisibility());
        assertEquals(1, ObjBeanSqlUtil.getInstance().searchAll().size());

        // An item deleted elsewhere is gone from the list when the screen comes back.
        ObjBeanSqlUtil.getInstance().add(new ObjBean(null, "C4", "梨", "", "", "", "", 2, "", "r"));
        // The first resume lists C4. After C4 is deleted in the database, the second resume must
        // drop it, leaving 0 rows.
        controller.pause().resume();
        ObjBeanSqlUtil.getInstance().delByID("C4");
        controller.pause().resume();
        assertEquals(0, mList.getAdapter().getCount());
    }

    private void delete(int position, int button) {
        row(position).findViewById(R.id.bt_del).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要删除该记录么？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private View row(int position) {
        // Robolectric does not lay out ListView children by itself; without populateItems,
        // getChildAt returns null.
        shadowOf(mList).populateItems();
        return mList.getChildAt(position);
    }
}

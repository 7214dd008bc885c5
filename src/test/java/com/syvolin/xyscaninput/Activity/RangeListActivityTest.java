/*
 * Runs the group list screen, opened from MainActivity's sort_list button. It checks that adding,
 * renaming, deleting and dragging groups update both the database and the still-alive
 * MainActivity's tabs and pages. Dialogs.answer fills in and confirms the latest text dialog. row
 * and names drain the main looper first, so adapter changes are bound to view holders before they
 * are read. main is not torn down by an @After, so the test destroys it itself.
 */
package com.syvolin.xyscaninput.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.Bean.SQL.RangeBean;
import com.syvolin.xyscaninput.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.syvolin.xyscaninput.Dialogs.answer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RangeListActivityTest {
    private SwipeMenuRecyclerView mList;

    @Test
    public void groupsAreAddedRenamedDeletedAndDraggedAndTheTabsFollow() throws Exception {
        MyApp.getInstance().startInit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // This click starts RangeListActivity, which is then built from the started intent.
        main.get().findViewById(R.id.sort_list).performClick();
        RangeListActivity activity = Robolectric.buildActivity(RangeListActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        mList = activity.findViewById(R.id.id_swip_recycleview);
        assertEquals("[一号仓库, 二号仓库, 三号仓库, 四号仓库]", names());

        // Add appends "五号仓库" and edit renames row 1. Delete on row 2 removes "三号仓库" with no
        // confirm dialog, so only the looper needs draining.
        activity.findViewById(R.id.id_add).performClick();
        answer("五号仓库");
        row(1).findViewById(R.id.id_edit).performClick();
        answer("二号库");
        row(2).findViewById(R.id.id_del).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[一号仓库, 二号库, 四号仓库, 五号仓库]", names());

        // Drag the first row two slots down by its handle, as the touch helper reports it.
        row(0).findViewById(R.id.id_sort).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Touching the handle marks the row as being dragged by dimming it to half opacity.
        assertEquals(0.5f, row(0).getAlpha(), 0f);
        // Reflection reaches the recycler's own touch helper, so the move and drop callbacks can
        // be called directly instead of simulating a gesture.
        Field field = SwipeMenuRecyclerView.class.getDeclaredField("mDefaultItemTouchHelper");
        field.setAccessible(true);
        DefaultItemTouchHelper helper = (DefaultItemTouchHelper) field.get(mList);
        RecyclerView.ViewHolder dragged = mList.findViewHolderForAdapterPosition(0);
        // Two moves carry the first row from 0 to 1 to 2. The idle state signals the drop, after
        // which the new order is saved.
        helper.getOnItemMoveListener().onItemMove(dragged, mList.findViewHolderForAdapterPosition(1));
        helper.getOnItemMoveListener().onItemMove(dragged, mList.findViewHolderForAdapterPosition(2));
        helper.getOnItemStateChangedListener().onSelectedChanged(dragged, DefaultItemTouchHelper.ACTION_STATE_IDLE);
        ShadowLooper.idleMainLooper();

        List<String> saved = new ArrayList<>();
        for (RangeBean bean : RangeBeanSqlUtil.getInstance().searchAll()) {
            saved.add(bean.getSortNum() + bean.getRangeName());
        }
        // Each group's sortNum now matches its new place: 二号库 0, 四号仓库 1, 一号仓库 2, 五号仓库 3.
        assertEquals("[0二号库, 1四号仓库, 2一号仓库, 3五号仓库]", saved.toString());
        ViewPager pager = main.get().findViewById(R.id.id_view_pager);
        List<CharSequence> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i));
        }
        // MainActivity's pages follow the saved order, with "全部" kept first.
        assertEquals("[全部, 二号库, 四号仓库, 一号仓库, 五号仓库]", tabs.toString());
        // The page of 二号库 lists its own items (none), not those of the group that stood there.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(0, ((ListView) page.getView().findViewById(R.id.id_gridview)).getAdapter().getCount());

        // Each delete shifts the next group into row 0, so four deletes empty the list.
        for (int i = 0; i < 4; i++) {
            row(0).findViewById(R.id.id_del).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(0, mList.getChildCount());
        main.destroy();
    }

    private View row(int position) {
        ShadowLooper.idleMainLooper();
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    private String names() {
        ShadowLooper.idleMainLooper();
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < mList.getAdapter().getItemCount(); i++) {
            names.add(((android.widget.TextView) row(i).findViewById(R.id.id_name)).getText());
        }
        return names.toString();
    }
}

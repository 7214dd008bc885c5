/*
 * Keeps a drag-reorderable list of stored RangeBean records and lets the user add, rename and
 * delete them. onCreate binds the views, hooks the title bar and sets up the list. onResume and
 * every edit call showListView, which reloads all rows from RangeBeanSqlUtil, sorts them by sort
 * number and builds a new adapter. A drag can start only from a row's sort icon. Each move swaps
 * entries in mRangeBeanList and renumbers their sort numbers, and when the drag ends the whole
 * list is written back through addList.
 */
package com.syvolin.xyscaninput.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.xyscaninput.Bean.SQL.RangeBean;
import com.syvolin.xyscaninput.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.Util.EditDialogUtil;
import com.syvolin.xyscaninput.Util.TimeUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelper;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RangeListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mIdEmpty;
    private TextView mIdAdd;
    SwipeMenuRecyclerView mIdSwipRecycleview;
    /**
     * Replaced on every showListView; the adapter, sortData and the drag-end save all work on this
     * same list instance.
     */
    private List<RangeBean> mRangeBeanList;
    /**
     * Set only when a reload finds at least one row; sortData calls notifyItemMoved on it.
     */
    private CommonAdapter mCommonAdapter;
    TitleBarView mIdTitleBar;
    private Dialog mAddTypeDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_range_list);
        // Must run first, because setTitle and initRecycle use the views it looks up.
        initView();
        setTitle();
        initRecycle();
    }


    private void setTitle(){
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
                EditDialogUtil.getInstance().edit(RangeListActivity.this, InputType.TYPE_CLASS_TEXT, "添加分类", "","请输入分类名称", "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String content) {
                        // A new record's sort number is the current row count, so with rows
                        // numbered 0, 1 and 2 it gets 3 and sorts last.
                        RangeBeanSqlUtil.getInstance().add(new RangeBean(null, content, RangeBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.getCurrentTime()));
                        showListView();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows changes made while the screen was hidden.
        showListView();

    }

    public void initRecycle() {
        //添加分隔
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent), -1,20, 99);
        //添加分隔
        mIdSwipRecycleview.addItemDecoration(itemDecoration);
        //焦点
        mIdSwipRecycleview.setFocusable(false);
        //列表布局
        mIdSwipRecycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //是否可滑动
        mIdSwipRecycleview.setItemViewSwipeEnabled(false);
        //是否可以长按
        mIdSwipRecycleview.setLongPressDragEnabled(false);
        //数据移动监听
        OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 移动过程中移动的位置。
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();

                // The helper calls this once for each step of a drag, so the swaps add up to a
                // full move.
                sortData(fromPosition, toPosition);
                // Returning true tells the helper that the move was applied.
                return true;// 返回true，表示数据移动了
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
        //添加数据移动的监听
        mIdSwipRecycleview.setOnItemMoveListener(mItemMoveListener);// 监听拖拽，更新UI
        //添加数据状态变化监听
        mIdSwipRecycleview.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                 // The idle state comes when the drag ends: the row's look is restored and the
                 // whole renumbered list is saved in one addList call.
                 if (actionState == DefaultItemTouchHelper.ACTION_STATE_IDLE) {
                     viewHolder.itemView.setAlpha(1f);
                     viewHolder.itemView.findViewById(R.id.id_main_layout).setBackgroundResource(R.drawable._white_5dp);
                     RangeBeanSqlUtil.getInstance().addList(mRangeBeanList);
                } else if (actionState == DefaultItemTouchHelper.ACTION_STATE_DRAG) {
                     // While a row is held, it is drawn half transparent on a red background.
                     viewHolder.itemView.setAlpha(0.5f);
                     viewHolder.itemView.findViewById(R.id.id_main_layout).setBackgroundResource(R.drawable.ssa_color_bg_red);
                }
            }
        });


    }

    /**
     * 添加排序
     * @param fromPosition
     * @param toPosition
     */
    public void sortData(int fromPosition, int toPosition) {
        try {
            // Swapping the neighbours that onItemMove reports carries a row along step by step:
            // dragging it from 0 to 2 gives swaps (0,1) and then (1,2).
            Collections.swap(mRangeBeanList, fromPosition, toPosition);
            mCommonAdapter.notifyItemMoved(fromPosition, toPosition);
            // Renumbering makes each sort number equal its index, so [B,A,C] gets 0, 1 and 2 and
            // keeps that order on the next reload.
            for (int i = 0;i < mRangeBeanList.size();i++){
                mRangeBeanList.get(i).setSortNum(i);
            }
        }catch (Exception e){
            // Any exception from the swap or notify is only printed, and the drag goes on.
            e.printStackTrace();
        }
    }
    private void showListView() {
       mRangeBeanList = RangeBeanSqlUtil.getInstance().searchAll();
       // Sorts the fresh list in place, so the adapter shows rows in sort-number order.
       sortList(mRangeBeanList);
        // With no rows, the empty view is shown and the adapter is removed, so no old row stays.
        if (mRangeBeanList.size() == 0){
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdSwipRecycleview.setAdapter(null);
        }else
        {
            mIdEmpty.setVisibility(View.GONE);
            //adapter
             mCommonAdapter = new CommonAdapter<RangeBean>(this, R.layout.item_range_edit, mRangeBeanList) {
                @Override
                protected void convert(ViewHolder holder, final RangeBean showBean, int position) {
                    TextView nameText = holder.getView(R.id.id_name);
                    ImageView editImage = holder.getView(R.id.id_edit);
                    ImageView delImage = holder.getView(R.id.id_del);
                    ImageView sortImage = holder.getView(R.id.id_sort);
                    sortImage.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                // Pressing the sort icon starts the drag at once; returning false
                                // leaves the touch event unconsumed.
                                if(event.getAction()== MotionEvent.ACTION_DOWN){
                                mIdSwipRecycleview.startDrag(holder);
                            }
                            return false;
                        }
                    });
                    nameText.setText(showBean.getRangeName());

                    editImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The rename dialog opens filled with the current name; on confirm,
                            // the same bean gets the new name and is passed to add.
                            EditDialogUtil.getInstance().edit(RangeListActivity.this, InputType.TYPE_CLASS_TEXT, "添加分类", "","请输入分类名称", showBean.getRangeName(), new EditDialogUtil.EditMethod() {
                                @Override
                                public void edit(String content) {
                                    showBean.setRangeName(content);
                                    RangeBeanSqlUtil.getInstance().add(showBean);
                                    showListView();
                                }
                            });
                            // This reload runs right after the dialog opens, before any input; the
                            // callback reloads again after the rename.
                            showListView();
                        }
                    });
                     delImage.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // delByID is passed the record's name, so that value is the deletion
                             // key.
                             RangeBeanSqlUtil.getInstance().delByID(showBean.getRangeName());
                             showListView();
                         }
                     });
                }
            };
            mIdSwipRecycleview.setAdapter(mCommonAdapter);
        }

    }

    /**
     * 排序1，2，3
     * @param mRangeBeanList
     */
    private void sortList(List<RangeBean> mRangeBeanList) {
        // Sorts in ascending sort-number order, so 2, 0, 1 becomes 0, 1, 2; Collections.sort is
        // stable, so rows with equal numbers keep their stored order.
        Collections.sort(mRangeBeanList, new Comparator<RangeBean>() {
            @Override
            public int compare(RangeBean rangeBean, RangeBean t1) {
                if (rangeBean.getSortNum() > t1.getSortNum()){
                    return 1;
                }else if (rangeBean.getSortNum() == t1.getSortNum()){
                    return 0;
                }
                return -1;
            }
        });

    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdSwipRecycleview = findViewById(R.id.id_swip_recycleview);
        mIdAdd =findViewById(R.id.id_add);
        mIdEmpty = findViewById(R.id.id_empty);
        // The activity itself handles the add button's click in onClick.
        mIdAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; it runs the same add flow as the title bar menu.
        switch (v.getId()){
            case R.id.id_add:
                EditDialogUtil.getInstance().edit(RangeListActivity.this, InputType.TYPE_CLASS_TEXT, "添加分类", "","请输入分类名称", "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String content) {
                        RangeBeanSqlUtil.getInstance().add(new RangeBean(null, content, RangeBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.getCurrentTime()));
                        showListView();
                    }
                });
                break;
        }
    }
}

/*
 * Shows stored items, either all of them or those of one range, and records stock coming in and
 * going out by barcode scan or by hand. Each change goes through ObjBeanSqlUtil and logs a
 * ScanBean through addHistory. The list reloads from the database in onResume, on every
 * ChangDataBean event, and after a scan. Row menus edit the captured ObjBean and save it again.
 * The two scan buttons first pass a member check once 10 or more items exist, then a camera
 * permission request, then the scanner, then a quantity dialog or the new-item screen.
 */
package com.syvolin.xyscaninput.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.ailiwean.core.zxing.core.BarcodeFormat;
import com.bumptech.glide.Glide;
import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.Bean.ChangDataBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.RangeBean;
import com.syvolin.xyscaninput.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.ScanBean;
import com.syvolin.xyscaninput.Bean.SQL.ScanBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.Util.EditDialogUtil;
import com.syvolin.xyscaninput.Util.LogUtil;
import com.syvolin.xyscaninput.Util.TimeUtils;
import com.syvolin.xyscaninput.wxapi.YYPaySDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫码入库
 */
public class ScanFragment extends Fragment implements View.OnClickListener {
    private ListView mIdGridview;
    /**
     * mIdEmpty is shown only when the query returns no rows. The other four are button rows whose
     * clicks all go to onClick.
     */
    private LinearLayout mIdEmpty, mBtExport, mBtNew, mBtZxingIn, mBtZxingOut;
    private Context mContext;
    /**
     * Shared by several handlers and replaced on each use, so it only ever holds the most recently
     * started intent.
     */
    private Intent mIntent;
    /**
     * Created in onCreateView on the main thread, so runnables posted to it run on the main
     * looper.
     */
    private Handler mHandler;
    /**
     * Empty or null means the fragment shows items from all ranges. Otherwise it shows only the
     * named range and stamps that name on saves and history.
     */
    private String mRangeName;
    private static final String TAG = "ScanFragment";

    /**
     * Leaves mContext and mRangeName unset; onCreateView fills in both.
     */
    public ScanFragment() {
    }

    /**
     * The range name is also kept in the arguments: when the system makes the fragment again
     * through the no-argument constructor, onCreateView takes it back from there and takes the
     * context from the activity.
     */
    public ScanFragment(Context mContext, String rangeName) {
        this.mContext = mContext;
        this.mRangeName = rangeName;
        Bundle args = new Bundle();
        args.putString("rangeName", rangeName);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means the root's XML layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_scan, null);
        // Replaces any context given to the constructor, so later dialogs and intents use the
        // current activity.
        mContext = getActivity();
        mRangeName = getArguments().getString("rangeName");
        // EventBus throws when the same subscriber registers twice, and onCreateView can run again
        // for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mHandler = new Handler();
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdGridview = view.findViewById(R.id.id_gridview);
        mBtExport = view.findViewById(R.id.bt_export);
        mBtZxingIn = view.findViewById(R.id.bt_zxing_in);
        mBtZxingOut = view.findViewById(R.id.bt_zxing_out);
        mBtNew = view.findViewById(R.id.bt_new);
        mBtNew.setOnClickListener(this);
        mBtExport.setOnClickListener(this);
        mBtZxingIn.setOnClickListener(this);
        mBtZxingOut.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showListView();
    }


    /**
     * MAIN delivery runs showListView on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangDataBean event) {
        showListView();
    }

    /**
     * Reloads the list from the database on every resume and on every ChangDataBean event. With no
     * range name it shows all items, otherwise only that range. When the query is empty it shows
     * the empty view over a new, empty adapter.
     */
    private void showListView() {
        List<ObjBean> dbList = TextUtils.isEmpty(mRangeName) ? ObjBeanSqlUtil.getInstance().searchAll() : ObjBeanSqlUtil.getInstance().searchAllByRangeName(mRangeName);
        if (dbList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        mIdGridview.setAdapter(new MyAdapter(dbList));
    }

    /**
     * Holds the exact list that showListView queried. The delete action removes entries from that
     * list directly.
     */
    private class MyAdapter extends BaseAdapter {
        private List<ObjBean> mList;

        public MyAdapter(List<ObjBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so listeners are
            // bound fresh for each row.
            final View itemView = View.inflate(mContext, R.layout.item_history, null);
            RoundedImageView ivIcon = itemView.findViewById(R.id.id_img);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            TextView tvTime = itemView.findViewById(R.id.tv_time);
            TextView tvNum = itemView.findViewById(R.id.tv_num);
            ImageView btMore = itemView.findViewById(R.id.bt_more);
            // Final so the click and menu callbacks below can capture it. Those callbacks change
            // and save this same object.
            final ObjBean objBean = mList.get(position);
            tvName.setText(objBean.getObjName());
            tvTime.setText("过期日期：" + objBean.getDateEnd());
            tvNum.setText("剩余：" + objBean.getTotalNum());

            // Items with no image path show the code_line drawable instead.
            if (TextUtils.isEmpty(objBean.getObjImg())) {
                Glide.with(MyApp.getContext()).load(R.drawable.code_line).into(ivIcon);
            } else {
                Glide.with(MyApp.getContext()).load(objBean.getObjImg()).into(ivIcon);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ScanListActivity gets only the item's code and looks up the rest from it.
                    Intent intent = new Intent(mContext, ScanListActivity.class).putExtra("objCode", objBean.getObjCode());
                    startActivity(intent);
                }
            });
            btMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The onSelect index below follows this array's order, so reordering the
                    // labels means changing the switch cases too.
                    final String[] menuList = {"编辑物品", "手动入库", "手动出库", "移动到分组", "删除物品"};
                    YYSDK.getInstance().showPopup(mContext, menuList, null, itemView, new OnSelectListener() {
                        @Override
                        public void onSelect(int position1, String text) {
                            switch (position1) {
                                case 0://编辑物品
                                    mIntent = new Intent(mContext, EditObjActivity.class);
                                    mIntent.putExtra("rangeName", mRangeName);
                                    mIntent.putExtra("objCode", objBean.getObjCode());
                                    startActivity(mIntent);
                                    break;
                                case 1://手动入库
                                    // The quantity is parsed as an int. For example, a stock of 5
                                    // plus input "3" saves 8 and logs 3. Input like "2.5" or ""
                                    // throws in the parse at the first line, so the toast shows
                                    // and nothing is written.
                                    EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "入库数量", "", "请输入数量", "1", new EditDialogUtil.EditMethod() {
                                        @Override
                                        public void edit(String newText) {
                                            try {
                                                int total = objBean.getTotalNum() + Integer.parseInt(newText);
                                                addHistory(objBean, true, Integer.parseInt(newText));
                                                objBean.setTotalNum(total);
                                                // The range is set before the save, so one add call
                                                // stores both the new count and the new range.
                                                moveToShownRange(objBean);
                                                ObjBeanSqlUtil.getInstance().add(objBean);
                                                // Only this row's text is updated. The list is not
                                                // reloaded, so an item moved into another range
                                                // stays visible until the next reload.
                                                tvNum.setText("剩余：" + objBean.getTotalNum());
                                            } catch (Exception e) {
                                                YYSDK.toast(YYSDK.YToastEnum.warn, "请输入正确的数字");
                                            }

                                        }
                                    });
                                    break;
                                case 2://手动出库
                                    EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "出库数量", "", "请输入数量", "1", new EditDialogUtil.EditMethod() {
                                        @Override
                                        public void edit(String newText) {
                                            try {
                                                // For example, a stock of 5 minus input "2" saves 3.
                                                // No lower limit is applied to the result.
                                                int total = objBean.getTotalNum() - Integer.parseInt(newText);
                                                addHistory(objBean, false, Integer.parseInt(newText));
                                                objBean.setTotalNum(total);
                                                moveToShownRange(objBean);
                                                ObjBeanSqlUtil.getInstance().add(objBean);
                                                tvNum.setText("剩余：" + objBean.getTotalNum());
                                            } catch (Exception e) {
                                                YYSDK.toast(YYSDK.YToastEnum.warn, "请输入正确的数字");
                                            }

                                        }
                                    });
                                    break;
                                case 3://移动到分组
                                    // The range list is read from the database each time the menu
                                    // item is picked.
                                    final List<RangeBean> rangeList = RangeBeanSqlUtil.getInstance().searchAll();
                                    if (rangeList.size() == 0) {
                                        ToastUtil.warning("请先创建分组！");
                                        return;
                                    }
                                    List<String> rangArr = new ArrayList<>();
                                    for (RangeBean bean : rangeList) {
                                        rangArr.add(bean.getRangeName());
                                    }
                                    // Names are copied in the order of rangeList, so a menu
                                    // position indexes rangeList directly.
                                    String[] menuList2 = rangArr.toArray(new String[rangArr.size()]);
                                    YYSDK.getInstance().showBottomListMenu(mContext, null, menuList2, new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            RangeBean rangeBean = rangeList.get(position);
                                            objBean.setRangeName(rangeBean.getRangeName());
                                            // The list is not reloaded here; the row updates on
                                            // the next onResume or ChangDataBean event.
                                            ObjBeanSqlUtil.getInstance().add(objBean);
                                        }
                                    });
                                    break;
                                case 4://删除物品

                                    // The item's code is the key passed to delByID.
                                    ObjBeanSqlUtil.getInstance().delByID(objBean.getObjCode());
                                    // position is the row index from getView, not position1, the
                                    // menu index.
                                    mList.remove(position);

                                    // Removing the last row goes through showListView so the empty
                                    // view appears. Otherwise a redraw is enough.
                                    if (mList.size() > 0) {
                                        notifyDataSetChanged();
                                    } else {
                                        showListView();
                                    }
                                    break;
                            }
                        }
                    });
                }
            });
            return itemView;
        }
    }

    /**
     * Saving a stock change also moves the item into the range this fragment shows. The all-items
     * view has none, so there the item keeps its own range.
     */
    private void moveToShownRange(ObjBean objBean) {
        if (!TextUtils.isEmpty(mRangeName)) {
            objBean.setRangeName(mRangeName);
        }
    }

    /**
     * total is the quantity entered for this one change, not the new stock. The record also gets a
     * generated ID, the current time and this fragment's range name.
     */
    private void addHistory(ObjBean objBean, boolean isIn, int total) {
        ScanBean scanBean = new ScanBean(null, TimeUtils.createID(), objBean.getObjCode(), isIn, total, TimeUtils.getCurrentTime(), "", objBean.getObjName(), objBean.getObjImg(), mRangeName);
        ScanBeanSqlUtil.getInstance().add(scanBean);
    }

    /**
     * Export and new-item both pass the current range name to the next screen; new-item also
     * passes an empty objCode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_export://导出
                mIntent = new Intent(mContext, ExportCodeActivity.class);
                mIntent.putExtra("rangeName", mRangeName);
                startActivity(mIntent);
                break;
            case R.id.bt_new://手动创建
                mIntent = new Intent(mContext, EditObjActivity.class);
                mIntent.putExtra("rangeName", mRangeName);
                mIntent.putExtra("objCode", "");
                startActivity(mIntent);
                break;
            case R.id.bt_zxing_in://扫码入库
                // The count uses searchAll, so items in every range add up. With 9 items scanning
                // is open to all; from 10 on, a non-member sees the checkVIP prompt and the scan
                // does not start.
                if (ObjBeanSqlUtil.getInstance().searchAll().size() >= 10) {
                    if (!YYPaySDK.getVip(MyApp.getContext())) {
                        YYPaySDK.checkVIP(mContext, "请先开通会员后再使用哦！");
                        return;
                    }
                }
                scan(true);
                break;
            case R.id.bt_zxing_out://扫码出库
                if (ObjBeanSqlUtil.getInstance().searchAll().size() >= 10) {
                    if (!YYPaySDK.getVip(MyApp.getContext())) {
                        YYPaySDK.checkVIP(mContext, "请先开通会员后再使用哦！");
                        return;
                    }
                }
                scan(false);
                break;
            default:
                break;
        }
    }

    /**
     * The scanner opens only when the permission callback reports success. A denial shows an error
     * toast and stops there.
     */
    private void scan(final boolean isIn) {
        //申请权限
        String title = "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等";
        YYPerUtils.cameraThree(mContext, title, new OnPerListener() {
            @Override
            public void result(boolean isOk, String perName) {
                if (isOk) {
                    zxingMethod(isIn);
                } else {
                    ToastUtil.err("缺少必要权限！");
                }
            }
        });
    }

    /**
     * Handles a scan result in one of two ways: a known code opens the quantity dialog, and an
     * unknown code creates an item. isIn only affects the known-code path.
     */
    private void zxingMethod(final boolean isIn) {
        ZxingSdk.getInstance(mContext).startScan01(true, new ZxingSdk.OnZxingResultListener01() {
            @Override
            public void result(String text, BarcodeFormat format) {
                // An empty result is dropped without a toast.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                ToastUtil.success("识别成功");
                // The scanned text itself is used as the item's code.
                final ObjBean objBean = ObjBeanSqlUtil.getInstance().searchByID(text);
                if (objBean != null) {
                    LogUtil.d(TAG, "空001");
                    // The quantity dialog opens 500 ms after the result arrives, using the
                    // main-thread handler from onCreateView.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, isIn ? "入库数量" : "出库数量", "", "请输入数量", "1", new EditDialogUtil.EditMethod() {
                                @Override
                                public void edit(String newText) {
                                    try {
                                        if (isIn) {
                                            int total = objBean.getTotalNum() + Integer.parseInt(newText);
                                            addHistory(objBean, true, Integer.parseInt(newText));
                                            moveToShownRange(objBean);
                                            objBean.setTotalNum(total);
                                            ObjBeanSqlUtil.getInstance().add(objBean);
                                        } else {
                                            int total = objBean.getTotalNum() - Integer.parseInt(newText);
                                            addHistory(objBean, false, Integer.parseInt(newText));
                                            objBean.setTotalNum(total);
                                            moveToShownRange(objBean);
                                            ObjBeanSqlUtil.getInstance().add(objBean);
                                        }
                                        // Unlike the row menu, this path reloads the whole list.
                                        // That matters because the scanned item may not have a
                                        // visible row.
                                        showListView();
                                    } catch (Exception e) {
                                        YYSDK.toast(YYSDK.YToastEnum.warn, "请输入正确的数字");
                                    }
                                }
                            });
                        }
                    }, 500);
                } else {
                    LogUtil.d(TAG, "空002");
                    //保存新物品并跳转编辑页
                    ObjBean objBean2 = new ObjBean(null, text, "新物品", "", "", TimeUtils.getDateNow(), TimeUtils.getDateNow(), 1, TimeUtils.getCurrentTime(), mRangeName);
                    ObjBeanSqlUtil.getInstance().add(objBean2);
                    mIntent = new Intent(mContext, EditObjActivity.class);
                    mIntent.putExtra("rangeName", mRangeName);
                    mIntent.putExtra("objCode", text);
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Unregistering here matches the registration in onCreateView. The isRegistered check skips
     * the call when registration never happened.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

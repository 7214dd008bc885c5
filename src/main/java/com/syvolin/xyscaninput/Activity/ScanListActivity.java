/*
 * Shows the stock history of one stored object, chosen by the objCode intent extra. From here the
 * user can record stock in and out, delete single records or the whole history, replace the
 * object's picture and open its edit screen. Stock entries and history clearing write to the
 * database through ObjBeanSqlUtil or ScanBeanSqlUtil and then call showListView, which reloads
 * both the object and its records. onResume also calls showListView, so changes made on other
 * screens appear on return. The record list and its adapter share one list instance, so a row
 * deletion updates both at once.
 */
package com.syvolin.xyscaninput.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.ScanBean;
import com.syvolin.xyscaninput.Bean.SQL.ScanBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.Util.EditDialogUtil;
import com.syvolin.xyscaninput.Util.ImgUtil;
import com.syvolin.xyscaninput.Util.LayoutDialogUtil;
import com.syvolin.xyscaninput.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Also the click listener for the picture, edit, in and out buttons; all four are routed through
 * onClick by view ID.
 */
public class ScanListActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView mIdTitleBar;
    private RoundedImageView mIdImg;
    private LinearLayout mIdEmpty;
    private ListView mIdListview;
    /**
     * Records of the current object as last loaded by showListView; the same instance is handed to
     * MyAdapter, which removes rows from it directly.
     */
    private List<ScanBean> mScanBeanList;
    /**
     * Current object; replaced with a fresh database copy on every showListView call, and the in
     * and out handlers change its total before saving it back.
     */
    private ObjBean mObjBean;
    private TextView mBtIn, mBtOut, mTvLess;
    private ImageView mBtEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_list);
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View v) {
                // After confirmation this clears every history record of the object; only the
                // records go, and the stored remaining total is left as it was.
                LayoutDialogUtil.showSureDialog(ScanListActivity.this, "温馨提示", "您是否要清空历史记录么？", true, true, "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isok) {
                        if (isok) {
                            ScanBeanSqlUtil.getInstance().delAll(mObjBean.getObjCode());
                            showListView();
                        }
                    }
                });

            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
        // When the lookup by the objCode extra returns null, the screen closes with a warning
        // before mObjBean is used anywhere else.
        mObjBean = ObjBeanSqlUtil.getInstance().searchByID(getIntent().getStringExtra("objCode"));
        if (mObjBean == null) {
            ToastUtil.warning("数据错误，请重新打开");
            finish();
            return;
        } else {
            // The picture is loaded only when a path is stored; otherwise the image view is left
            // as it is.
            if (!TextUtils.isEmpty(mObjBean.getObjImg())) {
                Glide.with(this).load(mObjBean.getObjImg()).into(mIdImg);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, e.g. from EditObjActivity, so the total and
        // records reflect changes made there.
        showListView();
    }

    private void showListView() {
        // Re-reads the object from the database each time, so the remaining count matches the
        // stored total rather than an older copy in memory. An item whose code was changed on the
        // edit screen is no longer found under the old one, and the screen closes.
        mObjBean = ObjBeanSqlUtil.getInstance().searchByID(getIntent().getStringExtra("objCode"));
        if (mObjBean == null) {
            ToastUtil.warning("数据错误，请重新打开");
            finish();
            return;
        }
        mScanBeanList = ScanBeanSqlUtil.getInstance().searchAll(mObjBean.getObjCode());
        mTvLess.setText("剩余：" + mObjBean.getTotalNum());
        // An empty history shows the placeholder over a new, empty adapter.
        if (mScanBeanList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        // A new adapter is attached on each call, bound to the freshly loaded list instance.
        mIdListview.setAdapter(new MyAdapter(mScanBeanList));
    }

    /**
     * Binds the views and registers this activity as click listener for the in, out, picture and
     * edit buttons; it must run before onCreate sets up the title bar and uses mIdImg.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdImg = findViewById(R.id.id_img);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdListview = findViewById(R.id.id_listview);
        mBtIn = findViewById(R.id.bt_in);
        mBtOut = findViewById(R.id.bt_out);
        mBtIn.setOnClickListener(this);
        mBtOut.setOnClickListener(this);
        mTvLess = findViewById(R.id.tv_less);
        mIdImg.setOnClickListener(this);
        mBtEdit = findViewById(R.id.bt_edit);
        mBtEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_img:
                //更换照片
                YYPerUtils.sdMIThree(this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isgranted, String error) {
                        if (isgranted) {
                            YYChoseSDK.getInstance(ScanListActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> list, boolean isOriginal) {
                                    // The picked file is decoded and saved again through ImgUtil
                                    // under a new ID, and the returned path, not the gallery path,
                                    // is stored on the object.
                                    Bitmap bitmap = BitmapFactory.decodeFile(list.get(0).path);
                                    String imgPath = ImgUtil.saveBitmapToAPP(bitmap, TimeUtils.createID());
                                    mObjBean.setObjImg(imgPath);
                                    // The object is written back through add with the new image
                                    // path; the list isn't reloaded because only the picture
                                    // changed.
                                    ObjBeanSqlUtil.getInstance().add(mObjBean);
                                    Glide.with(ScanListActivity.this).load(mObjBean.getObjImg()).into(mIdImg);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        }
                    }
                });
                break;
            case R.id.bt_edit:
                // Passes the range name and code to the edit screen; on return onResume reloads by
                // the code in this activity's own intent.
                Intent intent = new Intent(this, EditObjActivity.class);
                intent.putExtra("rangeName", mObjBean.getRangeName());
                intent.putExtra("objCode", mObjBean.getObjCode());
                startActivity(intent);
                break;
            case R.id.bt_in:

                // The entry dialog defaults to 1. Its input type allows a decimal point, but
                // parseInt accepts only whole numbers: "1.5" throws, the warning toast shows, and
                // nothing is saved.
                EditDialogUtil.getInstance().edit(this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "入库数量", "", "请输入数量", "1", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String text) {
                            try {
                                // Parsing happens before any write, so bad input leaves the
                                // database and the total untouched. Example: total 10 and entry 3
                                // give 13, a +3 record is added, and the object is saved with 13.
                                int total = mObjBean.getTotalNum() + Integer.parseInt(text);
                                addHistory(mObjBean, true, Integer.parseInt(text));
                                mObjBean.setTotalNum(total);
                                ObjBeanSqlUtil.getInstance().add(mObjBean);
                                showListView();
                            } catch (Exception e) {
                                YYSDK.toast(YYSDK.YToastEnum.warn, "请输入正确的数字");
                            }
                    }
                });
                break;
            case R.id.bt_out:
                EditDialogUtil.getInstance().edit(this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "出库数量", "", "请输入数量", "1", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String text) {
                            try {
                                // Same steps as stock in, but subtracting: total 10 and entry 4
                                // give 6 and a -4 record.
                                int total = mObjBean.getTotalNum() - Integer.parseInt(text);
                                addHistory(mObjBean, false, Integer.parseInt(text));
                                mObjBean.setTotalNum(total);
                                ObjBeanSqlUtil.getInstance().add(mObjBean);
                                showListView();
                            } catch (Exception e) {
                                YYSDK.toast(YYSDK.YToastEnum.warn, "请输入正确的数字");
                            }
                    }
                });
                break;
        }
    }

    /**
     * Stores one history record with a new ID and the current time, plus a copy of the object's
     * name, picture and range name as they are at that moment; the amount is kept unsigned and
     * isIn gives its direction.
     */
    private void addHistory(ObjBean objBean, boolean isIn, int num) {
        ScanBeanSqlUtil.getInstance().add(new ScanBean(null, TimeUtils.createID(), objBean.getObjCode(), isIn, num, TimeUtils.getCurrentTime(), "", objBean.getObjName(), objBean.getObjImg(), objBean.getRangeName()));
    }

    /**
     * Adapter over the record list; getView reads mList by position directly, so getItem and
     * getItemId are not relied on here.
     */
    private class MyAdapter extends BaseAdapter {
        private List<ScanBean> mList;

        public MyAdapter(List<ScanBean> mList) {
            this.mList = mList;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so the position
            // and record captured by the delete listener always belong to this row.
            View view = View.inflate(ScanListActivity.this, R.layout.item_scan, null);
            TextView tvTime = view.findViewById(R.id.tv_time);
            TextView tvNum = view.findViewById(R.id.tv_num);
            ImageView btDel = view.findViewById(R.id.bt_del);
            final ScanBean scanBean = mList.get(position);
            tvTime.setText(scanBean.getTime());
            // Incoming amounts show with a plus in the success color and outgoing ones with a
            // minus in red; e.g. an outgoing 4 reads 数量：-4.
            if (scanBean.getIsIn()) {
                tvNum.setText("数量：+" + scanBean.getNum());
                tvNum.setTextColor(MyApp.getContext().getResources().getColor(R.color.successColor));
            } else {
                tvNum.setText("数量：-" + scanBean.getNum());
                tvNum.setTextColor(MyApp.getContext().getResources().getColor(R.color.red));
            }
            btDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutDialogUtil.showSureDialog(ScanListActivity.this, "温馨提示", "您是否要删除该记录么？", true, true, "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isok) {
                            if (isok) {
                                // Deletes only the record row; the object's total stays as it is.
                                // The row is then removed from the shared list in memory.
                                ScanBeanSqlUtil.getInstance().delByID(scanBean.getScanID());
                                mList.remove(position);
                                // While rows remain, the adapter just refreshes; when the last row
                                // goes, showListView reloads so the empty placeholder appears.
                                if (mList.size() > 0) {
                                    notifyDataSetChanged();
                                } else {
                                    showListView();
                                }
                            }
                        }
                    });
                }
            });
            return view;
        }
    }
}

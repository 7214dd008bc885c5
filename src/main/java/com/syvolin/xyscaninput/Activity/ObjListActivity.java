/*
 * Lists the objects of one range, or all objects when no "rangeName" extra is given, reloading
 * from the database on every resume. Each row shows name, remaining total and image, with buttons
 * for scan history, editing and deletion keyed by object code. The title-bar menu opens the export
 * screen with the same range. Deletion asks for confirmation, removes the record from the database
 * and then from the adapter's list, falling back to a full reload when the list becomes empty.
 */
package com.syvolin.xyscaninput.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.List;

public class ObjListActivity extends BaseActivity {
    private static final String TAG = "ObjListActivity";
    private TitleBarView mIdTitleBar;
    /**
     * Reused by the menu and the edit buttons. It is rebuilt on each click, so no extras carry
     * over.
     */
    private Intent mIntent;
    private LinearLayout mIdEmpty;
    private ListView mIdListview;
    private List<ObjBean> mObjBeanList;
    /**
     * Forwarded unchanged to the export and edit screens.
     */
    private String mRangeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obj_list);
        mRangeName = getIntent().getStringExtra("rangeName");
        initView();

        //标题栏点击事件
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                //导出数据
                mIntent = new Intent(ObjListActivity.this, ExportCodeActivity.class);
                mIntent.putExtra("rangeName",mRangeName);
                startActivity(mIntent);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so edits made in EditObjActivity appear on return.
        showListView();
    }

    private void showListView() {
        //查询数据库
        if(TextUtils.isEmpty(mRangeName)){
            mObjBeanList = ObjBeanSqlUtil.getInstance().searchAll();
        }else{
            mObjBeanList = ObjBeanSqlUtil.getInstance().searchAllByRangeName(mRangeName);
        }

        // An empty result shows the empty view over a new, empty adapter; the delete path below
        // relies on this method when the last row goes.
        if(mObjBeanList.size()==0){
            mIdEmpty.setVisibility(View.VISIBLE);
        }else{
            mIdEmpty.setVisibility(View.GONE);
        }
        mIdListview.setAdapter(new MyAdapter(mObjBeanList));
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdListview = findViewById(R.id.id_listview);

    }

    /**
     * 复制文字到剪切板
     * @param context
     * @param text
     */
    public void setCopyText(Context context, String text) {
        // Clipboard exceptions are printed and swallowed.
        try {
            //复制
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("Label", text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the same list object as mObjBeanList, so removing a row here changes both.
     */
    private class MyAdapter extends BaseAdapter {
        private List<ObjBean> mList;
        public MyAdapter(List<ObjBean> list){
            mList=list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row view is inflated on every call; convertView is ignored.
            View viewItem = View.inflate(ObjListActivity.this, R.layout.item_obj, null);
            //控件
            RoundedImageView mIdImg=viewItem.findViewById(R.id.id_img);
            TextView mTvName=viewItem.findViewById(R.id.tv_name);
            TextView mTvLess=viewItem.findViewById(R.id.tv_less);
            ImageView mBtHistory=viewItem.findViewById(R.id.bt_history);
            ImageView mBtEdit=viewItem.findViewById(R.id.bt_edit);
            ImageView mBtDel=viewItem.findViewById(R.id.bt_del);


            //属性赋值
            ObjBean objBean=mList.get(i);
            mTvName.setText(objBean.getObjName());
            mTvLess.setText("剩余："+objBean.getTotalNum());
            if(TextUtils.isEmpty(objBean.getObjImg())){
                Glide.with(MyApp.getContext()).load(R.drawable.code_line).into(mIdImg);
            }else {
                Glide.with(MyApp.getContext()).load(objBean.getObjImg()).into(mIdImg);
            }
            //单击事件
            mBtHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The history screen is keyed by the object code only.
                    Intent intent = new Intent(ObjListActivity.this, ScanListActivity.class).putExtra("objCode", objBean.getObjCode());
                    startActivity(intent);
                }

            });
            //编辑
            mBtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Editing passes both the range and the object code.
                    mIntent = new Intent(ObjListActivity.this, EditObjActivity.class);
                    mIntent.putExtra("rangeName",mRangeName);
                    mIntent.putExtra("objCode",objBean.getObjCode());
                    startActivity(mIntent);

                }
            });
            //删除
            mBtDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the confirm button, which yields result true, leads to deletion.
                    LayoutDialogUtil.showSureDialog(ObjListActivity.this, "温馨提示", "您是否要删除该记录么？", true, true, "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean result) {
                            if (result) {
                                //DB
                                ObjBeanSqlUtil.getInstance().delByID(objBean.getObjCode());
                                //界面
                                mList.remove(i);
                                // If rows remain, they are redrawn in place. Otherwise
                                // showListView re-queries, which brings up the empty view.
                                if(mList.size()>0){
                                    notifyDataSetChanged();
                                }else {
                                    showListView();
                                }
                            }
                        }
                    });
                }
            });

            return viewItem;
        }
    }
}

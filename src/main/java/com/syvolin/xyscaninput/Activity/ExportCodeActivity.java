/*
 * Shows the objects of one range, or of all ranges when no "rangeName" extra is given, as a
 * checkable list, and exports the checked ones. Checking is tracked by object code in one shared
 * set, which the title-bar menu fills or clears and each row click toggles. Every export looks
 * each checked code up again in the database. The copy button puts plain text lines on the
 * clipboard. The txt and Excel buttons, open to VIP users only, write a file and offer it through
 * the system share chooser.
 */
package com.syvolin.xyscaninput.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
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
import com.syvolin.xyscaninput.Util.ExcelUtil;
import com.syvolin.xyscaninput.Util.TimeUtils;
import com.syvolin.xyscaninput.wxapi.YYPaySDK;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExportCodeActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private ListView mIdListview;
    private TextView mBtTxt;
    private TextView mBtCopy;
    private TextView mBtExcel;
    private List<ObjBean> mObjBeanList;
    private MyAdapter mMyAdapter;
    /**
     * Object codes of the checked rows. Every export reads only this set. It is not cleared when
     * onResume reloads the list, so checks survive a return to this screen.
     */
    private Set<String> mChoseSet;
    /**
     * Tracks only the menu toggle. Row clicks never update it, so after "select all" and
     * unchecking one row, the next menu press clears every check.
     */
    private boolean mChoseAll;
    /**
     * Null or empty means the list shows every object instead of one range.
     */
    private String mRangeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_export);
        mRangeName = getIntent().getStringExtra("rangeName");
        initView();
        // The set is created after initView but before the first onResume. That is early enough,
        // because the adapter reads it in getView and the title listener reads it only on click.
        mChoseSet=new HashSet<>();
        mChoseAll=false;
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdListview = findViewById(R.id.id_listview);
        mBtTxt = findViewById(R.id.bt_txt);
        mBtCopy = findViewById(R.id.bt_copy);
        mBtExcel = findViewById(R.id.bt_excel);
        mBtTxt.setOnClickListener(this);
        mBtExcel.setOnClickListener(this);
        mBtCopy.setOnClickListener(this);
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
                // Adds the code of every row currently loaded. The set ignores duplicates, so
                // three rows leave exactly three codes whatever was checked before.
                if(!mChoseAll){
                    for (ObjBean bean:mObjBeanList) {
                        mChoseSet.add(bean.getObjCode());
                    }
                    mChoseAll=true;
                    mIdTitleBar.setMenu("反选");
                }else{
                    mChoseSet.clear();
                    mChoseAll=false;
                    mIdTitleBar.setMenu("全选");
                }
                // Reloads and redraws so each row's check icon matches the set.
                showListView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every return, so changes made on other screens show here.
        showListView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //txt 复制
            case R.id.bt_copy:
                // An empty selection stops here, before any database read.
                if(mChoseSet.size()==0){
                    ToastUtil.warning("请先选择要导出的数据");
                    return;
                }
                // Copying to the clipboard has no VIP check, unlike the txt and Excel exports.
                exportTxt(true);
                break;
            //txt
            case R.id.bt_txt:
                if(mChoseSet.size()==0){
                    ToastUtil.warning("请先选择要导出的数据");
                    return;
                }
                if(!YYPaySDK.getVip(MyApp.getContext())){
                    YYPaySDK.checkVIP(this,"此功能需要会员才可以支持哦！");
                    return;
                }
                exportTxt(false);

                break;
            //excel
            case R.id.bt_excel:
                if(mChoseSet.size()==0){
                    ToastUtil.warning("请先选择要导出的数据");
                    return;
                }
                if(!YYPaySDK.getVip(MyApp.getContext())){
                    YYPaySDK.checkVIP(this,"此功能需要会员才可以支持哦！");
                    return;
                }
                // Passing true makes a share chooser follow a successful Excel write.
                exportExcelOne(true) ;
                break;
        }
    }

    /**
     * Builds one line per checked code from a fresh database lookup. The lines follow the set's
     * iteration order, not the list order. For example, two codes with totals 5 and 0 give two
     * lines, ending in "剩余：5" and "剩余：0", each followed by a newline.
     */
    private void exportTxt(boolean isCopy) {
        StringBuffer fileStr=new StringBuffer();
        for (String code:mChoseSet) {
            ObjBean bean = ObjBeanSqlUtil.getInstance().searchByID(code);
            fileStr.append(bean.getObjName() + "，剩余："+bean.getTotalNum());
            fileStr.append("\n");
        }
        String fileRes = fileStr.toString();
        if(isCopy) {
            setCopyText(this, fileRes);
            ToastUtil.success("已复制到剪切板！");
        }else{
            // saveFile returns an empty string on failure, which routes to the error toast.
            String filePath = saveFile(fileRes);
            if(!TextUtils.isEmpty(filePath)){
                shareFile(ExportCodeActivity.this, filePath);
            }else {
                ToastUtil.err("导出失败！");
            }
        }
    }

    /**
     * 复制文字到剪切板
     * @param context
     * @param text
     */
    public void setCopyText(Context context, String text) {
        // Clipboard exceptions are printed and swallowed, so the caller's success toast still
        // appears.
        try {
            //复制
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("Label", text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享文件
     * @param context
     * @param pathName
     */
    private void shareFile(Context context, String pathName) {
        if(TextUtils.isEmpty(pathName)){
            ToastUtil.err("分享失败！");
        }else {
            // Below Android N a plain file Uri is shared. From N on, a content Uri comes from
            // FileProvider with the authority "<package>.fileprovider", which must match a
            // provider the app declares.
            Uri imageUri = Uri.fromFile(new File(pathName));
            // 7.0 nougat(Android N) and above version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".fileprovider",
                        new File(pathName));
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("*/*");//此处可发送多种文件
            //要启动的activity不在同一个Task内
            if(context instanceof MyApp){
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(Intent.createChooser(shareIntent, "分享到"));
        }
    }

    /**
     * 将数据保存到本地，并返回保存路径
     * @param data
     * @return
     */
    public static String saveFile(String data) {
        try {
            // The file goes in the app's internal files directory, named by TimeUtils.createID().
            // That directory normally exists already, so mkdirs is then a no-op.
            File file = new File(MyApp.getContext().getFilesDir(), TimeUtils.createID()+".txt");
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            // Writes the bytes in the platform default charset. Any exception along the way
            // returns "" instead of a path.
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(data.getBytes());
            outStream.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    private void showListView() {
        //查询数据库
        if(TextUtils.isEmpty(mRangeName)){
            // The same range rule as ObjListActivity, so both screens list the same objects.
            mObjBeanList = ObjBeanSqlUtil.getInstance().searchAll();
        }else{
            mObjBeanList = ObjBeanSqlUtil.getInstance().searchAllByRangeName(mRangeName);
        }

        // Every load gets a new adapter, an empty one under the empty view when the query returns
        // nothing.
        if(mObjBeanList.size()==0){
            mIdEmpty.setVisibility(View.VISIBLE);
        }else{
            mIdEmpty.setVisibility(View.GONE);
        }
        mMyAdapter = new MyAdapter(mObjBeanList);
        mIdListview.setAdapter(mMyAdapter);
    }

    private class MyAdapter extends BaseAdapter{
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
            // Inflates a fresh row on each call and ignores convertView, so each row's listeners
            // capture their own objBean.
            View viewItem = View.inflate(ExportCodeActivity.this, R.layout.item_export, null);
            //控件
            RoundedImageView mIdImg=viewItem.findViewById(R.id.id_img);
            ImageView mIdCheck=viewItem.findViewById(R.id.id_check);
            ImageView mIdUncheck=viewItem.findViewById(R.id.id_uncheck);
            TextView mTvName=viewItem.findViewById(R.id.tv_name);
            TextView mTvLess=viewItem.findViewById(R.id.tv_less);
            //属性赋值
            ObjBean objBean=mList.get(i);
            mTvName.setText(objBean.getObjName());
            mTvLess.setText("剩余："+objBean.getTotalNum());
            if(TextUtils.isEmpty(objBean.getObjImg())){
                Glide.with(MyApp.getContext()).load(R.drawable.code_line).into(mIdImg);
            }else {
                Glide.with(MyApp.getContext()).load(objBean.getObjImg()).into(mIdImg);
            }

            //选择状态
            if(mChoseSet.contains(objBean.getObjCode())){
                mIdCheck.setVisibility(View.VISIBLE);
                mIdUncheck.setVisibility(View.GONE);
            }else{
                mIdCheck.setVisibility(View.GONE);
                mIdUncheck.setVisibility(View.VISIBLE);
            }
            //点击
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mChoseSet.contains(objBean.getObjCode())){
                        mChoseSet.remove(objBean.getObjCode());
                        mIdCheck.setVisibility(View.GONE);
                        mIdUncheck.setVisibility(View.VISIBLE);
                    }else{
                        mChoseSet.add(objBean.getObjCode());
                        mIdCheck.setVisibility(View.VISIBLE);
                        mIdUncheck.setVisibility(View.GONE);
                    }
                }
            });
            return viewItem;
        }
    }

    /**
     * 导出excel
     */
    public void exportExcelOne(boolean isShare) {
        // Storage permission comes first. The folder picker opens only after a grant; a refusal
        // gives an error toast.
        YYPerUtils.sdThree(this,"本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if(b){
                    //选择存储路径
                    YYPickSDK.getInstance(ExportCodeActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                        @Override
                        public void result(boolean result, String msg, String path) {
                            if (result) {
                                // The column order must match the order in which getRecordDataOne
                                // fills each row.
                                String[] title={"名称","生产日期","过期日期","剩余数量"};
                                File file = new File(path);
                                ExcelUtil.makeDir(file);
                                // The name uses TimeUtils.getDateNow(), so two exports with the
                                // same date value target the same path in the chosen folder.
                                String filePath =file.toString()+"/商品记录导出"+TimeUtils.getDateNow() + ".xls";
                                ExcelUtil.initExcel(filePath,title);
                                //数据库查询，并写入
                                List<ObjBean> beanList=new ArrayList<>();
                                for (String code:mChoseSet) {
                                    // One fresh lookup per checked code, in set iteration order.
                                    beanList.add(ObjBeanSqlUtil.getInstance().searchByID(code));
                                }
                                ExcelUtil.writeObjListToExcel(getRecordDataOne(beanList),filePath,ExportCodeActivity.this);
                                // The toast shows the chosen folder, not the full file path.
                                ToastUtil.success("导出成功："+file.getAbsolutePath());
                                if(isShare) {
                                    shareFile(ExportCodeActivity.this, filePath);
                                }
                            }
                        }
                    });

                }else{
                    ToastUtil.err("缺少必要权限！");
                }
            }
        });
    }

    /**
     * 拼装数据
     * @param list
     * @return
     */
    private ArrayList<ArrayList<String>> getRecordDataOne(List<ObjBean> list) {
        // Turns each bean into four strings in title order: name, start date, end date and total.
        // Concatenating with "" turns numbers into text, for example total 12 into "12", and a
        // null field into the text "null".
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < list.size(); i++) {
            ObjBean objBean = list.get(i);
            ArrayList<String> beanList = new ArrayList<String>();
            //拼装一行
            beanList.add(objBean.getObjName()+"");
            beanList.add("" + objBean.getDateStart());
            beanList.add(objBean.getDateEnd() + "");
            beanList.add(objBean.getTotalNum()+"");
            dataList.add(beanList);
        }
        return dataList;
    }
}

/*
 * Lets the user create or edit one stored item record, found by the "objCode" intent extra and
 * written back through ObjBeanSqlUtil when the title bar's menu button is tapped. onCreate fills
 * the form from the stored bean or, when none is found, sets both dates to today and the quantity
 * to 1. Taps on the form go through onClick to a group picker built from stored RangeBeans, a
 * barcode scanner, a camera or album photo that is then cropped, or date pickers. Each of these
 * writes its result into a field (mRangeName, mObjImg, mDateStart, mDateEnd) or an edit box.
 * saveData then reads those fields and either updates mObjBean or builds a new ObjBean.
 */
package com.syvolin.xyscaninput.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.ailiwean.core.zxing.core.BarcodeFormat;
import com.bumptech.glide.Glide;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.RangeBean;
import com.syvolin.xyscaninput.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.Util.ImgUtil;
import com.syvolin.xyscaninput.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnDateBack;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 *      编辑物品
 */

public class EditObjActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarView mIdTitleBar;
    private RoundedImageView mIdImg;
    private MyEditView mEditName,mEditRemark,mEditNum,mEditZxingCode;
    private TextView mTvDateStart,mTvDateEnd,mTvRange;
    /**
     * Null means no record matched the passed code, so saveData builds a new ObjBean instead of
     * updating this one.
     */
    private ObjBean mObjBean;
    /**
     * mObjImg stays null until a stored image is loaded or a crop succeeds. The date pickers write
     * both dates in zero-padded year-month-day form.
     */
    private String mObjImg,mDateStart,mDateEnd;
    private ImageView mBtZxing,mBtGroupEdit;
    /**
     * Starts as the "rangeName" extra and is replaced whenever a group is picked. It is written
     * into the record on every save.
     */
    private String mRangeName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_obj);
        // 初始化View
        initView();
        // 获取传递过来的范围名称
        mRangeName = getIntent().getStringExtra("rangeName");
        // 事件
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
                // Saving happens only from the title bar menu. Back closes the page without
                // writing anything.
                saveData();
            }

        });
        // 获取传递过来的对象ID
        String objCode = getIntent().getStringExtra("objCode");
        //根据ID查询对象数据
        mObjBean = ObjBeanSqlUtil.getInstance().searchByID(objCode);
        // 判断对象是否为空
        if (mObjBean != null){
            // 获取对象的图片
            mObjImg = mObjBean.getObjImg();
            // 判断是否为空
            if (!TextUtils.isEmpty(mObjImg)){
                //使用Glide加载图片
                Glide.with(EditObjActivity.this).load(mObjImg).into(mIdImg);
            }
            // 对各原件赋值
            mEditZxingCode.setText(mObjBean.getObjCode());
            // The quantity is an int, so it is turned into text by concatenation before it is
            // shown.
            mEditName.setText(mObjBean.getObjName());
            mEditNum.setText(""+mObjBean.getTotalNum());
            // The dates are kept in fields so that saveData writes the stored values back
            // unchanged unless a picker replaces them.
            mDateStart = mObjBean.getDateStart();
            mDateEnd = mObjBean.getDateEnd();
            mTvDateStart.setText(""+mDateStart);
            mTvDateEnd.setText(""+mDateEnd );
            mEditRemark.setText(mObjBean.getObjDetail());
        }else {
            // 对象为空时获取当前的日期
            mDateStart = TimeUtils.getDateNow();
            mDateEnd = TimeUtils.getDateNow();
            // 对各原件赋值，其中数量的默认值为1
            mTvDateStart.setText(mDateStart);
            mTvDateEnd.setText(mDateEnd);
            // The default text "1" makes a new item save with quantity 1 unless the user edits it.
            mEditNum.setText("1");
        }
        // In both branches the group label comes from the intent extra, not from the stored bean,
        // and this is the value saveData writes back.
        mTvRange.setText(mRangeName+"");

    }
    // 保存数据
    private void saveData(){
        // The whole method is inside the try. A NumberFormatException from parsing the quantity,
        // or any other exception, shows the format warning and leaves the page open without
        // saving.
        try {
            //获取物品条码
            String zxingText = mEditZxingCode.getText();
            // 获取物品名称
            String name = mEditName.getText();
            // 获取备注信息
            String remark = mEditRemark.getText();

            //判断是否已经输入
            if (TextUtils.isEmpty(zxingText)){
                // The checks run in order, code first and then name. The first empty field stops
                // the save before the quantity is parsed.
                ToastUtil.warning("物品条码不能为空");
                return;
            }
            //判断是否已经输入
            if (TextUtils.isEmpty(name)){
                ToastUtil.warning("物品名称不能为空");
                return;
            }
            // An empty quantity box saves as 0. For example, "12" parses to 12, while "abc" throws
            // and ends in the catch block.
            int num = 0;
            // 判断数量的是否为空
            if (!TextUtils.isEmpty(mEditNum.getText())){
                num = Integer.parseInt(mEditNum.getText());
            }
            // 判断对象是否为空
            if (mObjBean != null){
                // 更新数据到对象
                mObjBean.setObjCode(zxingText);
                mObjBean.setObjName(name);
                mObjBean.setTotalNum(num);
                mObjBean.setObjDetail(remark);
                mObjBean.setDateStart(mDateStart);
                mObjBean.setDateEnd(mDateEnd);
                mObjBean.setObjImg(mObjImg);
                // Every field of the existing bean is overwritten, including its group name. It is
                // then passed to the same add call that new records use.
                mObjBean.setRangeName(mRangeName);
                //保存或更新对象
                ObjBeanSqlUtil.getInstance().add(mObjBean);
                //对用户的提示性内容
                ToastUtil.success("保存成功");
                //关闭页面
                finish();
            }else {
                //保存对象数据
                ObjBeanSqlUtil.getInstance().add(new ObjBean(null,
                        zxingText, //物品条码
                        name, //物品名称
                        remark,   // 备注
                        mObjImg,  // 图片
                        mDateStart,   //开始日期
                        mDateEnd,     //结束日期
                        num,          // 数量
                        TimeUtils.getCurrentTime(),  //创建时间
                        mRangeName));  // 范围名称
                ToastUtil.success("保存成功");
                finish();
            }
        }catch (Exception e){
            ToastUtil.warning("数据格式错误，请重新输入");
        }
    }


    // 初始化View
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdImg = findViewById(R.id.id_img);
        mEditName = findViewById(R.id.edit_name);
        mEditNum = findViewById(R.id.edit_num);
        mTvDateStart = findViewById(R.id.tv_date_start);
        mTvDateEnd = findViewById(R.id.tv_date_end);
        mEditRemark = findViewById(R.id.edit_remark);
        // The image, both date labels, the scan button, the group label and the group edit button
        // all share this activity as their click listener, and onClick tells them apart by view
        // id.
        mIdImg.setOnClickListener(this);
        mTvDateStart.setOnClickListener(this);
        mTvDateEnd.setOnClickListener(this);
        mEditZxingCode = findViewById(R.id.edit_zxing_code);
        mBtZxing = findViewById(R.id.bt_zxing);
        mBtZxing.setOnClickListener(this);
        mTvRange = findViewById(R.id.tv_range);
        mBtGroupEdit = findViewById(R.id.bt_group_edit);
        mTvRange.setOnClickListener(this);
        mBtGroupEdit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
                // 范围选择 或 范围编辑
            case R.id.tv_range:
            // Both the group label and the edit button fall through to the same group picker.
            case R.id.bt_group_edit:
                //查询分组的数据
                List<RangeBean> list = RangeBeanSqlUtil.getInstance().searchAll();
                //判断是否为0
                if (list.size()==0){
                    // With no stored groups the picker is never shown, so mRangeName keeps its
                    // earlier value.
                    ToastUtil.warning("请先创建分组！");
                    return;
                }
                //新建分组名称数组
                List<String> nameList = new ArrayList<>();
                // 遍历添加分组的名称
                for (RangeBean bean : list){
                    nameList.add(bean.getRangeName());
                }
                // The names are added in the same order as list, so the index the menu returns
                // picks the matching RangeBean at the same position.
                String[] arrayNameString = nameList.toArray(new String[nameList.size()]);
                //显示底部弹窗
                YYSDK.getInstance().showBottomListMenu(EditObjActivity.this, null, arrayNameString, new OnSelectListener() {
                    @Override
                    public void onSelect(int index, String name) {
                        RangeBean bean = list.get(index);
                        //获取名字
                        mRangeName = bean.getRangeName();
                        mTvRange.setText(""+mRangeName);
                    }
                });
                break;
                // 扫码
            case R.id.bt_zxing:
                //先获取相机权限
                YYPerUtils.cameraThree(EditObjActivity.this,
                        "相机权限申请目的：\n用于拍照获取图片、提取图片文字、打开闪光灯等", new OnPerListener() {
                            // Scanning starts only when the permission result reports granted.
                            // Otherwise the tap has no further effect.
                            @Override
                            public void result(boolean isOpen, String reason) {
                                //判断权限是否开启
                                if (isOpen){
                                    //扫描
                                    zxingMethod();
                                }
                            }
                        });
                break;
                // 图片点击事件
            case R.id.id_img: {
                // The menu index maps directly to the switch below: 0 opens the camera and 1 opens
                // the album.
                String[] menuString = new String[]{"拍摄一张", "选择相册"};
                //弹出底部弹窗
                YYSDK.getInstance().showBottomListMenu(this, null, menuString, new OnSelectListener() {
                    @Override
                    public void onSelect(int index, String menuText) {
                        //分别处理
                        switch (index) {
                            case 0:
                                cameraMethod();
                                break;
                            case 1:
                                choseImg();
                                break;
                        }
                    }
                });
                break;
            }
            // 时间点击事件
            case R.id.tv_date_start:
                YYSDK.getInstance().choseDate(EditObjActivity.this, true, true, 0,
                        0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                // Each part is zero-padded, so year 5, month 3, day 7 becomes
                                // "0005-03-07". The picker's month value is used as given, with no
                                // offset added.
                                mDateStart = String.format("%04d-%02d-%02d", year, month, day);
                                mTvDateStart.setText(mDateStart);
                            }
                        });
                break;
            // 时间点击事件
            case R.id.tv_date_end:
                YYSDK.getInstance().choseDate(EditObjActivity.this, true, true, 0,
                        0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                // The end date is set on its own. Nothing here compares it with
                                // the start date.
                                mDateEnd = String.format("%04d-%02d-%02d", year, month, day);
                                mTvDateEnd.setText(mDateEnd);
                            }
                        });
                break;



        }
    }
    // 扫描
    private void zxingMethod() {
        ZxingSdk.getInstance(this)
                .startScan01(true, new ZxingSdk.OnZxingResultListener01() {
                    @Override
                    public void result(String content, BarcodeFormat barcodeFormat) {
                        // Only non-empty scan content replaces the code box. The barcode format is
                        // ignored, and an empty result leaves the box as it was.
                        if (!TextUtils.isEmpty(content)) {
                            ToastUtil.success("识别成功");
                            // 将条码显示到输入框
                            mEditZxingCode.setText(content);
                        }
                    }
                });
    }
    // 照片
    private void cameraMethod() {
        //先获取相机权限
        YYPerUtils.cameraThree(EditObjActivity.this,
                "相机权限申请目的：\n用于拍照获取图片、提取图片文字、打开闪光灯等", new OnPerListener() {
                    @Override
                    public void result(boolean isOpen, String reason) {
                        //判断权限是否开启
                        if (isOpen){
                            //拍照
                            YYChoseSDK.getInstance(EditObjActivity.this)
                                    .camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> list, boolean isSource) {
                                            //照片的路径
                                            String photoPath = list.get(0).path;
                                            //剪切并设置图片
                                            cutAndSetImg(photoPath);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    }
                });
    }
    //选择相册
    private void choseImg() {
        //先读取本地存储权限
        YYPerUtils.sdMIThree(EditObjActivity.this,
                "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isOpen, String reason) {
                        //判断权限是否开启
                        if (isOpen){
                            //选择图片
                            YYChoseSDK.getInstance(EditObjActivity.this)
                                    .chosePic(false,
                                            1,
                                            new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> list, boolean isSource) {
                                            //照片的路径
                                            String photoPath = list.get(0).path;
                                            //剪切并设置图片
                                            cutAndSetImg(photoPath);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    }
                });
    }

    //剪切并设置图片
    private void cutAndSetImg(String photoPath) {
        // 设置为500x500的图片
        int w = 500;
        // The 500 by 500 size is passed straight to cutBySize along with the true flag.
        int h = 500;
        //开始剪切
        YYCutSDK.getInstance(EditObjActivity.this).cutBySize(photoPath,
                true,
                w, h,
                new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean isSuc, String path, Bitmap bitmap) {
                        // On success the cropped bitmap is saved through ImgUtil under a new
                        // TimeUtils.createID() value. The returned path replaces mObjImg, which
                        // saveData stores later. A failed crop leaves the previous image and value
                        // in place.
                        if (isSuc) {
                            //保存到本地
                            mObjImg = ImgUtil.saveBitmapToAPP(bitmap, TimeUtils.createID());
                            //Glide加载图片
                            Glide.with(EditObjActivity.this).load(mObjImg).into(mIdImg);
                        }
                    }
                });
    }
}

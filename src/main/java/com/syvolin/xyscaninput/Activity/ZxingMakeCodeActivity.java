/*
 * Builds a QR code or a bar code from text the user types, shows it, and can save it to the
 * gallery or share it. The start button writes mQrCodeBitmap, which the save and share buttons
 * later read, so they act on the most recently generated image. A logo picked from the gallery is
 * kept in mLogoPath and is drawn into QR codes only. Picking a logo while the QR option is checked
 * and text is present regenerates the code right away. Static helpers show or hide the soft
 * keyboard.
 */
package com.syvolin.xyscaninput.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.bumptech.glide.Glide;
import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.Util.ImgUtil;
import com.syvolin.xyscaninput.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZxingMakeCodeActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView mIdTitleBar;
    private ImageView mIdImg, mBtShare, mBtDown, mIdLogo;
    private LinearLayout mIdResultLayout;
    /**
     * Last generated code image, QR or bar code; written by generation and read by save and share.
     */
    private Bitmap mQrCodeBitmap;
    private MyEditView mIdMyEdit;
    private TextView mBtStart;
    private RadioButton mBtQrCode, mBtLineCode;
    /**
     * Path of the picked logo; empty until one is picked, then used for every later QR code.
     */
    private String mLogoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_code);
        initView();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdImg = findViewById(R.id.id_img);

        mBtShare = findViewById(R.id.bt_share);
        mBtDown = findViewById(R.id.bt_down);
        mIdResultLayout = findViewById(R.id.id_result_layout);
        mIdLogo = findViewById(R.id.id_logo);
        mIdMyEdit = findViewById(R.id.id_my_edit);
        mBtStart = findViewById(R.id.bt_start);
        mBtQrCode = findViewById(R.id.bt_qr_code);
        mBtLineCode = findViewById(R.id.bt_line_code);

        mBtShare.setOnClickListener(this);
        mBtDown.setOnClickListener(this);
        mIdLogo.setOnClickListener(this);
        mBtStart.setOnClickListener(this);
        mBtQrCode.setOnClickListener(this);
        mBtLineCode.setOnClickListener(this);

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_logo:
                YYPerUtils.sdMIThree(this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isgranted, String error) {
                        if (isgranted) {
                            YYChoseSDK.getInstance(ZxingMakeCodeActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> list, boolean isOriginal) {
                                    // The gallery path itself is kept, not a copy, and the file is
                                    // decoded again each time a QR code is built.
                                    mLogoPath = list.get(0).path;
                                    Glide.with(ZxingMakeCodeActivity.this).load(mLogoPath).into(mIdLogo);
                                    // Only the QR option uses the logo; with empty text the logo
                                    // is just shown, and no code is made until the start button is
                                    // pressed.
                                    if (mBtQrCode.isChecked()) {
                                        String content = mIdMyEdit.getText();
                                        if (TextUtils.isEmpty(content)) {
                                            return;
                                        } else {
                                            mIdResultLayout.setVisibility(View.VISIBLE);
                                            mQrCodeBitmap = ZxingSdk.createQRCode(content, 500, BitmapFactory.decodeFile(mLogoPath));
                                            Glide.with(ZxingMakeCodeActivity.this).load(mQrCodeBitmap).into(mIdImg);
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });

                break;
            case R.id.bt_down:
                // Each tap writes a new file under a fresh ID, then tells the system about it so
                // it appears in the gallery. An empty path means nothing was written.
                String imgPath = ImgUtil.saveBitmpToAPPFile(mQrCodeBitmap, TimeUtils.createID());
                if (TextUtils.isEmpty(imgPath)) {
                    ToastUtil.err("保存失败！");
                    return;
                }
                ImgUtil.noticSystem(imgPath);
                ToastUtil.success("已保存到手机系统相册！");
                break;
            case R.id.bt_share:
                // Sharing first saves a new copy of the current image and shares that file; an
                // empty path from the save is handled in share.
                share(ImgUtil.saveBitmpToAPPFile(mQrCodeBitmap, TimeUtils.createID()));
                break;
            case R.id.bt_start:
                String content = mIdMyEdit.getText();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.warning("请先输入二维码内容");
                    return;
                } else {
                    // QR mode passes a null logo when none is picked; otherwise the logo file is
                    // decoded and drawn in.
                    if (mBtQrCode.isChecked()) {
                        if (TextUtils.isEmpty(mLogoPath)) {
                            mQrCodeBitmap = ZxingSdk.createQRCode(content, 500, null);
                            mIdResultLayout.setVisibility(View.VISIBLE);
                            Glide.with(this).load(mQrCodeBitmap).into(mIdImg);
                        } else {
                            mQrCodeBitmap = ZxingSdk.createQRCode(content, 500, BitmapFactory.decodeFile(mLogoPath));
                            mIdResultLayout.setVisibility(View.VISIBLE);
                            Glide.with(this).load(mQrCodeBitmap).into(mIdImg);
                        }
                    } else {
                        // Bar code mode refuses text with characters in the hasChinese range and
                        // returns before the success toast and the keyboard close.
                        if (hasChinese(content)) {
                            ToastUtil.err("条形码内容不能含中文");
                            return;
                        }
                        mQrCodeBitmap = ZxingSdk.createBarCode(content, 500, 100, 35);
                        mIdResultLayout.setVisibility(View.VISIBLE);
                        Glide.with(this).load(mQrCodeBitmap).into(mIdImg);
                    }
                }
                ToastUtil.success("二维码生成成功!");
                // Hides the keyboard using the text field inside MyEditView, found by its
                // bt_yy_edit ID.
                closeKeybord(this, mIdMyEdit.findViewById(R.id.bt_yy_edit));
                break;
        }
    }

    /**
     * Shares the image file at url through the system chooser. From Android 7 (N) on, a plain file
     * URI can't be passed to other apps, so a FileProvider content URI is used instead, with the
     * package name plus .fileprovider as authority.
     */
    private void share(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.err("分享失败！");
            return;
        }
        File imgFile = new File(url);
        Uri mUri = Uri.fromFile(imgFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", imgFile);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, mUri);
        intent.setType("image/*");
        // Both intents get FLAG_ACTIVITY_NEW_TASK because the chooser is started from the
        // application context, not from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, "分享到");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooser);
    }


    /**
     * 输入框获焦弹出键盘
     */
    public static void openKeybord(Context context, EditText editText) {
        // Asks the input method to show the keyboard for editText, then also toggles it with
        // SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * 输入框非获焦关闭键盘
     */
    public static void closeKeybord(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard of the window that editText belongs to; flags 0 adds no extra
        // conditions.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean isSoftInputShow(Activity act) {
        // True only when the window has a decor view, the input method manager reports active, and
        // some view in the window has focus; this checks focus, not whether the keyboard is
        // actually visible.
        return act.getWindow().peekDecorView() != null &&
                ((InputMethodManager) act.getSystemService(
                        Context.INPUT_METHOD_SERVICE)).isActive() && act.getWindow().getCurrentFocus() != null;
    }

    /**
     * True when at least one character is in U+4E00 to U+9FA5. Example: "AB中1" gives true and
     * "ABC123" gives false.
     */
    public boolean hasChinese(String str) {
        int count = 0;
        // The range is the basic CJK ideograph block, so full-width punctuation such as ， is not
        // matched: "A，B" gives false.
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            count++;
        }
        return count > 0;
    }
}

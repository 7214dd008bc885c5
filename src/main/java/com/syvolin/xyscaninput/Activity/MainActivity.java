/*
 * Runs the main screen of a scan-based stock in/out app. It shows a tabbed pager with a leading
 * all-ranges page and one ScanFragment per storage range, a side drawer with account, membership
 * and help entries, and a popup menu for backup and restore. onCreate binds views and drawer
 * listeners, seeds sample ranges, items and scan records on first launch, registers on the default
 * EventBus and builds the pager; onResume then refreshes the save-path prompt, the account panel
 * and the pager. initData rebuilds mFragments and mTitleArray together from the range table
 * whenever the activity resumes or a ChangPagerBean event arrives. Backup writes through
 * AutoSaveSDK to a chosen folder, and restore parses a chosen backup file on a background thread
 * and hands its records to the item and scan tables.
 */
package com.syvolin.xyscaninput.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.syvolin.xyscaninput.AD.ADSDK;
import com.syvolin.xyscaninput.AD.AutoSaveSDK;
import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.AD.OnBasicListener;
import com.syvolin.xyscaninput.Bean.ChangDataBean;
import com.syvolin.xyscaninput.Bean.ChangPagerBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.RangeBean;
import com.syvolin.xyscaninput.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.ScanBean;
import com.syvolin.xyscaninput.Bean.SQL.ScanBeanSqlUtil;
import com.syvolin.xyscaninput.R;
import com.syvolin.xyscaninput.Util.ActivityUtil;
import com.syvolin.xyscaninput.Util.DataUtil;
import com.syvolin.xyscaninput.Util.DebugUtli;
import com.syvolin.xyscaninput.Util.ImgUtil;
import com.syvolin.xyscaninput.Util.LayoutDialogUtil;
import com.syvolin.xyscaninput.Util.TimeUtils;
import com.syvolin.xyscaninput.wxapi.AboutUsActivity;
import com.syvolin.xyscaninput.wxapi.DelUserActivity;
import com.syvolin.xyscaninput.wxapi.HttpUtilXYPro;
import com.syvolin.xyscaninput.wxapi.LoginActivity;
import com.syvolin.xyscaninput.wxapi.PayVIPActivity;
import com.syvolin.xyscaninput.wxapi.PhoneUtil;
import com.syvolin.xyscaninput.wxapi.YYPaySDK;
import com.youyi.tablayout.YYTabLayout;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.ArrayGson;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for the bottom bar, the sort-list button, the save-path prompt and the two share
 * entries through its own onClick, while the drawer entries get separate listeners in initSetting.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private YYTabLayout mIdTbThree;
    private ViewPager mIdViewPager;
    private ImageView mSortList;
    /**
     * One fragment per pager page: index 0 is the all page built with an empty range name, and
     * index i above 0 belongs to entry i-1 of mRangeBeanList. Each initData call replaces the list
     * rather than editing it.
     */
    private List<ScanFragment> mFragments;
    /**
     * Tab titles kept parallel to mFragments, so title i labels fragment i; getPageTitle and
     * setTabData both index into it.
     */
    private String[] mTitleArray;
    /**
     * Ranges read from the range table and sorted ascending by sort number before any page is
     * built from them.
     */
    private List<RangeBean> mRangeBeanList;
    /**
     * Created once in setViewPager and null before that, which noticChangeData checks before
     * notifying.
     */
    private MyPagerAdapter mMyPagerAdapter;
    private DrawerLayout mIdDrawlayout;
    private LinearLayout mIdGdtLayout;
    private RoundedImageView mImgUserLogo;
    private TextView mIdUserName;
    private TextView mIdUserId;
    private ImageView mIdUserIdCopy;
    private TextView mIdOfftime;
    private ImageView mIdVipYes;
    private LinearLayout mIdLoginLayout;
    private RelativeLayout mIdVipLayout;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;
    private MyNameDetailView mIdServer;
    private View mIdServerLine;
    private MyNameDetailView mIdPrivate;
    private MyNameDetailView mIdAboutUs;
    private MyNameDetailView mIdDelUser;
    private MyNameDetailView mIdLoginOut;
    private TextView mIdBtExit;
    private LinearLayout mIdLeft;
    private ScrollView mIdScrollvewi;
    private static final String TAG = "MainActivity";
    private ImageView mBtLeft;
    private ImageView mBtSort;
    private ImageView mBtSetting;
    private ImageView mIdBack;
    private TextView mIdtt;
    /**
     * Shared by the service and privacy entries; each click overwrites it with a fresh
     * WebViewActivity intent before starting it.
     */
    private Intent mIntent;
    private LinearLayout mIdUserIdLayout;
    private LinearLayout mIdSetSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because every findViewById there reads
        // from this layout.
        setContentView(R.layout.activity_zxing_main);

        initView();
        initSetting();
        // Outside debug builds the app exits through MyApp when YYSDK reports that the
        // SignEnum.alijia2021 signature check fails; debug builds skip the check entirely.
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) {
            if (!YYSDK.getInstance().isRightSign(SignEnum.alijia2021)) {
                MyApp.getInstance().exit();
            }
        }
        // Seeding runs before setViewPager, so on first launch the four default ranges already
        // exist when initData reads the range table and they appear as tabs at once.
        initFirstData();
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Debug builds only: a long press on the drawer's left panel opens the developer screen.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ActivityUtil.skipActivity(MainActivity.this
                            , xyscantoolDevActivity007.class);
                    return true;
                }
            });
        }
        // Built last so the pager sees both the seeded data and the bound views.
        setViewPager();
    }

    /**
     * Runs after onCreate and on every return to this screen, so it redraws state other screens
     * may have changed: the backup path, the login state and the range list. The pager is
     * therefore built twice on a cold start, once in onCreate and once here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The save-path prompt is shown only while AutoSaveSDK has no stored path; setSavePath
        // hides it again once a folder is chosen.
        if (TextUtils.isEmpty(AutoSaveSDK.getSavePath(MyApp.getContext()))) {
            mIdSetSavePath.setVisibility(View.VISIBLE);
        } else {
            mIdSetSavePath.setVisibility(View.GONE);
        }
        // When ADSDK.mIsGDT is set, the login panel and the logout and delete-account entries are
        // hidden and no user data is fetched. Otherwise they are shown and getUserData redraws the
        // account panel.
        if (ADSDK.mIsGDT) {
            mIdGdtLayout.setVisibility(View.VISIBLE);
            mIdLoginLayout.setVisibility(View.GONE);
            mIdLoginOut.setVisibility(View.GONE);
            mIdDelUser.setVisibility(View.GONE);
        } else {
            mIdGdtLayout.setVisibility(View.GONE);
            mIdLoginLayout.setVisibility(View.VISIBLE);
            mIdLoginOut.setVisibility(View.VISIBLE);
            mIdDelUser.setVisibility(View.VISIBLE);
            getUserData();
        }
        //刷新下界面数据
        noticChangeData();
    }

    /**
     * Binds every view field from activity_zxing_main and registers this activity as click
     * listener for the views onClick handles. initSetting attaches listeners to these fields, so
     * it must run after this method.
     */
    private void initView() {
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mIdTbThree = findViewById(R.id.id_tb_three);
        mSortList = findViewById(R.id.sort_list);
        mIdViewPager = findViewById(R.id.id_view_pager);
        mSortList.setOnClickListener(this);
        //初始化控件
        //头像框
        mIdGdtLayout = findViewById(R.id.id_gdt_layout);
        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdUserName = findViewById(R.id.id_user_name);
        mIdUserId = findViewById(R.id.id_user_id);
        mIdUserIdCopy = findViewById(R.id.id_user_id_copy);
        mIdUserIdLayout = findViewById(R.id.id_user_id_layout);
        mIdOfftime = findViewById(R.id.id_offtime);
        mIdVipYes = findViewById(R.id.id_vip_yes);
        //登录
        mIdLoginLayout = findViewById(R.id.id_login_layout);
        //开通会员
        mIdVipLayout = findViewById(R.id.id_vip_layout);
        //选项列表
        //意见反馈
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        //手动更新
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        //应用分享
        mIdBtShare = findViewById(R.id.id_bt_share);
        //服务协议
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        //隐私政策
        mIdPrivate = findViewById(R.id.id_private);
        //关于我们
        mIdAboutUs = findViewById(R.id.id_about_us);
        //注销账号
        mIdDelUser = findViewById(R.id.id_del_user);
        //退出登录
        mIdLoginOut = findViewById(R.id.id_login_out);
        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdScrollvewi = findViewById(R.id.id_scrollvewi);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
        //底部
        mBtLeft = findViewById(R.id.bt_left);
        mBtSort = findViewById(R.id.bt_sort);
        mBtSetting = findViewById(R.id.bt_setting);
        mBtLeft.setOnClickListener(this);
        mBtSort.setOnClickListener(this);
        mBtSetting.setOnClickListener(this);
        //角落设置
        mIdBack = findViewById(R.id.id_back);
        mIdtt = findViewById(R.id.idtt);
        mIdSetSavePath = findViewById(R.id.id_set_save_path);
        mIdSetSavePath.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.bt_left:
                // Opens the side drawer from the start edge, which follows the layout direction.
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            case R.id.bt_setting:
                showMenu(MainActivity.this, view);
                break;
            case R.id.bt_sort:
                //弹出层目录
                String[] list = {"按库存正序", "按库存倒序", "按名称正序", "按名称倒序"};
                // The popup index maps 0 to stock ascending, 1 to stock descending, 2 to name
                // ascending and 3 to name descending.
                YYSDK.getInstance().showPopup(MainActivity.this, list, null, view, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // The position is stored as is, so picking the third entry stores 2. The
                        // ChangDataBean posted next carries true and goes to subscribers of that
                        // event type; this activity's own handler listens only for ChangPagerBean.
                        DataUtil.setSortNum(MyApp.getContext(), position);
                        EventBus.getDefault().post(new ChangDataBean(true));
                    }
                });
                break;
            case R.id.id_set_save_path:
                setSavePath();
                break;
            case R.id.sort_list:
                // Returning from the range list triggers onResume, which rebuilds the tabs from
                // the current range table.
                ActivityUtil.skipActivity(MainActivity.this, RangeListActivity.class);
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(MainActivity.this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(MainActivity.this);
                break;
        }
    }

    private void initFirstData() {
        // Seeds four ranges, two items and four scan records only while DataUtil's first-run flag
        // is true.
        if (DataUtil.getFisrtData(MyApp.getContext())) {
            //添加默认仓库
            RangeBeanSqlUtil.getInstance().add(new RangeBean(null
                    , "一号仓库"
                    , RangeBeanSqlUtil.getInstance().searchAll().size()
                    , TimeUtils.getCurrentTime()));
            // Each range's sort number is the table size read just before its insert. On an empty
            // table the four ranges get 0, 1, 2 and 3, so sortList keeps them in insertion order;
            // a table already holding two rows would give 2, 3, 4 and 5.
            RangeBeanSqlUtil.getInstance().add(new RangeBean(null
                    , "二号仓库"
                    , RangeBeanSqlUtil.getInstance().searchAll().size()
                    , TimeUtils.getCurrentTime()));
            RangeBeanSqlUtil.getInstance().add(new RangeBean(null
                    , "三号仓库"
                    , RangeBeanSqlUtil.getInstance().searchAll().size()
                    , TimeUtils.getCurrentTime()));
            RangeBeanSqlUtil.getInstance().add(new RangeBean(null
                    , "四号仓库"
                    , RangeBeanSqlUtil.getInstance().searchAll().size()
                    , TimeUtils.getCurrentTime()));
            // Two bundled drawables are decoded and saved as app JPG files, and the returned paths
            // become the image field of both the item rows and their scan rows.
            Bitmap mOb001 = BitmapFactory.decodeResource(getResources(), R.drawable.ob001);
            Bitmap mOb002 = BitmapFactory.decodeResource(getResources(), R.drawable.ob002);
            String imgOb001 = ImgUtil.saveBitmapToAPPJPG(mOb001, "ob001");
            String imgOb002 = ImgUtil.saveBitmapToAPPJPG(mOb002, "ob002");
            // Item IDs are generated before the inserts because each scan row below references its
            // item by this ID.
            String obId01 = TimeUtils.createID();
            String obId02 = TimeUtils.createID();
            //保存库存数据
            ObjBeanSqlUtil.getInstance().add(new ObjBean(null, obId01
                    , "商品1", "", imgOb001, TimeUtils.getDateNow(), TimeUtils.getDateNow()
                    , 100, TimeUtils.getCurrentTime(), "一号仓库"));

            // Both sample items are placed in the first default range, with stock values 100 and
            // 500.
            ObjBeanSqlUtil.getInstance().add(new ObjBean(null, obId02
                    , "商品2", "", imgOb002, TimeUtils.getDateNow(), TimeUtils.getDateNow()
                    , 500, TimeUtils.getCurrentTime(), "一号仓库"));
            // Four sample scan records, two per item, each pair with true in one and false in the
            // other boolean field, and quantities 1, 2, 3 and 5.
            ScanBeanSqlUtil.getInstance().add(new ScanBean(null
                    , TimeUtils.createID(), obId01, true, 1
                    , TimeUtils.getCurrentTime(), "", "商品1", imgOb001, "一号仓库"));
            ScanBeanSqlUtil.getInstance().add(new ScanBean(null
                    , TimeUtils.createID(), obId01, false, 2
                    , TimeUtils.getCurrentTime(), "", "商品1", imgOb001, "一号仓库"));
            ScanBeanSqlUtil.getInstance().add(new ScanBean(null
                    , TimeUtils.createID(), obId02, true, 3
                    , TimeUtils.getCurrentTime(), "", "商品2", imgOb002, "一号仓库"));
            ScanBeanSqlUtil.getInstance().add(new ScanBean(null
                    , TimeUtils.createID(), obId02, false, 5
                    , TimeUtils.getCurrentTime(), "", "商品2", imgOb002, "一号仓库"));
            // The flag is cleared last, so the seeding happens once unless a step above throws; in
            // that case the next launch repeats it and inserts again whatever already succeeded.
            DataUtil.setFisrtData(MyApp.getContext(), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void openByMarket(Context context, String pkg) {
        try {
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the call work even when the passed context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn, "未找到应用市场");
            e.printStackTrace();
        }
    }

    private void sendMail() {
        try {
            // ACTION_SENDTO with a mailto URI limits matching apps to mail clients; any failure,
            // including no mail app installed, ends in a warning toast.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            // The body lists brand, model, Android version and the PhoneUtil.getIMEI value between
            // string resources, and the subject appends the app version.
            String body = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" + getString(R.string.pdn) + PhoneUtil.getModel()
                    + "\n【手机版本】: Android" + PhoneUtil.getSystemVersion()
                    + "\n【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext())
                    + "\n" + getString(R.string.qsn);
            data.setData(Uri.parse("mailto:feedback@scaninput.example"));
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getAPPVersion());
            data.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(data);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn, getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    public void setCopyText(Context context, String str) {
        try {
            // Puts str on the system clipboard as a plain-text clip labelled Label; any exception
            // is printed and swallowed, so callers get no signal that copying failed.
            ClipboardManager clipboard =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", str);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, which the adapter and tab updates in noticChangeData need; the
     * event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangPagerBean changPagerBean) {
        //刷新下界面数据
        noticChangeData();
    }

    /**
     * initData must run first because the adapter and setTabData read mFragments and mTitleArray.
     * The page-change listener is attached but all three of its callbacks are empty.
     */
    private void setViewPager() {
        //初始化数据获取
        initData();
        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        //给ViewPager设置适配器
        mIdViewPager.setAdapter(mMyPagerAdapter);
        setTabData(mIdViewPager, mIdTbThree);
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //Activity创建的时候默认选中第一页
        mIdViewPager.setCurrentItem(0);
    }

    /**
     * Rebuilds both lists from scratch. With three ranges A, B and C holding sort numbers 0, 1 and
     * 2 and stored in any order, the result is four pages titled 全部, A, B and C.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        List<String> mTitleArrayList = new ArrayList<>();
        //取出所有货位
        mRangeBeanList = RangeBeanSqlUtil.getInstance().searchAll();
        //处理数据
        sortList(mRangeBeanList);
        //添加全部
        mFragments.add(new ScanFragment(MainActivity.this, ""));
        // Titles are added in the same order as the fragments, so the two lists stay parallel.
        mTitleArrayList.add("全部");
        for (RangeBean rangeBean : mRangeBeanList) {
            mFragments.add(new ScanFragment(MainActivity.this, rangeBean.getRangeName()));
            mTitleArrayList.add(rangeBean.getRangeName());
        }
        // Converted to an array because YYTabLayout.setData and getPageTitle both take and index
        // an array.
        mTitleArray = mTitleArrayList.toArray(new String[mTitleArrayList.size()]);
    }

    /**
     * State pager adapter whose count, titles and pages come straight from the activity's current
     * lists, so replacing those lists and calling notifyDataSetChanged is enough to show a new set
     * of ranges.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        // Each refresh builds a new fragment list, so every page is replaced by the new one.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager asks only for positions below getCount, which equals the title array
            // length because initData builds both lists together.
            return mTitleArray[position];
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }
    }

    /**
     * Sorts the list in place, ascending by getSortNum; equal numbers compare as 0 and
     * Collections.sort is stable, so ties keep their table order. Example: sort numbers 3, 0, 2
     * come out as 0, 2, 3.
     */
    private void sortList(List<RangeBean> mShowList) {
        // 排序
        Collections.sort(mShowList, new Comparator<RangeBean>() {
            @Override
            public int compare(RangeBean p1, RangeBean p2) {
                if (p1.getSortNum() > p2.getSortNum()) {
                    return 1;
                } else if (p1.getSortNum() == p2.getSortNum()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Rebuilds the lists first. Then, only once the adapter exists, it notifies the adapter so
     * every page is recreated, rebinds the tab titles and jumps back to page 0. Because onResume
     * calls this, the selected tab resets to the all page whenever the screen returns.
     */
    private void noticChangeData() {
        //刷新下界面数据
        initData();
        //刷新界面
        if (mMyPagerAdapter != null) {
            mMyPagerAdapter.notifyDataSetChanged();
            if (mFragments.size() > 0) {
                setTabData(mIdViewPager, mIdTbThree);
                mIdViewPager.setCurrentItem(0);
            }
        }
    }

    private void setTabData(ViewPager mViewPager, YYTabLayout tabLayout) {
        // Passes the current title array and pager to YYTabLayout; both select callbacks are
        // empty, so this activity adds no behaviour of its own on tab selection.
        tabLayout.setData(mTitleArray, mViewPager, new YYTabLayout.OnSelectListener() {
            @Override
            public void select(int position) {
            }

            @Override
            public void selectAgain(int position) {
            }
        });
    }

    //初始化设置项
    private void initSetting() {
        // When checkLogin returns true the VIP click stops there; only a false result opens
        // PayVIPActivity.
        mIdVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (YYPaySDK.getInstance().checkLogin(MainActivity.this)) {
                    return;
                }
                //vip开通窗口
                ActivityUtil.skipActivity(MainActivity.this, PayVIPActivity.class);
            }
        });
        //登录窗口
        mIdLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login panel only calls checkLogin and ignores its result.
                YYPaySDK.getInstance().checkLogin(MainActivity.this);
            }
        });
        //设置版本号
        mIdBtUpdate.setDetail("当前版本" + PhoneUtil.getVersion());
        // Exit closes the app through MyApp instead of only finishing this activity.
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApp.getInstance().exit();
            }
        });
        // Copies the PhoneUtil.getIMEI value, the same one shown as the user ID. The success toast
        // follows unconditionally, because setCopyText reports nothing back.
        mIdUserIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //ID复制到剪切板
                setCopyText(MyApp.getContext(), PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");
            }
        });
        //删除用户
        mIdDelUser.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, DelUserActivity.class);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        //关于我们
        mIdAboutUs.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, AboutUsActivity.class);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        //退出登录
        mIdLoginOut.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                //窗口确认后开启退出登录
                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示"
                        , "您是否要退出登录么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        // Only a confirmed dialog logs out; freshView then redraws the drawer from
                        // whatever session state loginOut leaves behind.
                        if (isSure) {
                            YYPaySDK.getInstance().loginOut();
                            freshView();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        //服务协议
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Both policy entries open WebViewActivity with a title extra and a url extra
                // built from ADSDK.HOST plus a fixed page path.
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        //隐私政策
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        //手动更新
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Opens the store page for this app's own package name.
                openByMarket(MainActivity.this, getPackageName());
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        //意见反馈
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                sendMail();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        //应用分享
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
    }

    /**
     * Fetches remote user data only when the network is available and a session ID is stored;
     * otherwise freshView draws from locally stored values alone.
     */
    private void getUserData() {
        boolean net = isNetworkConnected(MyApp.getContext());
        boolean loggedOut = TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()));
        if (net && !loggedOut) {
            findUserBean();
        } else {
            freshView();
        }
    }

    /**
     * Returns false for a null context or when there is no active network, and otherwise returns
     * isAvailable of the active network.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Calls freshView before the request so the drawer shows stored values at once, and again when
     * the request reports back, whether it succeeded or not.
     */
    void findUserBean() {
        freshView();
        HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
            @Override
            public void result(boolean issuccess, String message) {
                freshView();
            }
        }, new HttpUtilXYPro.OnOffLine() {
            @Override
            public void result(boolean isOffline) {
                // When the offline callback reports true, the drawer is refreshed and a dialog
                // offers a new login on confirm or leaves the app on cancel.
                if (isOffline) {
                    freshView();
                    YYPaySDK.getInstance().showSureDialog(MainActivity.this, true
                            , "温馨提示", "您的登录信息已过期，请重新登录！", true
                            , true, "退出系统", "重新登录", new YYPaySDK.OnResultClickListener() {
                                @Override
                                public void result(boolean isSure) {
                                    if (isSure) {
                                        Intent intent = new Intent(MyApp.getContext(), LoginActivity.class);
                                        // NEW_TASK is required because the login screen is started
                                        // from the application context, not from an activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        MyApp.getContext().startActivity(intent);
                                    } else {
                                        MyApp.getInstance().exit();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Draws one of three layouts. With no session it shows a login prompt and the default login
     * image and hides ID, VIP, logout and delete-account. When getLoginByWx is true it shows the
     * stored nickname and avatar through Glide. Any other session shows brand and model with the
     * app icon.
     */
    private void freshView() {
        try {
            String sessionID = YYPaySDK.getSessionID(MyApp.getContext());
            if (!TextUtils.isEmpty(sessionID)) {
                //id显示
                mIdUserIdLayout.setVisibility(View.VISIBLE);
                //id信息
                mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));
                //微信登录
                if (YYPaySDK.getLoginByWx(MyApp.getContext())) {
                    //退出登录
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    //注销账号
                    mIdDelUser.setVisibility(View.VISIBLE);
                    //昵称信息
                    mIdUserName.setText(YYPaySDK.getWxNickName(MyApp.getContext()));
                    //微信头像
                    String wxImg = YYPaySDK.getWxImg(MyApp.getContext());
                    //显示图片
                    Glide.with(this)
                            .load(wxImg)
                            .into(mImgUserLogo);
                } else {
                    //退出登录
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    //注销账号
                    mIdDelUser.setVisibility(View.VISIBLE);
                    // The carriage return separates brand and model inside the displayed name.
                    mIdUserName.setText(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel());
                    //显示图片
                    Glide.with(this)
                            .load(R.drawable.icon)
                            .into(mImgUserLogo);
                }
                // The stored VIP flag decides the expiry text and whether the VIP badge or the
                // buy-membership panel is shown.
                if (YYPaySDK.getVip(MyApp.getContext())) {
                    //显示门如口
                    mIdOfftime.setVisibility(View.VISIBLE);
                    // With ADSDK.mIsGDT set, VIP users get no expiry line, overriding the VISIBLE
                    // set just before.
                    if (ADSDK.mIsGDT) {
                        mIdOfftime.setVisibility(View.GONE);
                    } else {
                        mIdOfftime.setVisibility(View.VISIBLE);
                    }
                    String offTime = YYPaySDK.getOffTime(MyApp.getContext());
                    // An off time starting with "21" is shown as permanent-membership text instead
                    // of the date itself.
                    if (offTime.startsWith("21")) {
                        mIdOfftime.setText("到期时间：" + "永久会员");
                    } else {
                        mIdOfftime.setText("到期时间：" + offTime);
                    }
                    mIdVipYes.setVisibility(View.VISIBLE);
                    mIdVipLayout.setVisibility(View.GONE);
                } else {
                    //显示门如口
                    mIdOfftime.setVisibility(View.VISIBLE);
                    //登录显示
                    mIdOfftime.setText("普通用户");
                    mIdVipYes.setVisibility(View.GONE);
                    mIdVipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                //id显示
                mIdUserIdLayout.setVisibility(View.GONE);
                mIdOfftime.setVisibility(View.VISIBLE);
                //未登录显示
                mIdUserName.setText("登录账号");
                //显示图片
                Glide.with(this)
                        .load(R.drawable.http_login_bg)
                        .into(mImgUserLogo);
                mIdOfftime.setText("登录账号，畅享专属权益");
                mIdVipYes.setVisibility(View.GONE);
                mIdVipLayout.setVisibility(View.GONE);
                //退出登录
                mIdLoginOut.setVisibility(View.GONE);
                //注销账号
                mIdDelUser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception thrown above is printed, leaving the drawer with whatever fields were
            // already updated.
            e.printStackTrace();
        }
    }

    private void ShareApk() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The shared text is a store link built from this package name, sent as plain text.
        String mReportUrl = "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, mReportUrl);
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    private void setSavePath() {
        // Storage permission is requested first through YYPerUtils.sdThree; a denied request or a
        // cancelled folder pick leaves the path unset and the prompt still visible.
        YYPerUtils.sdThree(MainActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存"
                , new OnPerListener() {
                    @Override
                    public void result(boolean isSucces, String reason) {
                        if (isSucces) {
                            YYPickSDK.getInstance(MainActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                @Override
                                public void result(boolean isSure, String msg, String path) {
                                    if (isSure) {
                                        AutoSaveSDK.setSavePath(MyApp.getContext(), path);
                                        mIdSetSavePath.setVisibility(View.GONE);
                                        ToastUtil.success("备份路径设置成功");
                                    }
                                }
                            });
                        }
                    }
                });
    }

    public void showMenu(Context context, View v) {
        String[] list = {"查看备份路径", "手动备份数据", "恢复备份数据", "退出系统"};
        // Popup positions are 0 for showing the backup path, 1 for a manual backup, 2 for a
        // restore and 3 for exiting.
        YYSDK.getInstance().showPopup(context, list, null, v, new OnSelectListener() {
            @Override
            public void onSelect(int position, String value) {
                switch (position) {
                    case 0:
                        //判断备份路径是否已经存在
                        if (TextUtils.isEmpty(AutoSaveSDK.getSavePath(MyApp.getContext()))) {
                            LayoutDialogUtil.showSureDialog(context, "温馨提示", "您还没有设置备份路径，请设置备份路径后再进行操作！"
                                    , true, true, "返回", "设置路径", new LayoutDialogUtil.OnResultClickListener() {
                                        @Override
                                        public void result(boolean isSure) {
                                            if (isSure) {
                                                setSavePath();
                                            }
                                        }
                                    });
                        } else {
                            LayoutDialogUtil.showSureDialog(context, "当前备份路径", AutoSaveSDK.getSavePath(MyApp.getContext())
                                    , true, true, "返回", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                        @Override
                                        public void result(boolean isSure) {
                                        }
                                    });
                        }
                        break;
                    case 1:
                        // Backup and restore both require the stored VIP flag; without it
                        // YYPaySDK.checkVIP receives the context and a message.
                        if (YYPaySDK.getVip(MyApp.getContext())) {
                            saveFile();
                        } else {
                            YYPaySDK.checkVIP(context, "此功能需要会员才可以支持哦！");
                        }
                        break;
                    case 2:
                        if (YYPaySDK.getVip(MyApp.getContext())) {
                            backFile();
                        } else {
                            YYPaySDK.checkVIP(context, "此功能需要会员才可以支持哦！");
                        }
                        break;
                    case 3:
                        MyApp.getInstance().exit();
                        break;
                }
            }
        });
    }

    /**
     * Restores a backup after permission and a single file pick. The file is read and parsed on a
     * BackgroundExecutor thread, while the loading dialog and toasts go through runOnUiThread
     * because views may only be touched on the main thread.
     */
    private void backFile() {
        YYPerUtils.sdThree(MainActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存"
                , new OnPerListener() {
                    @Override
                    public void result(boolean isSucces, String reason) {
                        if (isSucces) {
                            // ADSDK.appFile, 1 and true are passed to the picker as given, and
                            // only the first returned path is read.
                            YYPickSDK.getInstance(MainActivity.this).choseFile(ADSDK.appFile, 1, true, new YYPickSDK.OnPickListener() {
                                @Override
                                public void result(boolean isSure, String s, List<String> path) {
                                    if (isSure) {
                                        LoadingDialog.show(MainActivity.this, LoadingDialog.DialogType.CENTER, true, "恢复中……");
                                        if (path != null && path.size() > 0) {
                                            BackgroundExecutor.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // An empty or broken file closes the loading dialog and shows the failure.
                                                    Runnable failed = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            LoadingDialog.hidden();
                                                            ToastUtil.err("数据恢复失败");
                                                        }
                                                    };
                                                    try {
                                                        String json = AutoSaveSDK.readFileToString(new File(path.get(0)));
                                                        // The file holds one JSON object of type
                                                        // AutoSaveSDK.SaveProBean carrying an image map and
                                                        // two JSON strings of records.
                                                        AutoSaveSDK.SaveProBean mSaveProBean = new Gson().fromJson(json, AutoSaveSDK.SaveProBean.class);
                                                        Map<String, String> bitmapMap = mSaveProBean.getBitmapMap();
                                                        // Images are restored before the records: each key
                                                        // is used as the target file path and each value is
                                                        // decoded into a bitmap written there.
                                                        for (Map.Entry<String, String> entry : bitmapMap.entrySet()) {
                                                            String pic = entry.getKey();   //获取pic
                                                            String s = entry.getValue();   //获取图片的base64编码文件
                                                            //生成图片
                                                            ImgUtil.saveBitmpToFile(AutoSaveSDK.stringToBitMap(s), new File(pic));
                                                        }
                                                        ArrayGson gson = new ArrayGson();
                                                        // json01 holds item rows and json02 scan rows; the
                                                        // restore counts as failed only when both parse to
                                                        // null, and otherwise both lists go to addList.
                                                        ArrayList<ObjBean> mList01 = gson.fromJsonList(mSaveProBean.getJson01(), ObjBean.class);
                                                        ArrayList<ScanBean> mList02 = gson.fromJsonList(mSaveProBean.getJson02(), ScanBean.class);
                                                        if (mList01 == null && mList02 == null) {
                                                            runOnUiThread(failed);
                                                        } else {
                                                            ObjBeanSqlUtil.getInstance().addList(mList01);
                                                            ScanBeanSqlUtil.getInstance().addList(mList02);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    LoadingDialog.hidden();
                                                                    ToastUtil.success("数据恢复成功");
                                                                }
                                                            });
                                                        }
                                                    } catch (Exception e) {
                                                        // Any read, parse or write error reports failure
                                                        // through the shared failed runnable, which closes
                                                        // the loading dialog on the main thread.
                                                        e.printStackTrace();
                                                        runOnUiThread(failed);
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // A cancelled or failed pick shows the picker's own
                                        // message as an error toast.
                                        ToastUtil.err(s);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Makes a backup after permission and a folder pick: AutoSaveSDK.saveFile receives a fixed
     * file title and the chosen folder path, and the success toast follows once that call returns.
     */
    private void saveFile() {
        YYPerUtils.sdThree(MainActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存"
                , new OnPerListener() {
                    @Override
                    public void result(boolean isSucces, String reason) {
                        if (isSucces) {
                            YYPickSDK.getInstance(MainActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                @Override
                                public void result(boolean isSure, String msg, String path) {
                                    if (isSure) {
                                        AutoSaveSDK.getInstance().saveFile("扫码出入库管理手动备份文件"
                                                , path);
                                        ToastUtil.success("备份成功!");
                                    }
                                }
                            });
                        }
                    }
                });
    }
}

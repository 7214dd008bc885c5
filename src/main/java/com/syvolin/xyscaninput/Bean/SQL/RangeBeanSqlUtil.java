/*
 * Keeps RangeBean rows in their own database file through a single shared instance; initDbHelp has
 * to run first because every other method uses the DAO it sets. Each write posts a ChangPagerBean
 * event on the default EventBus, and add, delByID and delAll also call AutoSaveSDK's autoSave.
 * RANGE_NAME is unique, so a lookup or delete by name matches at most one row.
 */
package com.syvolin.xyscaninput.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvolin.xyscaninput.AD.AutoSaveSDK;
import com.syvolin.xyscaninput.Bean.ChangPagerBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RangeBeanSqlUtil {
    private static final RangeBeanSqlUtil ourInstance = new RangeBeanSqlUtil();

    public static RangeBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private RangeBeanDao mRangeBeanDao;

    private RangeBeanSqlUtil() {

    }

    public void initDbHelp(Context context) {

        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "RangeBean-db", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        mRangeBeanDao = new DaoMaster(db).newSession().getRangeBeanDao();
    }

    public void add(RangeBean bean) {
        // RANGE_NAME is UNIQUE, so adding a bean whose name already exists replaces that row even
        // when the ids differ.
        mRangeBeanDao.insertOrReplace(bean);
        EventBus.getDefault().post(new ChangPagerBean(true));
        AutoSaveSDK.getInstance().autoSave();
    }

    public void addList(List<RangeBean> beans) {
        mRangeBeanDao.insertOrReplaceInTx(beans);
        EventBus.getDefault().post(new ChangPagerBean(true));
    }

    public void delByID(String rangeName) {
        if (rangeName == null) {
            // With an empty string in place of null, the query still runs, and the event and
            // autoSave below fire even when no row matched.
            rangeName = "";
        }
        List<RangeBean> list = mRangeBeanDao.queryBuilder().where(RangeBeanDao.Properties.RangeName.eq(rangeName)).list();
        if (list.size() > 0) {
            RangeBean rangeBean = list.get(0);
            mRangeBeanDao.delete(rangeBean);
        }
        EventBus.getDefault().post(new ChangPagerBean(true));
        AutoSaveSDK.getInstance().autoSave();
    }

    public void delAll() {
        try {
            List<RangeBean> list = mRangeBeanDao.queryBuilder().build().list();
            // Loads every row and deletes them in one transaction. A failure is printed, and the
            // event and save still follow.
            mRangeBeanDao.deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new ChangPagerBean(true));
        AutoSaveSDK.getInstance().autoSave();
    }


    public RangeBean searchByID(String rangeName) {
        // A null or empty name returns null without querying.
        if (TextUtils.isEmpty(rangeName)) {
            return null;
        }
        List<RangeBean> list = mRangeBeanDao.queryBuilder().where(RangeBeanDao.Properties.RangeName.eq(rangeName)).list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<RangeBean> searchAll() {
        // Orders by sortNum ascending, so the stored sort number, not the id, decides the
        // sequence.
        List<RangeBean> list = mRangeBeanDao.queryBuilder().orderAsc(RangeBeanDao.Properties.SortNum).build().list();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}

/*
 * Keeps ScanBean rows in their own database file through a single shared instance; initDbHelp has
 * to run first because every other method uses the DAO it sets. Every write posts a ChangDataBean
 * event on the default EventBus, the same event type ObjBeanSqlUtil posts. Scans are found by
 * their unique scanID or in bulk by the objCode they share.
 */
package com.syvolin.xyscaninput.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syvolin.xyscaninput.Bean.ChangDataBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScanBeanSqlUtil {
    private static final ScanBeanSqlUtil ourInstance = new ScanBeanSqlUtil();

    public static ScanBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private ScanBeanDao mScanBeanDao;

    private ScanBeanSqlUtil() {

    }

    public void initDbHelp(Context context) {

        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "ScanBean_app-db", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        mScanBeanDao = new DaoMaster(db).newSession().getScanBeanDao();
    }

    public void add(ScanBean bean) {
        // SCAN_ID is UNIQUE, so adding a scan with an existing scanID replaces the stored row
        // instead of failing.
        mScanBeanDao.insertOrReplace(bean);
        EventBus.getDefault().post(new ChangDataBean(true));
    }

    public void addList(List<ScanBean> beans) {
        mScanBeanDao.insertOrReplaceInTx(beans);
        EventBus.getDefault().post(new ChangDataBean(true));
    }

    public void delByID(String scanID) {
        try {
            // With an empty string in place of null, the query still runs. Because SCAN_ID is
            // unique, at most one row matches, and the event below is posted whether or not a row
            // was deleted.
            if (scanID == null) {
                scanID = "";
            }
            List<ScanBean> list = mScanBeanDao.queryBuilder().where(ScanBeanDao.Properties.ScanID.eq(scanID)).list();
            if (list.size() > 0) {
                ScanBean scanBean = list.get(0);
                mScanBeanDao.delete(scanBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new ChangDataBean(true));
    }

    /**
     * Despite its name, this removes only the scans of the item with that objCode, not the whole
     * table.
     */
    public void delAll(String objCode) {
        try {
            // A failure, including a DAO that is not yet initialised, is printed and swallowed,
            // and the event is still posted.
            List<ScanBean> list = mScanBeanDao.queryBuilder().where(ScanBeanDao.Properties.ObjCode.eq(objCode)).build().list();
            mScanBeanDao.deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new ChangDataBean(true));
    }


    /**
     * Returns one objCode's scans in id order. Placing orderAsc before where does not change the
     * query greenDAO builds.
     */
    public List<ScanBean> searchAll(String objCode) {
        List<ScanBean> list = mScanBeanDao
                .queryBuilder().orderAsc(ScanBeanDao.Properties.Id)
                .where(ScanBeanDao.Properties.ObjCode.eq(objCode))
                .build().list();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public List<ScanBean> searchAll() {
        // Reads every scan across all codes, oldest id first.
        List<ScanBean> list = mScanBeanDao
                .queryBuilder()
                .orderAsc(ScanBeanDao.Properties.Id).build().list();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

}

/*
 * Keeps ObjBean records in their own SQLite file through a single shared instance whose DAO field
 * is set by initDbHelp, which has to run before the other methods. Each write goes through
 * greenDAO and then posts a ChangDataBean event on the default EventBus, calls AutoSaveSDK's
 * autoSave, or does both, depending on the method. Reads load rows in ascending id order and then
 * reorder them in place with sortAuto, which reads the current sort mode from DataUtil.
 */
package com.syvolin.xyscaninput.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvolin.xyscaninput.AD.AutoSaveSDK;
import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.Bean.ChangDataBean;
import com.syvolin.xyscaninput.Util.DataUtil;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ObjBeanSqlUtil {
    private static final ObjBeanSqlUtil ourInstance = new ObjBeanSqlUtil();

    public static ObjBeanSqlUtil getInstance() {
        return ourInstance;
    }

    /**
     * Null until initDbHelp runs. Before that, add, addList and the two list searches throw
     * NullPointerException; delByID and delAll catch and print it; searchByID returns null.
     */
    private ObjBeanDao mObjBeanDao;

    private ObjBeanSqlUtil() {

    }

    public void initDbHelp(Context context) {

        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "ObjBean_app-db", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        mObjBeanDao = new DaoMaster(db).newSession().getObjBeanDao();
    }

    public void add(ObjBean bean) {
        // insertOrReplace issues INSERT OR REPLACE, so a bean that clashes with an existing row's
        // key overwrites that row instead of failing.
        mObjBeanDao.insertOrReplace(bean);
        EventBus.getDefault().post(new ChangDataBean(true));
        AutoSaveSDK.getInstance().autoSave();
    }

    public void addList(List<ObjBean> beans) {
        mObjBeanDao.insertOrReplaceInTx(beans);
        EventBus.getDefault().post(new ChangDataBean(true));
    }

    public void delByID(String objCode) {
        try {
            if (objCode == null) {
                // With an empty string in place of null, the query matches only rows whose code is
                // literally empty and never rows with a NULL code.
                objCode = "";
            }
            List<ObjBean> list = mObjBeanDao.queryBuilder().where(ObjBeanDao.Properties.ObjCode.eq(objCode)).list();
            if (list.size() > 0) {
                // Only the first match is removed: first its stored image file, if a path is set
                // and the file exists, and then the row.
                ObjBean objBean = list.get(0);
                String objImg = objBean.getObjImg();
                if (!TextUtils.isEmpty(objImg)) {
                    File file = new File(objImg);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                mObjBeanDao.delete(objBean);
            }
        } catch (Exception e) {
            // A failure is only printed, and autoSave below runs whether or not anything was
            // deleted.
            e.printStackTrace();
        }
        AutoSaveSDK.getInstance().autoSave();
    }

    public void delAll() {
        try {
            List<ObjBean> list = mObjBeanDao.queryBuilder().build().list();
            mObjBeanDao.deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new ChangDataBean(true));
        AutoSaveSDK.getInstance().autoSave();
    }


    public ObjBean searchByID(String objCode) {
        if (objCode == null) {
            return null;
        }
        if (mObjBeanDao == null) {
            return null;
        }
        List<ObjBean> list = mObjBeanDao.queryBuilder().where(ObjBeanDao.Properties.ObjCode.eq(objCode)).list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<ObjBean> searchAllByRangeName(String rangeName) {
        List<ObjBean> list = mObjBeanDao
                .queryBuilder().where(ObjBeanDao.Properties.RangeName.eq(rangeName))
                .orderAsc(ObjBeanDao.Properties.Id).build().list();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Collections.sort is stable, so beans that compare equal keep the ascending id order the
        // query produced.
        sortAuto(list);
        return list;
    }

    public List<ObjBean> searchAll() {
        List<ObjBean> list = mObjBeanDao
                .queryBuilder()
                .orderAsc(ObjBeanDao.Properties.Id).build().list();
        if (list == null) {
            list = new ArrayList<>();
        }
        sortAuto(list);
        return list;
    }
    /**
     * Sorts by the mode getSortNum returns. Mode 0 orders totalNum ascending and mode 1
     * descending. Mode 2 and any other value order objName with a Chinese-locale Collator. Mode 3
     * sorts by name and then reverses the whole list. For totals 5, 2, 9, mode 0 gives 2, 5, 9 and
     * mode 1 gives 9, 5, 2. Names A, B, C come out C, B, A in mode 3. Empty or null lists are left
     * as they are.
     */
    private void sortAuto(List<ObjBean> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<ObjBean>() {
                @Override
                public int compare(ObjBean o1, ObjBean o2) {
                    switch (DataUtil.getSortNum(MyApp.getContext())) {
                        case 0:
                            return ((o1.getTotalNum() > o2.getTotalNum()) ? 1 : ((o1.getTotalNum() == o2.getTotalNum()) ? 0 : -1));
                        case 1:
                            return ((o1.getTotalNum() > o2.getTotalNum()) ? -1 : ((o1.getTotalNum() == o2.getTotalNum()) ? 0 : 1));
                        case 2:
                            return Collator.getInstance(Locale.CHINA).compare(o1.getObjName(), o2.getObjName());
                        default:
                            break;
                    }
                    return Collator.getInstance(Locale.CHINA).compare(o1.getObjName(), o2.getObjName());
                }
            });
            if (DataUtil.getSortNum(MyApp.getContext()) == 3) {
                Collections.reverse(list);
            }
        }
    }
}

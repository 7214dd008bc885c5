/*
 * Holds one DAO per table for a single session, each with its own copy of the config from
 * DaoMaster. Because the configs are cloned, every session gets a separate identity scope and
 * caches nothing in common with other sessions. clear empties all three scopes together.
 */
package com.syvolin.xyscaninput.Bean.SQL;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of this schema.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig objBeanDaoConfig;
    private final DaoConfig rangeBeanDaoConfig;
    private final DaoConfig scanBeanDaoConfig;

    private final ObjBeanDao objBeanDao;
    private final RangeBeanDao rangeBeanDao;
    private final ScanBeanDao scanBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope gives this session its own entity cache rather than
        // changing the config shared through DaoMaster.
        objBeanDaoConfig = daoConfigMap.get(ObjBeanDao.class).clone();
        objBeanDaoConfig.initIdentityScope(type);

        rangeBeanDaoConfig = daoConfigMap.get(RangeBeanDao.class).clone();
        rangeBeanDaoConfig.initIdentityScope(type);

        scanBeanDaoConfig = daoConfigMap.get(ScanBeanDao.class).clone();
        scanBeanDaoConfig.initIdentityScope(type);

        objBeanDao = new ObjBeanDao(objBeanDaoConfig, this);
        rangeBeanDao = new RangeBeanDao(rangeBeanDaoConfig, this);
        scanBeanDao = new ScanBeanDao(scanBeanDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic methods taking an entity can
        // find the right DAO from the entity's type.
        registerDao(ObjBean.class, objBeanDao);
        registerDao(RangeBean.class, rangeBeanDao);
        registerDao(ScanBean.class, scanBeanDao);
    }
    
    /**
     * Empties the cached entities of all three DAOs, so later loads build fresh objects from the
     * database instead of returning cached ones.
     */
    public void clear() {
        objBeanDaoConfig.clearIdentityScope();
        rangeBeanDaoConfig.clearIdentityScope();
        scanBeanDaoConfig.clearIdentityScope();
    }

    public ObjBeanDao getObjBeanDao() {
        return objBeanDao;
    }

    public RangeBeanDao getRangeBeanDao() {
        return rangeBeanDao;
    }

    public ScanBeanDao getScanBeanDao() {
        return scanBeanDao;
    }

}

/*
 * Entry point of a greenDAO schema at version 16 with three tables: ObjBean, RangeBean and
 * ScanBean. The constructor registers the three DAO classes so that newSession can pass their
 * configs to DaoSession. createAllTables and dropAllTables run each DAO's own table statements.
 * OpenHelper creates the tables when the database file is new. DevOpenHelper handles a version
 * change by dropping and recreating every table, so all stored rows are lost on upgrade.
 */
package com.syvolin.xyscaninput.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 16): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helper. Raising this value makes DevOpenHelper drop every table, and all
     * its data, the next time the database is opened.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ObjBeanDao.createTable(db, ifNotExists);
        RangeBeanDao.createTable(db, ifNotExists);
        ScanBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ObjBeanDao.dropTable(db, ifExists);
        RangeBeanDao.dropTable(db, ifExists);
        ScanBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Combines helper, master and session in one call: it opens the named database for writing
     * through DevOpenHelper and returns a session with the default Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false builds plain CREATE TABLE statements without IF NOT EXISTS; this path
            // runs only for a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table missing from an older file does not make the drop
            // fail; onCreate then rebuilds all three tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class must be registered here, because DaoSession looks up its config by class
        // in daoConfigMap; if a class were not registered, that lookup would return null and the
        // clone call would throw.
        registerDaoClass(ObjBeanDao.class);
        registerDaoClass(RangeBeanDao.class);
        registerDaoClass(ScanBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session scope, entities loaded through one session are cached and reused as the
        // same objects for the life of that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}

/*
 * Maps ScanBean objects to rows of the SCAN_BEAN table for greenDAO. The Properties ordinals fix
 * the position of each of the ten columns. bindValues writes a bean into an insert or update
 * statement, and readKey and the readEntity methods rebuild a bean from a cursor row. SCAN_ID is
 * unique, while OBJ_CODE is not, so many scan rows can share one code. The boolean isIn is stored
 * as the integer 1 or 0. When a bean is inserted without an id, updateKeyAfterInsert copies the
 * generated row id back onto it.
 */
package com.syvolin.xyscaninput.Bean.SQL;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ScanBeanDao extends AbstractDao<ScanBean, Long> {

    public static final String TABLENAME = "SCAN_BEAN";

    /**
     * Properties of entity ScanBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index. bindValues binds at that index plus
         * one, and the cursor readers read at offset plus that index. The final argument is the
         * SQL column name used by createTable and by query conditions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScanID = new Property(1, String.class, "scanID", false, "SCAN_ID");
        public final static Property ObjCode = new Property(2, String.class, "objCode", false, "OBJ_CODE");
        public final static Property IsIn = new Property(3, boolean.class, "isIn", false, "IS_IN");
        public final static Property Num = new Property(4, int.class, "num", false, "NUM");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property ObjName = new Property(7, String.class, "objName", false, "OBJ_NAME");
        public final static Property ObjImg = new Property(8, String.class, "objImg", false, "OBJ_IMG");
        public final static Property RangeName = new Property(9, String.class, "rangeName", false, "RANGE_NAME");
    }


    public ScanBeanDao(DaoConfig config) {
        super(config);
    }

    public ScanBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCAN_ID\" TEXT UNIQUE ," + // 1: scanID
                "\"OBJ_CODE\" TEXT," + // 2: objCode
                "\"IS_IN\" INTEGER NOT NULL ," + // 3: isIn
                "\"NUM\" INTEGER NOT NULL ," + // 4: num
                "\"TIME\" TEXT," + // 5: time
                "\"REMARK\" TEXT," + // 6: remark
                "\"OBJ_NAME\" TEXT," + // 7: objName
                "\"OBJ_IMG\" TEXT," + // 8: objImg
                "\"RANGE_NAME\" TEXT);"); // 9: rangeName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanBean entity) {
        // Clearing first makes every null field skipped below bind as SQL NULL, rather than keep a
        // value from the statement's previous use. A null id lets AUTOINCREMENT assign a new key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String scanID = entity.getScanID();
        if (scanID != null) {
            stmt.bindString(2, scanID);
        }

        String objCode = entity.getObjCode();
        if (objCode != null) {
            stmt.bindString(3, objCode);
        }
        // SQLite has no boolean column type, so isIn is stored as 1 for true and 0 for false. num
        // is a primitive and is always bound. Both match their NOT NULL columns.
        stmt.bindLong(4, entity.getIsIn() ? 1L : 0L);
        stmt.bindLong(5, entity.getNum());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String objName = entity.getObjName();
        if (objName != null) {
            stmt.bindString(8, objName);
        }

        String objImg = entity.getObjImg();
        if (objImg != null) {
            stmt.bindString(9, objImg);
        }

        String rangeName = entity.getRangeName();
        if (rangeName != null) {
            stmt.bindString(10, rangeName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanBean entity) {
        // Binds exactly as the overload above, but on a raw Android SQLiteStatement. Both
        // overloads must stay identical in index and order, or rows written through one path would
        // read back differently.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String scanID = entity.getScanID();
        if (scanID != null) {
            stmt.bindString(2, scanID);
        }

        String objCode = entity.getObjCode();
        if (objCode != null) {
            stmt.bindString(3, objCode);
        }
        stmt.bindLong(4, entity.getIsIn() ? 1L : 0L);
        stmt.bindLong(5, entity.getNum());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String objName = entity.getObjName();
        if (objName != null) {
            stmt.bindString(8, objName);
        }

        String objImg = entity.getObjImg();
        if (objImg != null) {
            stmt.bindString(9, objImg);
        }

        String rangeName = entity.getRangeName();
        if (rangeName != null) {
            stmt.bindString(10, rangeName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ScanBean readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start partway through a wider cursor row. isIn is rebuilt by
        // testing the stored integer against zero, so 1 reads back as true and 0 as false. isIn
        // and num skip the null check because their columns are NOT NULL.
        ScanBean entity = new ScanBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scanID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objCode
                cursor.getShort(offset + 3) != 0, // isIn
                cursor.getInt(offset + 4), // num
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // objName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // objImg
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // rangeName
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ScanBean entity, int offset) {
        // Refills an existing bean from the row in the same column order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScanID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsIn(cursor.getShort(offset + 3) != 0);
        entity.setNum(cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setObjName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setObjImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRangeName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ScanBean entity, long rowId) {
        // For example, a scan inserted with a null id that SQLite stores as row 12 ends up with id
        // 12.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ScanBean entity) {
        // A null entity yields a null key here.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ScanBean entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null bean.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

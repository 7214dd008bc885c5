/*
 * Maps ObjBean objects to rows of the OBJ_BEAN table for greenDAO. Properties gives each column an
 * ordinal, and those ordinals tie everything together: in readEntity each column is read at cursor
 * offset plus ordinal, and in bindValues each value is bound at position ordinal plus one.
 * DaoMaster calls createTable and dropTable. On insert, bindValues fills the statement and
 * updateKeyAfterInsert writes the new row id back into the entity. The column order must stay
 * identical across the table statement, Properties, both bindValues methods and both readEntity
 * methods.
 */
package com.syvolin.xyscaninput.Bean.SQL;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OBJ_BEAN".
*/
public class ObjBeanDao extends AbstractDao<ObjBean, Long> {

    public static final String TABLENAME = "OBJ_BEAN";

    /**
     * Properties of entity ObjBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag, stored in the _id column; it is read at offset plus
         * zero and bound at position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The table statement gives this column a UNIQUE constraint, so two rows cannot share one
         * non-null objCode.
         */
        public final static Property ObjCode = new Property(1, String.class, "objCode", false, "OBJ_CODE");
        public final static Property ObjName = new Property(2, String.class, "objName", false, "OBJ_NAME");
        public final static Property ObjDetail = new Property(3, String.class, "objDetail", false, "OBJ_DETAIL");
        public final static Property ObjImg = new Property(4, String.class, "objImg", false, "OBJ_IMG");
        public final static Property DateStart = new Property(5, String.class, "dateStart", false, "DATE_START");
        public final static Property DateEnd = new Property(6, String.class, "dateEnd", false, "DATE_END");
        /**
         * A primitive int, matching the NOT NULL column; it is the only field that is always bound
         * and read without a null check.
         */
        public final static Property TotalNum = new Property(7, int.class, "totalNum", false, "TOTAL_NUM");
        public final static Property Time = new Property(8, String.class, "time", false, "TIME");
        public final static Property RangeName = new Property(9, String.class, "rangeName", false, "RANGE_NAME");
    }


    public ObjBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ObjBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an AUTOINCREMENT integer key, and SQLite fills it in when it is left NULL on
        // insert. Inserting a second row whose OBJ_CODE matches an existing one fails with a
        // SQLite constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"OBJ_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OBJ_CODE\" TEXT UNIQUE ," + // 1: objCode
                "\"OBJ_NAME\" TEXT," + // 2: objName
                "\"OBJ_DETAIL\" TEXT," + // 3: objDetail
                "\"OBJ_IMG\" TEXT," + // 4: objImg
                "\"DATE_START\" TEXT," + // 5: dateStart
                "\"DATE_END\" TEXT," + // 6: dateEnd
                "\"TOTAL_NUM\" INTEGER NOT NULL ," + // 7: totalNum
                "\"TIME\" TEXT," + // 8: time
                "\"RANGE_NAME\" TEXT);"); // 9: rangeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises a SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJ_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ObjBean entity) {
        // Statements are reused between entities, and null fields below are skipped rather than
        // bound. Without this clear, a null field would keep the value bound for the previous
        // entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the column gets NULL and SQLite assigns the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objCode = entity.getObjCode();
        if (objCode != null) {
            stmt.bindString(2, objCode);
        }
 
        String objName = entity.getObjName();
        if (objName != null) {
            stmt.bindString(3, objName);
        }
 
        String objDetail = entity.getObjDetail();
        if (objDetail != null) {
            stmt.bindString(4, objDetail);
        }
 
        String objImg = entity.getObjImg();
        if (objImg != null) {
            stmt.bindString(5, objImg);
        }
 
        String dateStart = entity.getDateStart();
        if (dateStart != null) {
            stmt.bindString(6, dateStart);
        }
 
        String dateEnd = entity.getDateEnd();
        if (dateEnd != null) {
            stmt.bindString(7, dateEnd);
        }
        // Bound without a check because totalNum is a primitive and its column is NOT NULL.
        stmt.bindLong(8, entity.getTotalNum());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
 
        String rangeName = entity.getRangeName();
        if (rangeName != null) {
            // The bind position is the property ordinal plus one: rangeName has ordinal 9, so it
            // goes to position 10.
            stmt.bindString(10, rangeName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ObjBean entity) {
        // Same binding as the DatabaseStatement version but for a raw SQLiteStatement; any change
        // to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objCode = entity.getObjCode();
        if (objCode != null) {
            stmt.bindString(2, objCode);
        }
 
        String objName = entity.getObjName();
        if (objName != null) {
            stmt.bindString(3, objName);
        }
 
        String objDetail = entity.getObjDetail();
        if (objDetail != null) {
            stmt.bindString(4, objDetail);
        }
 
        String objImg = entity.getObjImg();
        if (objImg != null) {
            stmt.bindString(5, objImg);
        }
 
        String dateStart = entity.getDateStart();
        if (dateStart != null) {
            stmt.bindString(6, dateStart);
        }
 
        String dateEnd = entity.getDateEnd();
        if (dateEnd != null) {
            stmt.bindString(7, dateEnd);
        }
        stmt.bindLong(8, entity.getTotalNum());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
 
        String rangeName = entity.getRangeName();
        if (rangeName != null) {
            stmt.bindString(10, rangeName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor, and the key is column 0
        // of that block; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ObjBean readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal. With offset 0, rangeName is read from
        // cursor column 9; if the entity's columns started at offset 10, it would be read from
        // column 19.
        ObjBean entity = new ObjBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // objDetail
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // objImg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateStart
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dateEnd
            cursor.getInt(offset + 7), // totalNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // rangeName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ObjBean entity, int offset) {
        // Refills an existing object in place. Every field is overwritten, and a NULL column sets
        // the field to null rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setObjDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setObjImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateStart(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateEnd(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalNum(cursor.getInt(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRangeName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ObjBean entity, long rowId) {
        // Stores the id SQLite gave the new row in the entity, so hasKey returns true for it
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ObjBean entity) {
        // Tolerates a null entity and returns null for it, unlike hasKey, which needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ObjBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows from this entity and refresh entity objects
        // from the table.
        return true;
    }
    
}

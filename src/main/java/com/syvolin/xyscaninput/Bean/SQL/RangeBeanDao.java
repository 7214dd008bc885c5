/*
 * Maps RangeBean objects to rows of the RANGE_BEAN table for greenDAO. The Properties ordinals fix
 * each field's column position. bindValues copies a bean's fields into an insert or update
 * statement, and readKey and the readEntity methods copy a cursor row back into a bean. The table
 * has an autoincrement _id key, a unique range name, a required integer sort number and a text
 * time. After an insert made without an id, updateKeyAfterInsert writes the new row id onto the
 * bean, so later key-based calls such as getKey can find it.
 */
package com.syvolin.xyscaninput.Bean.SQL;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RangeBeanDao extends AbstractDao<RangeBean, Long> {

    public static final String TABLENAME = "RANGE_BEAN";

    /**
     * Properties of entity RangeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index. bindValues uses it plus one, and the
         * cursor readers add it to the offset. The last argument is the SQL column name, which
         * must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RangeName = new Property(1, String.class, "rangeName", false, "RANGE_NAME");
        public final static Property SortNum = new Property(2, int.class, "sortNum", false, "SORT_NUM");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
    }


    public RangeBeanDao(DaoConfig config) {
        super(config);
    }

    public RangeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RANGE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RANGE_NAME\" TEXT UNIQUE ," + // 1: rangeName
                "\"SORT_NUM\" INTEGER NOT NULL ," + // 2: sortNum
                "\"TIME\" TEXT);"); // 3: time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RANGE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RangeBean entity) {
        // Clearing first makes every field skipped below because it is null bind as SQL NULL,
        // rather than keep a value from the statement's previous use. A null id then lets
        // AUTOINCREMENT assign a fresh key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String rangeName = entity.getRangeName();
        if (rangeName != null) {
            stmt.bindString(2, rangeName);
        }
        // sortNum is a primitive int, so it is always bound, which satisfies the NOT NULL column.
        stmt.bindLong(3, entity.getSortNum());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RangeBean entity) {
        // Binds exactly as the overload above, but on a raw Android SQLiteStatement. Both
        // overloads must change together so that every write path stores the same columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String rangeName = entity.getRangeName();
        if (rangeName != null) {
            stmt.bindString(2, rangeName);
        }
        stmt.bindLong(3, entity.getSortNum());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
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
    public RangeBean readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start partway through a wider cursor row. sortNum is read
        // without a null check because its column is NOT NULL.
        RangeBean entity = new RangeBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rangeName
                cursor.getInt(offset + 2), // sortNum
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // time
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RangeBean entity, int offset) {
        // Refills an existing bean from the row in the same column order, without allocating a new
        // object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRangeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortNum(cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(RangeBean entity, long rowId) {
        // For example, a bean inserted with a null id that SQLite stores as row 7 leaves this
        // method holding id 7.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(RangeBean entity) {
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
    public boolean hasKey(RangeBean entity) {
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

/*
 * Maps MyDeviceTypeBean objects to rows of the DEVICE_TYPE SQLite table through greenDAO's
 * AbstractDao. The table has four nullable columns and no primary key, which is why the key type
 * is Void. The column order is fixed in four places that must stay in step: the Properties
 * ordinals 0 to 3, the CREATE TABLE column list, the bind indexes 1 to 4 in bindValues, and the
 * cursor offsets offset+0 to offset+3 in both readEntity methods. readKey, getKey and
 * updateKeyAfterInsert all return null, so the DAO supplies no key for any entity.
 */
package com.zenmelia.ankangtong.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenmelia.ankangtong.bean.MyDeviceTypeBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DEVICE_TYPE.
 */
public class DeviceTypeCategoryDao extends AbstractDao<MyDeviceTypeBean, Void> {

    public static final String TABLENAME = "DEVICE_TYPE";

    /**
     * Properties of entity MyDeviceTypeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, bean property name, primary-key flag (false
         * for all four) and SQL column name; the ordinal is the column's position used by
         * readEntity.
         */
        public final static Property Tid = new Property(0, Integer.class, "tid", false, "TID");
        public final static Property Logo = new Property(1, String.class, "logo", false, "LOGO");
        public final static Property Type_desc = new Property(2, String.class, "type_desc", false, "TYPE_DESC");
        public final static Property Type_name = new Property(3, String.class, "type_name", false, "TYPE_NAME");
    }


    public DeviceTypeCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceTypeCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " is needed because the next piece is concatenated
        // with no separator.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, matching the Void key type.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_TYPE\" (" + //
                "\"TID\" INTEGER," + // 0: tid
                "\"LOGO\" TEXT," + // 1: logo
                "\"TYPE_DESC\" TEXT," + // 2: type_desc
                "\"TYPE_NAME\" TEXT);"); // 3: type_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_TYPE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyDeviceTypeBean entity) {
        // Clearing first makes any null field below bind as SQL NULL, instead of keeping the value
        // left by the previous entity when the statement is reused.
        stmt.clearBindings();
 
        // The bean's id property feeds the TID column; SQLite bind indexes start at 1, so column 0
        // binds at index 1.
        Integer tid = entity.getId();
        if (tid != null) {
            stmt.bindLong(1, tid);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(2, logo);
        }
 
        String type_desc = entity.getType_desc();
        if (type_desc != null) {
            stmt.bindString(3, type_desc);
        }
 
        String type_name = entity.getType_name();
        if (type_name != null) {
            stmt.bindString(4, type_name);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MyDeviceTypeBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 0 TID is read
        // from column 0 and TYPE_NAME from column 3; isNull is checked first because getInt would
        // turn a NULL into 0.
        MyDeviceTypeBean entity = new MyDeviceTypeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // tid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type_desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyDeviceTypeBean entity, int offset) {
        // Refills an existing bean in place using the same column order, setting a field to null
        // for each NULL column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setLogo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType_desc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(MyDeviceTypeBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MyDeviceTypeBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

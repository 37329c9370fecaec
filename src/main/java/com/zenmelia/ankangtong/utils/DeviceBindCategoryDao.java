/*
 * Maps MyBindDeviceBean objects to rows of the DEVICE_BIND_BEAN table for greenDAO, keyed by a
 * Long in the PK column. Properties lists the eleven columns with ordinals 0 to 10, and
 * createTable, bindValues and both readEntity methods use that same column order, so a column
 * added or moved must change all four together. On insert the framework binds the bean through
 * bindValues, and the new SQLite row id is written back into pk by updateKeyAfterInsert. Reads
 * turn each cursor row into a bean, either new or refilled in place.
 */
package com.zenmelia.ankangtong.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenmelia.ankangtong.bean.MyBindDeviceBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DeviceBindCategoryDao extends AbstractDao<MyBindDeviceBean, Long> {

    public static final String TABLENAME = "DEVICE_BIND_BEAN";

    /**
     * Ordinal is the column's position within the table's row, the boolean marks the primary key,
     * and the last argument is the SQL column name; only Pk, ordinal 10, is the key.
     */
    public static class Properties {
        public final static Property DevcieId = new Property(0, String.class, "devcieId", false, "DEVICE_ID");
        public final static Property Device_sn = new Property(1, String.class, "device_sn", false, "DEVICE_SN");
        public final static Property Link_type = new Property(2, Integer.class, "link_type", false, "LINK_TYPE");
        public final static Property Plat = new Property(3, Integer.class, "plat", false, "PLAT");
        public final static Property Device_no = new Property(4, String.class, "device_no", false, "DEVICE_NO");
        public final static Property Device_name = new Property(5, String.class, "device_name", false, "DEVICE_NAME");
        public final static Property Tid = new Property(6, Integer.class, "tid", false, "TID");
        public final static Property Logo = new Property(7, String.class, "logo", false, "LOGO");

        public final static Property BindingStatus = new Property(8, String.class, "bindingStatus", false, "BINDINGSTATUS");
        public final static Property FunctionInfo = new Property(9, String.class, "functionInfo", false, "FUNCTIONINFO");


        public final static Property Pk = new Property(10, Long.class, "pk", true, "PK");
    };

    public DeviceBindCategoryDao(DaoConfig config) {
        super(config);
    }

    public DeviceBindCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PK is declared INTEGER PRIMARY KEY, which SQLite treats as the row id, so a row inserted
        // with PK unbound gets the next row id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_BIND_BEAN\" (" +
                "\"DEVICE_ID\" TEXT," +
                "\"DEVICE_SN\" TEXT," +
                "\"LINK_TYPE\" INTEGER," +
                "\"PLAT\" INTEGER," +
                "\"DEVICE_NO\" TEXT," +
                "\"DEVICE_NAME\" TEXT," +
                "\"TID\" INTEGER," +
                "\"LOGO\" TEXT," +
                "\"BINDINGSTATUS\" TEXT," +
                "\"FUNCTIONINFO\" TEXT," +
                "\"PK\" INTEGER PRIMARY KEY );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_BIND_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyBindDeviceBean entity) {
        // The statement is reused across entities; clearing first makes every null field reach
        // SQLite as NULL instead of the value bound for the previous entity.
        stmt.clearBindings();
 
        String devcieId = entity.getDevcieId();
        if (devcieId != null) {
            // Statement parameters are 1-based while property ordinals start at 0, so each column
            // binds at its ordinal plus 1: DEVICE_ID, ordinal 0, binds at 1, and PK, ordinal 10,
            // binds at 11.
            stmt.bindString(1, devcieId);
        }
 
        String device_sn = entity.getDevice_sn();
        if (device_sn != null) {
            stmt.bindString(2, device_sn);
        }
 
        Integer link_type = entity.getLink_type();
        if (link_type != null) {
            stmt.bindLong(3, link_type);
        }
 
        Integer palt = entity.getPlat();
        if (palt != null) {
            stmt.bindLong(4, palt);
        }
 
        String device_no = entity.getDevice_no();
        if (device_no != null) {
            stmt.bindString(5, device_no);
        }
 
        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(6, device_name);
        }
 
        // The TID column is filled from getId, and readEntity writes it back through setId.
        Integer tid = entity.getId();
        if (tid != null) {
            stmt.bindLong(7, tid);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(8, logo);
        }
 
        String bindingStatus = entity.getBindingStatus();
        if (bindingStatus != null) {
            stmt.bindString(9, bindingStatus);
        }
 
        String functionInfo = entity.getFunctionInfo();
        if (functionInfo != null) {
            stmt.bindString(10, functionInfo);
        }
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(11, pk);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 10, where offset is the start of this table's columns in the
        // cursor row; with offset 0 it is cursor column 10. A NULL PK yields a null key.
        return cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
    }    

    @Override
    public MyBindDeviceBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order 0 to 10, each NULL column becoming a null
        // field; the bean's constructor must take them in that exact order.
        MyBindDeviceBean entity = new MyBindDeviceBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),

            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyBindDeviceBean entity, int offset) {
        // Refills an existing bean with the same column-to-field mapping as the constructor path,
        // overwriting every field including pk.
        entity.setDevcieId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDevice_sn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPlat(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDevice_no(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevice_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLogo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBindingStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFunctionInfo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPk(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MyBindDeviceBean entity, long rowId) {
        // The row id SQLite returned is stored as pk, so the bean passed to insert carries its key
        // afterwards.
        entity.setPk(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MyBindDeviceBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getPk();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }   
    
}

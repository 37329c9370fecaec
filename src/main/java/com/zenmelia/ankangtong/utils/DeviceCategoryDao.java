/*
 * Maps MyDeviceBean objects to rows of the DEVICE_BEAN table for greenDAO with no primary key: the
 * key type is Void and every key method returns null. Properties lists twelve columns with
 * ordinals 0 to 11, and createTable, bindValues and both readEntity methods rely on that same
 * order, so a column added or moved must change all four together. Inserts bind the bean through
 * bindValues, and reads build a new bean or refill an existing one from a cursor row. Because no
 * key is ever returned, the framework receives no key for any bean of this type.
 */
package com.zenmelia.ankangtong.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenmelia.ankangtong.bean.MyDeviceBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DeviceCategoryDao extends AbstractDao<MyDeviceBean, Void> {

    public static final String TABLENAME = "DEVICE_BEAN";

    /**
     * None of these Property entries is marked as primary key; Des_url, ordinal 11, is the last
     * column.
     */
    public static class Properties {
        public final static Property DevcieId = new Property(0, String.class, "devcieId", false, "DEVICE_ID");
        public final static Property Device_sn = new Property(1, String.class, "device_sn", false, "DEVICE_SN");
        public final static Property Link_type = new Property(2, Integer.class, "link_type", false, "LINK_TYPE");
        public final static Property Isbind = new Property(3, Integer.class, "isbind", false, "ISBIND");
        public final static Property Device_name = new Property(4, String.class, "device_name", false, "DEVICE_NAME");
        public final static Property Device_des = new Property(5, String.class, "device_des", false, "DEVICE_DES");
        public final static Property Tid = new Property(6, Integer.class, "tid", false, "TID");
        public final static Property Logo = new Property(7, String.class, "logo", false, "LOGO");
        public final static Property Device_no = new Property(8, String.class, "device_no", false, "DEVICE_NO");
        public final static Property Used = new Property(9, String.class, "used", false, "USED");
        public final static Property FunctionInfo = new Property(10, String.class, "functionInfo", false, "FUNCTIONINFO");
        public final static Property Des_url = new Property(11, String.class, "des_url", false, "DES_URL");
    };

    public DeviceCategoryDao(DaoConfig config) {
        super(config);
    }

    public DeviceCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY or UNIQUE, so SQLite accepts identical device records
        // inserted more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_BEAN\" (" +
                "\"DEVICE_ID\" TEXT," +
                "\"DEVICE_SN\" TEXT," +
                "\"LINK_TYPE\" INTEGER," +
                "\"ISBIND\" INTEGER," +
                "\"DEVICE_NAME\" TEXT," +
                "\"DEVICE_DES\" TEXT," +
                "\"TID\" INTEGER," +
                "\"LOGO\" TEXT," +
                "\"DEVICE_NO\" TEXT," +
                "\"USED\" TEXT," +
                "\"FUNCTIONINFO\" TEXT," +
                "\"DES_URL\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyDeviceBean entity) {
        // Clearing the reused statement first makes each null field reach SQLite as NULL instead
        // of a value left bound from the previous entity.
        stmt.clearBindings();
 
        String devcieId = entity.getDevcieId();
        if (devcieId != null) {
            // Parameter index is the property ordinal plus 1: DEVICE_ID, ordinal 0, binds at 1,
            // and DES_URL, ordinal 11, binds at 12.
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
 
        Integer isbind = entity.getIsbind();
        if (isbind != null) {
            stmt.bindLong(4, isbind);
        }
 
        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(5, device_name);
        }
 
        String device_des = entity.getDevice_des();
        if (device_des != null) {
            stmt.bindString(6, device_des);
        }
 
        // TID is read from getId and restored through setId in the three-argument readEntity.
        Integer tid = entity.getId();
        if (tid != null) {
            stmt.bindLong(7, tid);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(8, logo);
        }
 
        String device_no = entity.getDevice_no();
        if (device_no != null) {
            stmt.bindString(9, device_no);
        }
 
        String used = entity.getUsed();
        if (used != null) {
            stmt.bindString(10, used);
        }
 
        String functionInfo = entity.getFunctionInfo();
        if (functionInfo != null) {
            stmt.bindString(11, functionInfo);
        }
 
        String des_url = entity.getDes_url();
        if (des_url != null) {
            stmt.bindString(12, des_url);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so null is returned for every row.
        return null;
    }    

    @Override
    public MyDeviceBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order 0 to 11, offset + n being column n of this table
        // within the cursor row; the constructor must accept them in that order, with NULL columns
        // passed as null.
        MyDeviceBean entity = new MyDeviceBean(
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
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyDeviceBean entity, int offset) {
        // Overwrites every field of the given bean from the row, using the same column-to-field
        // mapping as the constructor path.
        entity.setDevcieId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDevice_sn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIsbind(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDevice_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevice_des(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLogo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDevice_no(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUsed(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFunctionInfo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDes_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected Void updateKeyAfterInsert(MyDeviceBean entity, long rowId) {
        // The new row id is discarded and the bean is left unchanged, since it has no field to
        // hold a key.
        return null;
    }
    
    @Override
    public Void getKey(MyDeviceBean entity) {
        // Returns null for every bean, a null bean included, matching the Void key type.
        return null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }   
    
}

/*
 * Stores ProductCategory objects in the PRODUCT_CATEGORY SQLite table through greenDAO's
 * AbstractDao. The table has three nullable columns (TID, ORDER_NAME, TYPE_NAME) and no primary
 * key, which is why the key type is Void and the key methods return null. Writes go through
 * bindValues and reads through the two readEntity methods, and both rely on the same column order
 * as Properties and createTable.
 */
package com.zenmelia.ankangtong.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PRODUCT_CATEGORY.
 */
public class ProductCategoryDao extends AbstractDao<ProductCategory, Void> {

    public static final String TABLENAME = "PRODUCT_CATEGORY";

    /**
     * Properties of entity ProductCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 here must match the cursor offsets in readEntity and, shifted by one,
         * the bind indexes in bindValues.
         */
        public final static Property Tid = new Property(0, Integer.class, "tid", false, "TID");
        public final static Property OrderName = new Property(1, String.class, "orderName", false, "ORDER_NAME");
        public final static Property TypeName = new Property(2, String.class, "typeName", false, "TYPE_NAME");
    }


    public ProductCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public ProductCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating the table a second time does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_CATEGORY\" (" + //
                "\"TID\" INTEGER," + // 0: tid
                "\"ORDER_NAME\" TEXT," + // 1: orderName
                "\"TYPE_NAME\" TEXT);"); // 2: typeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_CATEGORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProductCategory entity) {
        // Unbound parameters are NULL, so a null getter result is stored as NULL only because the
        // previous entity's bindings are cleared here.
        stmt.clearBindings();
 
        Integer tid = entity.getTid();
        if (tid != null) {
            // bindLong widens the Integer; e.g. tid 7 is stored as INTEGER 7 at parameter 1.
            stmt.bindLong(1, tid);
        }
 
        String orderName = entity.getOrderName();
        if (orderName != null) {
            stmt.bindString(2, orderName);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(3, typeName);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so no key can be read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ProductCategory readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward; a NULL column gives a null field rather than 0 or
        // an empty string.
        ProductCategory entity = new ProductCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // tid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // typeName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductCategory entity, int offset) {
        entity.setTid(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setOrderName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ProductCategory entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ProductCategory entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps Product to the SQLite table PRODUCT through greenDAO's AbstractDao, with the usual contract
 * that Properties ordinals, CREATE TABLE order, bind slots and cursor offsets line up. Every
 * column may be NULL: tid is an Integer, price a Float stored as REAL, and the rest text, each
 * bound only when non-null and read back as null from a NULL cell. Inserts bind through bindValues
 * and receive their key through updateKeyAfterInsert; reads go through readKey and readEntity.
 */
package com.zenmelia.ankangtong.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PRODUCT, keyed by the Long _id column (the rowid).
 */
public class ProductDao extends AbstractDao<Product, Long> {

    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Tid and Price are wrapper types, Integer and Float, so either can be null, and their
         * columns carry no NOT NULL rule.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tid = new Property(1, Integer.class, "tid", false, "TID");
        public final static Property Price = new Property(2, Float.class, "price", false, "PRICE");
        public final static Property TypeName = new Property(3, String.class, "typeName", false, "TYPE_NAME");
        public final static Property PName = new Property(4, String.class, "pName", false, "P_NAME");
        public final static Property PDetail = new Property(5, String.class, "pDetail", false, "P_DETAIL");
        public final static Property Biaoqian = new Property(6, String.class, "biaoqian", false, "BIAOQIAN");
        public final static Property CoverPicture = new Property(7, String.class, "coverPicture", false, "COVER_PICTURE");
    }

    public ProductDao(DaoConfig config) {
        super(config);
    }

    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRICE is REAL and TID INTEGER; no column but _id has a constraint, and _id aliases the
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TID\" INTEGER," + // 1: tid
                "\"PRICE\" REAL," + // 2: price
                "\"TYPE_NAME\" TEXT," + // 3: typeName
                "\"P_NAME\" TEXT," + // 4: pName
                "\"P_DETAIL\" TEXT," + // 5: pDetail
                "\"BIAOQIAN\" TEXT," + // 6: biaoqian
                "\"COVER_PICTURE\" TEXT);"); // 7: coverPicture
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Product entity) {
        // Clearing first means any field skipped below for being null is stored as NULL, not as an
        // earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are column ordinal plus one, from id in slot 1 to coverPicture in slot 8; a
            // null id lets SQLite assign the rowid.
            stmt.bindLong(1, id);
        }
 
        Integer tid = entity.getTid();
        if (tid != null) {
            // The Integer is unboxed and widened to long for bindLong, so any int value fits.
            stmt.bindLong(2, tid);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // bindDouble widens the float to double for the REAL column; reading with getFloat
            // narrows it back, so a stored price such as 9.9f returns as the same float.
            stmt.bindDouble(3, price);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }
 
        String pName = entity.getPName();
        if (pName != null) {
            stmt.bindString(5, pName);
        }
 
        String pDetail = entity.getPDetail();
        if (pDetail != null) {
            stmt.bindString(6, pDetail);
        }
 
        String biaoqian = entity.getBiaoqian();
        if (biaoqian != null) {
            stmt.bindString(7, biaoqian);
        }
 
        String coverPicture = entity.getCoverPicture();
        if (coverPicture != null) {
            stmt.bindString(8, coverPicture);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0; a NULL there gives null rather than 0 from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // Values are passed in constructor order, tid through getInt and price through getFloat,
        // each guarded by isNull so NULL stays null.
        Product entity = new Product( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // price
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pDetail
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // biaoqian
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // coverPicture
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // In-place variant of the method above; both must use the same offsets when columns
        // change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPDetail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBiaoqian(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoverPicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Product entity, long rowId) {
        // Writing the rowid into id makes the entity's key match its row for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Product entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows from changed entities.
        return true;
    }

}

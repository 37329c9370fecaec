/*
 * Maps FounderBanner to FOUNDER_BANNER through greenDAO's AbstractDao, keeping the same
 * column-order contract between Properties ordinals, CREATE TABLE order, bind slots and cursor
 * offsets. No column besides the key has a NOT NULL rule, so every field, the number-like tid and
 * watchCount included, is bound only when non-null and read back as null from a NULL column.
 * Inserts bind through bindValues and receive their key through updateKeyAfterInsert; queries
 * return through readKey and readEntity.
 */
package com.zenmelia.ankangtong.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table FOUNDER_BANNER, keyed by the Long _id column (the rowid).
 */
public class FounderBannerDao extends AbstractDao<FounderBanner, Long> {

    public static final String TABLENAME = "FOUNDER_BANNER";

    /**
     * Properties of entity FounderBanner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is a primary key; Tid and WatchCount are declared String.class, so their columns
         * hold text and conditions on them compare text values.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tid = new Property(1, String.class, "tid", false, "TID");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property WatchCount = new Property(4, String.class, "watchCount", false, "WATCH_COUNT");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Url2 = new Property(7, String.class, "url2", false, "URL2");
        public final static Property ShareUrl = new Property(8, String.class, "shareUrl", false, "SHARE_URL");
    }

    public FounderBannerDao(DaoConfig config) {
        super(config);
    }

    public FounderBannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it a second call fails
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid; every other column is TEXT with no NOT
        // NULL rule, so any of them may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FOUNDER_BANNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TID\" TEXT," + // 1: tid
                "\"CREATE_TIME\" TEXT," + // 2: createTime
                "\"TITLE\" TEXT," + // 3: title
                "\"WATCH_COUNT\" TEXT," + // 4: watchCount
                "\"URL\" TEXT," + // 5: url
                "\"CONTENT\" TEXT," + // 6: content
                "\"URL2\" TEXT," + // 7: url2
                "\"SHARE_URL\" TEXT);"); // 8: shareUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOUNDER_BANNER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FounderBanner entity) {
        // Clearing first leaves each slot NULL unless bound below, so a null field is stored as
        // NULL rather than an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are column ordinal plus one, from id in slot 1 to shareUrl in slot 9; a null
            // id leaves slot 1 NULL so SQLite assigns the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String tid = entity.getTid();
        if (tid != null) {
            // tid is bound as a string, so the stored value is TEXT even when it reads like a
            // number.
            stmt.bindString(2, tid);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String watchCount = entity.getWatchCount();
        if (watchCount != null) {
            stmt.bindString(5, watchCount);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String url2 = entity.getUrl2();
        if (url2 != null) {
            stmt.bindString(8, url2);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(9, shareUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0, the first column of this entity in the cursor; NULL gives
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FounderBanner readEntity(Cursor cursor, int offset) {
        // Every column is guarded by isNull, so a NULL cell becomes a null field; values are
        // passed in constructor order.
        FounderBanner entity = new FounderBanner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // watchCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // shareUrl
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FounderBanner entity, int offset) {
        // In-place variant of the method above; both must use the same offsets when columns
        // change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWatchCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShareUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FounderBanner entity, long rowId) {
        // Writing the rowid into id makes the entity's key match its row for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FounderBanner entity) {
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

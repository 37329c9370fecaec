/*
 * Maps FoundArticleItem to the SQLite table FOUND_ARTICLE_ITEM through greenDAO's AbstractDao.
 * Column order is fixed in four places that must agree: the Properties ordinals, the CREATE TABLE
 * column list, the 1-based slots in bindValues and the cursor offsets in both readEntity methods.
 * An insert binds the entity through bindValues and then passes the new rowid to
 * updateKeyAfterInsert; reads go the other way through readKey and readEntity. createTable and
 * dropTable are static and need only an open database, not a DAO instance.
 */
package com.zenmelia.ankangtong.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table FOUND_ARTICLE_ITEM, keyed by the Long _id column (the rowid).
 */
public class FoundArticleItemDao extends AbstractDao<FoundArticleItem, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FOUND_ARTICLE_ITEM";

    /**
     * Properties of entity FoundArticleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity field name, primary-key flag and column name;
         * only Id is the primary key, on column _id, and these constants serve as query conditions
         * such as Properties.Tid.eq(5).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tid = new Property(1, long.class, "tid", false, "TID");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property PublishTime = new Property(5, String.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property WatchCount = new Property(7, long.class, "watchCount", false, "WATCH_COUNT");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
        public final static Property ShareUrl = new Property(9, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property KeyWord = new Property(10, String.class, "keyWord", false, "KEY_WORD");
        public final static Property PublishTimeStr = new Property(11, String.class, "publishTimeStr", false, "PUBLISH_TIME_STR");
        public final static Property Ispoint = new Property(12, long.class, "ispoint", false, "ISPOINT");
        public final static Property Tag = new Property(13, String.class, "tag", false, "TAG");
        public final static Property TypeId = new Property(14, String.class, "typeId", false, "TYPE_ID");
    }

    public FoundArticleItemDao(DaoConfig config) {
        super(config);
    }

    public FoundArticleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "FOUND_ARTICLE_ITEM" (...), so a repeated call does nothing instead of failing on the
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is an alias of the SQLite rowid, so the rowid handed to
        // updateKeyAfterInsert is this column's value; only TID, WATCH_COUNT and ISPOINT are NOT
        // NULL, matching the three primitive long fields.
        db.execSQL("CREATE TABLE " + constraint + "\"FOUND_ARTICLE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TID\" INTEGER NOT NULL," + // 1: tid
                "\"CREATE_TIME\" TEXT," + // 2: createTime
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"PUBLISH_TIME\" TEXT," + // 5: publishTime
                "\"URL\" TEXT," + // 6: url
                "\"WATCH_COUNT\" INTEGER NOT NULL," + // 7: watchCount
                "\"REMARK\" TEXT," + // 8: remark
                "\"SHARE_URL\" TEXT," + // 9: shareUrl
                "\"KEY_WORD\" TEXT," + // 10: keyWord
                "\"PUBLISH_TIME_STR\" TEXT," + // 11: publishTimeStr
                "\"ISPOINT\" INTEGER NOT NULL," + // 12: ispoint
                "\"TAG\" TEXT," + // 13: tag
                "\"TYPE_ID\" TEXT);"); // 14: typeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOUND_ARTICLE_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FoundArticleItem entity) {
        // Clearing first puts every slot back to NULL, so a field skipped below for being null is
        // written as NULL instead of carrying over an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based, column ordinal plus one: id at ordinal 0 goes to slot 1, typeId
            // at ordinal 14 to slot 15; a null id leaves slot 1 NULL so SQLite assigns a new
            // rowid.
            stmt.bindLong(1, id);
        }
 
        // Primitive fields are bound without a null check, which keeps the NOT NULL constraints on
        // TID, WATCH_COUNT and ISPOINT satisfied.
        stmt.bindLong(2, entity.getTid());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(6, publishTime);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        stmt.bindLong(8, entity.getWatchCount());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(10, shareUrl);
        }
 
        String keyWord = entity.getKeyWord();
        if (keyWord != null) {
            stmt.bindString(11, keyWord);
        }
 
        String publishTimeStr = entity.getPublishTimeStr();
        if (publishTimeStr != null) {
            stmt.bindString(12, publishTimeStr);
        }
 
        stmt.bindLong(13, entity.getIspoint());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(14, tag);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(15, typeId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key sits at offset + 0;
        // a NULL there gives null rather than the 0 getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FoundArticleItem readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so NULL becomes null instead of 0 from getLong; the
        // NOT NULL columns at offsets 1, 7 and 12 are read directly.
        FoundArticleItem entity = new FoundArticleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // publishTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.getLong(offset + 7), // watchCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shareUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // keyWord
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // publishTimeStr
            cursor.getLong(offset + 12), // ispoint
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tag
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // typeId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoundArticleItem entity, int offset) {
        // Refills an existing instance with the same offsets as the constructor form above, so a
        // column added to one readEntity must be added to the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublishTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWatchCount(cursor.getLong(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShareUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setKeyWord(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPublishTimeStr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIspoint(cursor.getLong(offset + 12));
        entity.setTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTypeId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FoundArticleItem entity, long rowId) {
        // Storing the rowid SQLite returned makes the entity's key equal to its row, so a later
        // update or delete by key finds it.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FoundArticleItem entity) {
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
        // Returning true lets greenDAO's update methods write changed fields back to an existing
        // row.
        return true;
    }

}

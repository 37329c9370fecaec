/*
 * Ties seven DAO classes to one SQLite database at schema version 1. The constructor registers
 * each DAO class. newSession builds a DaoSession over the same database and config map, with a
 * session-wide or caller-chosen identity scope. The static helpers create or drop all seven
 * tables, and DevOpenHelper uses them to build a fresh database or rebuild it on upgrade.
 */
package com.zenmelia.ankangtong.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1: knows every DAO of DaoSession and creates all their tables in any
 * database it is opened on.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the SQLiteOpenHelper and to the master, so a change here triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the underlying database tables. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, existing tables are left in place.
        ProductDao.createTable(db, ifNotExists);
        ProductCategoryDao.createTable(db, ifNotExists);
        FounderBannerDao.createTable(db, ifNotExists);
        FoundArticleItemDao.createTable(db, ifNotExists);
        DeviceTypeCategoryDao.createTable(db, ifNotExists);
        DeviceCategoryDao.createTable(db, ifNotExists);
        DeviceBindCategoryDao.createTable(db, ifNotExists);
    }

    /** Drops the underlying database tables. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, missing tables do not cause an error.
        ProductDao.dropTable(db, ifExists);
        ProductCategoryDao.dropTable(db, ifExists);
        FounderBannerDao.dropTable(db, ifExists);
        FoundArticleItemDao.dropTable(db, ifExists);
        DeviceTypeCategoryDao.dropTable(db, ifExists);
        DeviceCategoryDao.dropTable(db, ifExists);
        DeviceBindCategoryDao.dropTable(db, ifExists);
    }

    /** WARNING: Drops all tables on upgrade: use for development only. */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A brand-new database has no tables, so no existence check is needed.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every table and its rows are dropped before recreation, so no data survives a
            // version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // The DAO classes registered here must match the tables created above, or a session would
        // lack a DAO for a table.
        registerDaoClass(ProductDao.class);
        registerDaoClass(ProductCategoryDao.class);
        registerDaoClass(FounderBannerDao.class);
        registerDaoClass(FoundArticleItemDao.class);
        registerDaoClass(DeviceTypeCategoryDao.class);
        registerDaoClass(DeviceCategoryDao.class);
        registerDaoClass(DeviceBindCategoryDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities per session, so loading the same key twice returns the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}

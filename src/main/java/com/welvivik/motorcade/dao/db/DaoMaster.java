/*
 * Defines schema version 1 of the local database and ties the three DAOs together. The constructor
 * registers each DAO class so that newSession can build a DaoSession from the shared config map.
 * The static helpers create or drop all three tables in one call. OpenHelper creates the tables
 * when the database file is new; DevOpenHelper, which BaseDao uses, wipes and recreates them on
 * upgrade.
 */
package com.welvivik.motorcade.dao.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        Entity1Dao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
        UserMessageDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        Entity1Dao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
        UserMessageDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(Entity1Dao.class);
        registerDaoClass(UserBeanDao.class);
        registerDaoClass(UserMessageDao.class);
    }

    public DaoSession newSession() {
        // With Session scope each DaoSession caches loaded entities by key, so loading the same
        // row twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping first matters because onCreate uses plain CREATE TABLE, which fails on
            // tables that still exist; every stored row is lost on upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

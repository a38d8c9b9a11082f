/*
 * Holds one process-wide greenDAO session over motorcade.db; init opens it and getDaoSession hands
 * it out, returning null until init has run.
 */
package com.welvivik.motorcade.dao;

import android.content.Context;

import com.welvivik.motorcade.dao.db.DaoMaster;
import com.welvivik.motorcade.dao.db.DaoSession;

/**
 * 本地数据库（greenDAO）的会话，应用启动时 init
 */
public class BaseDao {
    private static final String DB_NAME = "motorcade.db";

    private static DaoSession daoSession;

    public static void init(Context context) {
        if (daoSession != null) {
            // The previous session's database is closed first, so init can run again without
            // leaving the old connection open.
            daoSession.getDatabase().close();
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}

/*
 * Maps UserMessage to the 18-column USER_MESSAGE table for greenDAO. createTable and dropTable
 * manage the table. bindValues turns an entity into statement parameters, and readEntity turns a
 * cursor row back into an entity. updateKeyAfterInsert copies the generated row id onto the
 * entity. Four columns are NOT NULL and come from primitive fields; the key and every TEXT column
 * may be NULL and come from nullable fields. Properties, the SQL column order, the bind indexes
 * and the cursor offsets must stay in one order, or values land in the wrong columns.
 */
package com.welvivik.motorcade.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvivik.motorcade.dao.beans.UserMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_MESSAGE".
 */
public class UserMessageDao extends AbstractDao<UserMessage, Long> {

    public static final String TABLENAME = "USER_MESSAGE";

    /**
     * Properties of entity UserMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–17 follow the field order of UserMessage and the column order of CREATE
         * TABLE; each bind index is the ordinal plus 1, and each cursor index is offset plus the
         * ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * boolean.class with an INTEGER NOT NULL column means the flag is stored as 1 or 0.
         */
        public final static Property HasRead = new Property(2, boolean.class, "hasRead", false, "HAS_READ");
        public final static Property MsgNum = new Property(3, int.class, "msgNum", false, "MSG_NUM");
        public final static Property CreatedDate = new Property(4, long.class, "createdDate", false, "CREATED_DATE");
        public final static Property SevTime = new Property(5, long.class, "sevTime", false, "SEV_TIME");
        public final static Property PushShowType = new Property(6, String.class, "pushShowType", false, "PUSH_SHOW_TYPE");
        public final static Property CarId = new Property(7, String.class, "carId", false, "CAR_ID");
        public final static Property CarNumber = new Property(8, String.class, "carNumber", false, "CAR_NUMBER");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Extra = new Property(11, String.class, "extra", false, "EXTRA");
        public final static Property CarCondition = new Property(12, String.class, "carCondition", false, "CAR_CONDITION");
        public final static Property Position = new Property(13, String.class, "position", false, "POSITION");
        public final static Property MainDriverName = new Property(14, String.class, "mainDriverName", false, "MAIN_DRIVER_NAME");
        public final static Property MainDriverPhone = new Property(15, String.class, "mainDriverPhone", false, "MAIN_DRIVER_PHONE");
        public final static Property SubDriverName = new Property(16, String.class, "subDriverName", false, "SUB_DRIVER_NAME");
        public final static Property SubDriverPhone = new Property(17, String.class, "subDriverPhone", false, "SUB_DRIVER_PHONE");
    }

    public UserMessageDao(DaoConfig config) {
        super(config);
    }

    public UserMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "USER_MESSAGE" and does
        // nothing if the table exists; with false an existing table makes it fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HAS_READ, MSG_NUM, CREATED_DATE and SEV_TIME are NOT NULL because their fields are
        // primitives, which always have a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" TEXT ," +
                "\"HAS_READ\" INTEGER NOT NULL ," +
                "\"MSG_NUM\" INTEGER NOT NULL ," +
                "\"CREATED_DATE\" INTEGER NOT NULL ," +
                "\"SEV_TIME\" INTEGER NOT NULL ," +
                "\"PUSH_SHOW_TYPE\" TEXT ," +
                "\"CAR_ID\" TEXT ," +
                "\"CAR_NUMBER\" TEXT ," +
                "\"TITLE\" TEXT ," +
                "\"CONTENT\" TEXT ," +
                "\"EXTRA\" TEXT ," +
                "\"CAR_CONDITION\" TEXT ," +
                "\"POSITION\" TEXT ," +
                "\"MAIN_DRIVER_NAME\" TEXT ," +
                "\"MAIN_DRIVER_PHONE\" TEXT ," +
                "\"SUB_DRIVER_NAME\" TEXT ," +
                "\"SUB_DRIVER_PHONE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_MESSAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMessage entity) {
        // Statements are reused, so bindings are cleared first; each skipped null field is then
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so that AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // true binds 1 and false binds 0; readEntity reverses this with a non-zero test.
        stmt.bindLong(3, entity.isHasRead() ? 1L : 0L);
        // The primitive fields are bound unconditionally, so a message that never set them stores
        // 0, which satisfies the NOT NULL constraints.
        stmt.bindLong(4, entity.getMsgNum());
        stmt.bindLong(5, entity.getCreatedDate());
        stmt.bindLong(6, entity.getSevTime());
        // From here on each string is bound only when non-null, at its ordinal plus 1, e.g.
        // pushShowType (ordinal 6) at parameter 7.
        String pushShowType = entity.getPushShowType();
        if (pushShowType != null) {
            stmt.bindString(7, pushShowType);
        }
        String carId = entity.getCarId();
        if (carId != null) {
            stmt.bindString(8, carId);
        }
        String carNumber = entity.getCarNumber();
        if (carNumber != null) {
            stmt.bindString(9, carNumber);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
        String carCondition = entity.getCarCondition();
        if (carCondition != null) {
            stmt.bindString(13, carCondition);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(14, position);
        }
        String mainDriverName = entity.getMainDriverName();
        if (mainDriverName != null) {
            stmt.bindString(15, mainDriverName);
        }
        String mainDriverPhone = entity.getMainDriverPhone();
        if (mainDriverPhone != null) {
            stmt.bindString(16, mainDriverPhone);
        }
        String subDriverName = entity.getSubDriverName();
        if (subDriverName != null) {
            stmt.bindString(17, subDriverName);
        }
        String subDriverPhone = entity.getSubDriverPhone();
        if (subDriverPhone != null) {
            stmt.bindString(18, subDriverPhone);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMessage entity) {
        // Wraps the raw SQLite statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserMessage readEntity(Cursor cursor, int offset) {
        UserMessage entity = new UserMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserMessage entity, int offset) {
        // Each field is read at offset + ordinal; with offset 0, TITLE (ordinal 9) comes from
        // cursor column 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setHasRead(cursor.getShort(offset + 2) != 0);
        // MSG_NUM, CREATED_DATE and SEV_TIME are NOT NULL, so they are read directly without an
        // isNull check.
        entity.setMsgNum(cursor.getInt(offset + 3));
        entity.setCreatedDate(cursor.getLong(offset + 4));
        entity.setSevTime(cursor.getLong(offset + 5));
        // Each nullable TEXT column maps NULL to a null field, so a missing value stays distinct
        // from an empty string.
        entity.setPushShowType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCarId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCarNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtra(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCarCondition(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPosition(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMainDriverName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMainDriverPhone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSubDriverName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSubDriverPhone(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserMessage entity, long rowId) {
        // Writing the row id back lets getKey and hasKey see the entity as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMessage entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(UserMessage entity) {
        // Requires a non-null entity; a null id means it has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps Entity1 to the one-column ENTITY1 table for greenDAO. The static methods create and drop
 * the table. bindValues writes an entity into a statement, and readEntity and readKey read a
 * cursor row back. updateKeyAfterInsert stores the generated key on the entity, and getKey and
 * hasKey report it.
 */
package com.welvivik.motorcade.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvivik.motorcade.dao.beans.Entity1;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ENTITY1".
 */
public class Entity1Dao extends AbstractDao<Entity1, Long> {

    public static final String TABLENAME = "ENTITY1";

    /**
     * Properties of entity Entity1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes _id both the first column and the entity key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public Entity1Dao(DaoConfig config) {
        super(config);
    }

    public Entity1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ENTITY1" and
        // does nothing when the table exists; with false, an existing table makes it fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY1\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY1\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Entity1 entity) {
        // Statements are reused, so bindings are cleared first: a null id must leave parameter 1
        // NULL, letting AUTOINCREMENT choose the key, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Entity1 entity) {
        // Wraps the raw SQLite statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity starts; a NULL key gives null rather than
        // 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Entity1 readEntity(Cursor cursor, int offset) {
        Entity1 entity = new Entity1();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Entity1 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(Entity1 entity, long rowId) {
        // Writing the SQLite row id back lets getKey and hasKey see the stored entity afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Entity1 entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(Entity1 entity) {
        // Requires a non-null entity; a null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps LogDataBean objects to rows of the log_content table, which has an auto-increment _id and a
 * text CONTENT column. The read methods turn cursor columns into entities; the bind methods fill
 * insert and update statements; and updateKeyAfterInsert copies the new row id back into the
 * entity.
 */
package cn.miderex.wz.commonLib.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.miderex.wz.commonLib.bean.db.LogDataBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class LogDataBeanDao extends org.greenrobot.greendao.AbstractDao<LogDataBean, Long> {

    public static final String TABLENAME = "log_content";

    public static class Properties {
        /**
         * The first number is the column's position. Id is column 0 and Content is column 1, which
         * matches the offset + 0 and offset + 1 reads below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }


    public LogDataBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists lets the create run again safely; DbHelper's upgrade passes true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means an insert with no bound id gets a new id that is larger than any id
        // used before.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    /**
     * 删除表
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    public Long readId(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; for example, with offset 3,
        // the id is read from column 3 and the content from column 4. A SQL NULL becomes a null
        // Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


    @Override
    public LogDataBean readEntity(Cursor cursor, int offset) {
        return readLogDataBean(cursor, offset);
    }

    /**
     * Builds a new entity from the cursor; the other readEntity overload refills an existing
     * entity instead.
     */
    public LogDataBean readLogDataBean(Cursor cursor, int offset) {
        LogDataBean entity = new LogDataBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LogDataBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Writes the public content field directly, since the code here uses no setter for it.
        entity.content = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogDataBean entity) {
        // Clearing first matters because null values are skipped below; without it, a reused
        // statement could keep the previous entity's id or content.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Binding positions start at 1: position 1 is _id and position 2 is CONTENT. Leaving
            // the id unbound on insert lets the database assign one.
            stmt.bindLong(1, id);
        }
        String content = entity.content;
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogDataBean entity) {
        // Does the same as the DatabaseStatement overload, for a raw Android statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.content;
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(LogDataBean entity, long rowId) {
        // Copies the database-assigned row id into the entity, so it has a key after insert; for
        // example, row 7 gives id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LogDataBean entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LogDataBean entity) {
        // Unlike getKey, this reads the id without a null check, so the entity itself must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table can be changed by update calls as well as inserted.
        return true;
    }

}

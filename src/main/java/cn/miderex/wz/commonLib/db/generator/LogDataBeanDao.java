package cn.miderex.wz.commonLib.db.generator;

import android.database.Cursor;

import cn.miderex.wz.commonLib.bean.db.LogDataBean;

import org.greenrobot.greendao.f;

/**
 * Maps LogDataBean to the log_content table: column 0 is _id and column 1 is CONTENT.
 */
public class LogDataBeanDao extends org.greenrobot.greendao.a_2<LogDataBean, Long> {

    public static final String TABLENAME = "log_content";

    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the cursor offsets below.
         */
        public final static f Id = new f(0, Long.class, "id", true, "_id");
        public final static f Content = new f(1, String.class, "content", false, "CONTENT");
    }


    public LogDataBeanDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        // With ifNotExists set to true, an existing table is left untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    /**
     * 删除表
     */
    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.a(sql);
    }

    @Override
    public Long c(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    public Long readId(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


    @Override
    public LogDataBean d(Cursor cursor, int offset) {
        LogDataBean entity = readLogDataBean(cursor, offset);
        return entity;
    }

    /**
     * Reads column offset+0 as id and offset+1 as content. For example, offset 2 reads columns 2
     * and 3.
     */
    public LogDataBean readLogDataBean(Cursor cursor, int offset) {
        LogDataBean entity = new LogDataBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }

}

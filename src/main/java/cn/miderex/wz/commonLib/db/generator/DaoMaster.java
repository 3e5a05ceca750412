/*
 * Defines the database schema, which is version 1 and holds the one log table. It opens DAO
 * sessions over a database and supplies the static create and drop steps that the open helper runs
 * on creation and that DbHelper runs on upgrade.
 */
package cn.miderex.wz.commonLib.db.generator;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        // The schema version here must equal the one passed in DevOpenHelper, or the stored
        // version and the code's version would disagree.
        super(db, 1);
        // Registers the DAO's configuration in daoConfigMap, which each new session later copies.
        registerDaoClass(LogDataBeanDao.class);
    }

    public DaoSession newSession() {
        // With a session-wide identity scope, loading the same row twice in one session returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 创建表
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        LogDataBeanDao.createTable(db, ifNotExists);
    }

    /**
     * 删除表
     */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        LogDataBeanDao.dropTable(db, ifExists);
    }

    /**
     * Creates the tables when the database file is first made; subclasses such as DbHelper supply
     * the upgrade behaviour.
     */
    public static abstract class DevOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, 1);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // Passes false, so this plain CREATE TABLE would fail if the table already existed; it
            // runs only on a fresh database.
            createAllTables(db, false);
        }
    }
}

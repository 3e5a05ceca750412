package cn.miderex.wz.commonLib.db.generator;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.b_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Registers every DAO; createAllTables and dropAllTables must cover the same DAOs.
 */
public class DaoMaster extends b_2 {

    public DaoMaster(org.greenrobot.greendao.a.a_2 db) {
        // Schema version 1; keep it equal to the version in DevOpenHelper.
        super(db, 1);
        a(LogDataBeanDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(a, IdentityScopeType.Session, c);
    }

    /**
     * 创建表
     */
    public static void createAllTables(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        LogDataBeanDao.createTable(db, ifNotExists);
    }

    /**
     * 删除表
     */
    public static void dropAllTables(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        LogDataBeanDao.dropTable(db, ifExists);
    }

    public static abstract class DevOpenHelper extends org.greenrobot.greendao.a.b {
        public DevOpenHelper(Context context, String name) {
            // Keep this version equal to the one passed in the DaoMaster constructor.
            super(context, name, 1);
        }

        @Override
        public void a(org.greenrobot.greendao.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            createAllTables(db, false);
        }
    }
}

/*
 * Hands out one shared DaoMaster and one shared DaoSession, each created lazily on first request
 * from the helper's writable database. Both getters lock on the class, so concurrent first calls
 * build each object once.
 */
package cn.miderex.wz.commonLib.db;

import cn.miderex.wz.WZApplication;
import cn.miderex.wz.commonLib.db.generator.DaoMaster;
import cn.miderex.wz.commonLib.db.generator.DaoSession;

public class DbManager {

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static DaoMaster getDaoMaster() {
        synchronized (DbManager.class) {

            if (daoMaster == null) {
                // Uses the application instance as the context, so callers need not pass one.
                DbHelper helper = DbHelper.getInstance(WZApplication.Companion.getInstance());
                daoMaster = new DaoMaster(helper.getWritableDb());
            }
        }
        return daoMaster;
    }


    public static DaoSession getDaoSession() {
        synchronized (DbManager.class) {

            if (daoSession == null) {
                // Calls getDaoMaster while already holding the same class lock; this is allowed
                // because Java monitors are re-entrant.
                daoSession = getDaoMaster().newSession();
            }
        }
        return daoSession;
    }


}

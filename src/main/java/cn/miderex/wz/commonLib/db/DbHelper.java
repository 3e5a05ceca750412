/*
 * Opens the app's database file and keeps one helper for the whole process, built lazily through a
 * holder class. On a schema version change it drops and recreates every table, so stored rows are
 * lost.
 */
package cn.miderex.wz.commonLib.db;

import android.content.Context;

import cn.miderex.wz.commonLib.db.generator.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbHelper extends DaoMaster.DevOpenHelper {

    // 单例
    private static class SingletonHolder {
        /**
         * Built the first time getInstance reads this holder, after appContext has been assigned
         * in that same call.
         */
        private static DbHelper instance = new DbHelper();
    }

    /**
     * Only the first non-null context is kept; contexts passed in later calls are ignored.
     */
    private static Context appContext;

    private DbHelper() {
        super(appContext, "weizhuan-db");
    }

    /**
     * If the first call passes null, the helper is built with a null context, and later calls
     * cannot replace it.
     */
    public static DbHelper getInstance(Context context) {
        if(appContext == null){
            appContext = context;
        }
        return SingletonHolder.instance;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // 版本不一致，即删表重建
        if (oldVersion != newVersion) {
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
        }
    }
}

package cn.miderex.wz.commonLib;

import android.app.Application;
import android.content.Context;

public class Boom {
    private static Application app;

    /**
     * Returns null until init has been called.
     */
    public static Context getAppContext(){
        return app;
    }

    public static int getBuildType(){
        // Always returns 0 in this class, whatever the build.
        return 0;
    }

    public static void init(Application application){
        app = application;
    }

}

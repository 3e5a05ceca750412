package cn.miderex.wz.nativePowerModel

import android.content.Context

abstract class NativeModuleBase(context: Context) {
    private var appContext = context;

    fun getContext(): Context {
        return appContext
    }
}

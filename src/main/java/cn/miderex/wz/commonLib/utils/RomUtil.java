package cn.miderex.wz.commonLib.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * 系统 ROM 与权限模型判断，供 PermissionUtil 决定是否检查 AppOps
 */
public class RomUtil {

    /**
     * 自带权限管理（AppOps 与运行时授权分开记录）的厂商 ROM
     */
    private static final String[] CUSTOM_ROMS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu"};

    /**
     * 是否为自带权限管理的厂商 ROM，按 Build.MANUFACTURER / Build.BRAND 判断
     */
    public static boolean checkRom() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String rom : CUSTOM_ROMS) {
            if (manufacturer.contains(rom) || brand.contains(rom)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为运行时权限模型：系统为 6.0 及以上，且应用的 targetSdkVersion 也在 6.0 及以上
     */
    public static boolean checkPermissionState(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    /**
     * 是否跳过 AppOps 检查：原生 ROM 在 6.0 及以上时运行时授权即代表实际权限，无需再查 AppOps
     */
    public static boolean isOpCheckBypassed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkRom();
    }
}

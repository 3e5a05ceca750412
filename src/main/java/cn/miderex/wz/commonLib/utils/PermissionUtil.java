/*
 * Checks runtime permissions, optionally also requiring the AppOps mode for the permission to be
 * allowed. Static maps pair six permissions with AppOps operation names and display labels. The
 * static fields call RomUtil when the class loads, so loading it needs the application instance to
 * exist already.
 */
package cn.miderex.wz.commonLib.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import cn.miderex.wz.WZApplication;

import java.util.HashMap;

public class PermissionUtil {

    private static boolean romFlag = RomUtil.checkRom();
    private static boolean permissionFlag = RomUtil.checkPermissionState(WZApplication.Companion.getInstance());
    /**
     * Of these flags only bypassFlag is read here; when true, checkOp skips AppOps entirely.
     */
    private static boolean bypassFlag = RomUtil.isOpCheckBypassed();

    /**
     * checkOp throws for any permission that is not a key here.
     */
    private static HashMap<String, String> permissionOpNames = new HashMap<>();
    /**
     * Display labels per permission; both storage permissions share one label.
     */
    private static HashMap<String, String> permissionLabels = new HashMap<>();

    static {
        permissionOpNames.put (Manifest.permission.ACCESS_COARSE_LOCATION, "android:coarse_location");
        permissionOpNames.put (Manifest.permission.READ_PHONE_STATE, "android:read_phone_state");
        permissionOpNames.put (Manifest.permission.WRITE_EXTERNAL_STORAGE, "android:write_external_storage");
        permissionOpNames.put (Manifest.permission.READ_EXTERNAL_STORAGE, "android:read_external_storage");
        permissionOpNames.put (Manifest.permission.CAMERA, "android:camera");
        permissionOpNames.put (Manifest.permission.READ_CONTACTS, "android:read_contacts");

        permissionLabels.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位权限");
        permissionLabels.put(Manifest.permission.READ_PHONE_STATE, "获取手机状态权限");
        permissionLabels.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
        permissionLabels.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限");
        permissionLabels.put(Manifest.permission.CAMERA, "相机权限");
        permissionLabels.put(Manifest.permission.READ_CONTACTS, "通讯录权限");
    }

    /**
     * A granted status is required. After that, a bypass or an API level below KitKat is enough;
     * otherwise AppOps must report MODE_ALLOWED. A failing AppOps call counts as allowed.
     */
    public static boolean checkOp(int status, String permission) {

        if (status != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (bypassFlag) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) WZApplication.Companion.getInstance().getSystemService(Context.APP_OPS_SERVICE);
            String op = permissionOpNames.get(permission);
            int mode = 0;
            if (TextUtils.isEmpty(op)) {
                // Thrown outside the try below, so it reaches the caller; through checkPermission
                // it is caught and becomes false.
                throw new RuntimeException("不在监控权限池，请先添加！！！");
            }
            try {
                mode = appOpsManager.checkOp(op, Process.myUid(), WZApplication.Companion.getInstance().getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            if (mode != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * 检查权限
     *
     * @param checkOp 是否同时检查AppOps
     * @return true if has this permission
     */
    public static boolean checkPermission(Context context, String permission, boolean checkOp) {
        // With checkOp false only the grant status counts; any exception gives false.
        int status;
        try {
            status = androidx.core.content.ContextCompat.checkSelfPermission(context, permission);

            if (checkOp) {
                return checkOp(status, permission);
            }

            if (status == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}

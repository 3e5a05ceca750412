package cn.miderex.wz.commonLib.location;

public class SohuLocationUtil {

    static {
        // The native library loads when this class is first initialized. If it is missing, that
        // first use fails with UnsatisfiedLinkError.
        System.loadLibrary("GNaviMapex");
    }

    public static native int f();

    public static native String e(String url);

    public static native String d(String pathName);
}

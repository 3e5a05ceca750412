package cn.miderex.wz.commonLib.store;

/**
 * 保存服务器返回的客户端 IP（ApiClient 获取 IP 与时间后写入）
 */
public class StringStore {

    private static volatile String value = "";

    public static void setValue(String newValue) {
        value = newValue;
    }

    public static String getValue() {
        return value;
    }
}

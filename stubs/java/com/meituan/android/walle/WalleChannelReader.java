// Stand-in for Meituan's Walle channel reader (com.meituan.android.walle), which no registry
// serves. The channel's place is this stand-in's own convention, not Walle's signing block: a
// zip entry "META-INF/channel" in the installed APK whose first line is the channel name.
package com.meituan.android.walle;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WalleChannelReader {

    static final String CHANNEL_ENTRY = "META-INF/channel";

    /**
     * 读安装包里的渠道；安装包不存在或没有渠道时返回 null
     */
    public static ChannelInfo getChannelInfo(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        try (ZipFile apk = new ZipFile(apkPath)) {
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return null;
            }
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(apk.getInputStream(entry), "UTF-8"))) {
                String channel = reader.readLine();
                return channel == null || channel.trim().isEmpty() ? null : new ChannelInfo(channel.trim());
            }
        } catch (IOException e) {
            return null;
        }
    }
}

// Stand-in for Meituan's Walle channel reader (com.meituan.android.walle), which no registry
// serves: the channel found in the installed APK.
package com.meituan.android.walle;

public class ChannelInfo {

    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}

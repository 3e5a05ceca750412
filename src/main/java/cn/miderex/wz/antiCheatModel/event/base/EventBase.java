package cn.miderex.wz.antiCheatModel.event.base;

import cn.miderex.wz.WZApplication;
import cn.miderex.wz.antiCheatModel.encode.NanoSerializer;
import cn.miderex.wz.commonLib.device.DeviceIdHelper;
import cn.miderex.wz.commonLib.utils.ServerTimeUtils;

import com.miderex.wz.proto.rawlog.nano.Log;
import com.miderex.wz.proto.rawlog.nano.LogTime;
import com.miderex.wz.proto.rawlog.nano.UID;

import java.io.IOException;

/**
 * 一条待上传的事件日志：建好事件类型、时间与 DID，其余部分由各事件填写。
 */
public class EventBase {

    protected final Log log;

    /**
     * Times are whole seconds: phone is this device's clock, submit the server-synced clock.
     */
    public EventBase(int event) {
        log = new Log();
        log.event = event;
        log.logTime = new LogTime();
        log.logTime.phone = (int) (System.currentTimeMillis() / 1000);
        log.logTime.submit = (int) (ServerTimeUtils.getServerTimeMillis() / 1000);
        log.uid = new UID();
        log.uid.did = DeviceIdHelper.INSTANCE.getDeviceKey(WZApplication.Companion.getInstance());
    }

    public Log getLog() {
        return log;
    }

    /**
     * The log with its varint length prefix (NanoSerializer), the same form each entry of a
     * resent batch has. Returns null when the log cannot be written; uploadLog then sends nothing.
     */
    public byte[] toBytes() {
        try {
            return NanoSerializer.toDelimitedByteArray(log);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

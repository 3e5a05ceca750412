package cn.miderex.wz.antiCheatModel.event;

import cn.miderex.wz.antiCheatModel.event.base.EventBase;

import com.miderex.wz.proto.rawlog.nano.Click;
import com.miderex.wz.proto.rawlog.nano.Wearn;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 点击事件，经 H5 日志接口以参数表上传。
 */
public class ClickDetailEvent extends EventBase {

    private final int element;
    private final String code;

    /**
     * @param element 被点击的元素（Wearn 的元素标识，如 SHARE_CLICK）
     * @param code    点击的具体项，如分享平台码
     */
    public ClickDetailEvent(int element, String code) {
        super(Wearn.CLICK);
        log.click = new Click();
        this.element = element;
        this.code = code;
    }

    /**
     * The H5 log's parameters: the log's event, phone time and DID, then the clicked element and
     * item. All values are strings.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("event", String.valueOf(log.event));
        map.put("time", String.valueOf(log.logTime.phone));
        map.put("did", log.uid.did);
        map.put("element", String.valueOf(element));
        map.put("code", code);
        return map;
    }
}

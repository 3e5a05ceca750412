package cn.miderex.wz.antiCheatModel;

import cn.miderex.wz.antiCheatModel.encode.LogUploader;
import cn.miderex.wz.antiCheatModel.event.ClickDetailEvent;

import com.miderex.wz.proto.rawlog.nano.Wearn;

/**
 * 用户行为上报
 */
public class BehaviorInstance {

    public static final BehaviorInstance instance = new BehaviorInstance();

    private BehaviorInstance() {
    }

    /**
     * 上报分享面板的点击
     *
     * @param code 平台码（ShareHelper.getPlatformCode）
     */
    public void reportShareClick(String code) {
        ClickDetailEvent event = new ClickDetailEvent(Wearn.SHARE_CLICK, code);
        LogUploader.getInstance(false).uploadMap(event, null);
    }
}

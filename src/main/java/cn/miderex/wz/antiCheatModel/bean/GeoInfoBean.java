package cn.miderex.wz.antiCheatModel.bean;

import java.io.Serializable;

/**
 * Serializable, so instances can be passed between components as a whole; every field is public
 * and may be left unset.
 */
public class GeoInfoBean implements Serializable {
    public String latitude;
    public String longitude;
    public String adCode;
    public String baCenterPoint;
    public String baName;
    public long ts;
    public String city;
    public String aoiName;
    public String aoiId;
    public String cityCode;
    public String accuracy;
    public String aoiCenterPoint;
    public String aoiCode;
    /**
     * Set by whoever fills the bean; nothing here changes it.
     */
    public boolean hasInited;
}

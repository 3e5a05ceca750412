package cn.miderex.wz.commonLib.mvp;

/**
 * V must be an activity whose presenter type refers back to V, mirroring the bound on
 * InnerActivity.
 */
public abstract class Presenter<V extends InnerActivity<? extends Presenter<? extends V>>> {
}

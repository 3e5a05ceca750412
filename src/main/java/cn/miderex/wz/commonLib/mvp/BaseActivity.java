package cn.miderex.wz.commonLib.mvp;

import android.os.Bundle;
import android.view.View;

import cn.miderex.wz.R;
import cn.miderex.wz.commonLib.h.ScreenAdapter;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public abstract class BaseActivity extends InnerActivity<ActivityPresenter> {

    protected abstract int getLayoutId();

    protected abstract ActivityPresenter createPresenter();

    private HashMap viewCache;

    private ActivityPresenter presenter;

    protected final ActivityPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This must run before super.onCreate, so the screen adaptation is in place before any
        // views are inflated.
        if (isImmersionEnabled()) {
            ScreenAdapter.INSTANCE.adapt(this);
        }
        super.onCreate(savedInstanceState);

        this.setContentView(getLayoutId());

        setupImmersionBar();

        // createPresenter may return null. The presenter is then neither attached nor initialized,
        // and getPresenter() returns null.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }

        if (presenter != null) {
            presenter.initialize();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached after super.onDestroy and must not touch views from here on.
        super.onDestroy();

        if (null != presenter) {
            presenter.detachView();
        }
    }

    protected final boolean isImmersionEnabled() {
        return false;
    }

    protected final void setupImmersionBar() {

        // reset() clears bar settings left over from earlier calls before these are applied.
        ImmersionBar.with(this)  // 沉浸式状态栏
                .reset()
                .navigationBarEnable(false)
                .statusBarColor(R.color.colorPrimaryDark)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();    //所有子类都将继承这些相同的属性;

    }

    @Override
    public View getView(int viewId) {
        // Views are cached by id. A null from findViewById is stored but reads back as absent, so
        // a missing view is looked up again on every call.
        if(viewCache == null) {
            viewCache = new HashMap();
        }

        View resultView = (View)viewCache.get(viewId);
        if(resultView == null) {
            resultView = this.findViewById(viewId);
            viewCache.put(viewId, resultView);
        }

        return resultView;
    }

}

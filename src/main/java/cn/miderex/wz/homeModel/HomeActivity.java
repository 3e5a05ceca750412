/*
 * Home screen activity. It takes its layout from getLayoutId, gets a new HomePresenter through
 * createPresenter, and finds child views through getView, which keeps its own view cache.
 */
package cn.miderex.wz.homeModel;

import android.view.View;

import cn.miderex.wz.R;
import cn.miderex.wz.commonLib.mvp.ActivityPresenter;

import java.util.HashMap;

public final class HomeActivity
        extends HomeContract.IHomeView {
    private HashMap viewCache;

    /**
     * Looks up each id once with findViewById and caches the result by boxed id. A null result is
     * also stored, but it fails the null check, so that id is looked up again on every call.
     */
    @Override
    public View getView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId),view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    protected HomeContract.HomePresenterBase createHomePresenter() {
        return new HomePresenter();
    }

    @Override
    public ActivityPresenter createPresenter() {
        return this.createHomePresenter();
    }


}

/*
 * Groups the home screen's base types. IHomeView is a BaseActivity that caches views by id, and
 * HomePresenterBase is an ActivityPresenter with no added members.
 */
package cn.miderex.wz.homeModel;

import android.view.View;

import cn.miderex.wz.commonLib.mvp.ActivityPresenter;
import cn.miderex.wz.commonLib.mvp.BaseActivity;

import java.util.HashMap;

public interface HomeContract {

    abstract class IHomeView extends BaseActivity {
        private HashMap viewCache;

        @Override
        public View getView(int viewId) {
            if(this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            // The map is created on first use. A null lookup result is stored too, but it still
            // triggers a fresh findViewById on the next call.
            View view = (View)this.viewCache.get(Integer.valueOf(viewId));
            if(view == null) {
                view = this.findViewById(viewId);
                this.viewCache.put(Integer.valueOf(viewId),view);
            }

            return view;
        }
    }

    abstract class HomePresenterBase extends ActivityPresenter {
    }

}

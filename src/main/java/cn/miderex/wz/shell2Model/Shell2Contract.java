package cn.miderex.wz.shell2Model;

import android.webkit.WebView;

import cn.miderex.wz.commonLib.mvp.ActivityPresenter;
import cn.miderex.wz.commonLib.mvp.BaseActivity;
import cn.miderex.wz.commonLib.views.UINavigation;

/**
 * Groups the second shell's view and presenter types.
 */
public interface Shell2Contract {

    abstract class IShell2View extends BaseActivity {

        public abstract WebView getWebView();

        public abstract UINavigation getNavigationBar();
    }

    abstract class IShell2Presenter extends ActivityPresenter {

        public abstract void bindView();

        /**
         * @return true when the web view went back in its history
         */
        public abstract boolean handleBackPress();

        @Override
        public void initialize() {
            bindView();
        }
    }
}

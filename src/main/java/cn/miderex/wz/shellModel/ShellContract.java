package cn.miderex.wz.shellModel;

import android.content.Intent;
import android.view.View;

import cn.miderex.wz.commonLib.mvp.ActivityPresenter;
import cn.miderex.wz.commonLib.mvp.BaseActivity;
import cn.miderex.wz.commonLib.views.CommonWebView;
import cn.miderex.wz.shellModel.views.RefreshBtn;

/**
 * Groups the shell view and presenter types.
 */
public interface ShellContract {

    abstract class IShellView extends BaseActivity {

        /**
         * The splash image that fades out once the shell is ready.
         */
        public abstract View getSplashView();

        public abstract void removeSplashView();

        public abstract void showTipsView();

        public abstract void hideTipsView();

        public abstract CommonWebView getWebView();

        public abstract RefreshBtn getRefreshButton();

        public abstract void loadUrl(String url);

        /**
         * Returns the URL a push asked for, once; later calls give null.
         */
        public abstract String consumePushUrl();
    }

    interface IShellPresenter {

        void onActivityResult(Integer requestCode, Integer resultCode, Intent data);

        /**
         * @return true when the back key was used up (the web view went back)
         */
        boolean handleBack();

        void onBackground();

        void onViewReady();
    }

    abstract class BasePresenter extends ActivityPresenter implements IShellPresenter {

        /**
         * The attached view, or null once it is gone.
         */
        public BaseActivity getActivity() {
            return getView();
        }

        public abstract void onBegin();

        @Override
        public void initialize() {
            onBegin();
        }
    }
}

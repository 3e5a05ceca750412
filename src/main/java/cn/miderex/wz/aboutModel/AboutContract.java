package cn.miderex.wz.aboutModel;

import android.widget.TextView;

import cn.miderex.wz.commonLib.mvp.ActivityPresenter;
import cn.miderex.wz.commonLib.mvp.BaseActivity;
import cn.miderex.wz.commonLib.views.UINavigation;
import cn.miderex.wz.commonLib.views.UISettingList;

/**
 * Groups the about view and presenter base types.
 */
public interface AboutContract {

    abstract class IAboutView extends BaseActivity {

        public abstract TextView getTitleView();

        public abstract UINavigation getNavigation();

        public abstract UISettingList getSettingList();
    }

    abstract class Presenter extends ActivityPresenter {
    }
}

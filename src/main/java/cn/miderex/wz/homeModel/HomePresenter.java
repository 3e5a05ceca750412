/*
 * The concrete home presenter; its initialize hook does nothing.
 */
package cn.miderex.wz.homeModel;

public final class HomePresenter
        extends HomeContract.HomePresenterBase {

    @Override
    public void initialize() {
    }
}

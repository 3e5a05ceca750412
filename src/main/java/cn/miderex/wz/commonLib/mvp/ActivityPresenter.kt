/*
 * Keeps its view only weakly, so view is null before attachView, after detachView, or once the
 * activity is collected.
 */
package cn.miderex.wz.commonLib.mvp

import java.lang.ref.WeakReference

abstract class ActivityPresenter : Presenter<BaseActivity>() {
    private var viewRef: WeakReference<BaseActivity>? = null

    fun attachView(view: BaseActivity) {
        viewRef = WeakReference(view)
    }

    val view: BaseActivity?
        get() = if (viewRef == null) null else viewRef!!.get()

    fun detachView() {
        viewRef = null
    }

    abstract fun initialize()
}

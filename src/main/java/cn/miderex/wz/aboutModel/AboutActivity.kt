/*
 * Hosts the about screen, supplying the layout, an `AboutPresenter`, and the version label,
 * navigation bar and settings list found by id. The presenter reads these views through the
 * getters to fill them and attach listeners.
 */
package cn.miderex.wz.aboutModel

import android.content.Context
import android.content.Intent
import android.widget.TextView
import cn.miderex.wz.R
import cn.miderex.wz.aboutModel.AboutContract.IAboutView
import cn.miderex.wz.commonLib.views.UINavigation
import cn.miderex.wz.commonLib.views.UISettingList

/**
 * FileName: AboutActivity
 * Descrption: 关于
 */
class AboutActivity : IAboutView() {

  override fun getLayoutId() = R.layout.activity_about

  override fun createPresenter() = AboutPresenter()

  companion object ActivityStarter {
    /**
     * 启动关于页面
     *
     * @param context 启动者
     */
    fun start(context: Context?) {
      // A null context is ignored without starting anything.
      if (context == null) return

      context.startActivity(Intent(context, AboutActivity::class.java))
    }
  }

  override fun getTitleView(): TextView {
    return findViewById(R.id.version_number)
  }

  override fun getNavigation(): UINavigation {
    return findViewById(R.id.navigation_bar)
  }

  override fun getSettingList(): UISettingList {
    return findViewById(R.id.about_list)
  }
}

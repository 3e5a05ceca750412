/*
 * Drives the about screen. `initialize` wires the back button, shows the version name and builds a
 * two-row settings list. Tapping the privacy row opens the agreement URL; tapping the update row
 * fetches update info. `UpdateCheckCallback` compares the server version with the installed
 * `versionCode`. It then offers a download-and-install dialog or shows a toast for being up to
 * date, a bad response or a network failure.
 */
package cn.miderex.wz.aboutModel

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import cn.miderex.wz.R
import cn.miderex.wz.WZApplication
import cn.miderex.wz.aboutModel.AboutContract.IAboutView
import cn.miderex.wz.commonLib.bean.UpdateInfoResp
import cn.miderex.wz.commonLib.config.ServerConfig
import cn.miderex.wz.commonLib.download.ApkDownloader
import cn.miderex.wz.commonLib.g.ResultCallback
import cn.miderex.wz.commonLib.installer.ApkInstaller
import cn.miderex.wz.commonLib.net.ApiClient
import cn.miderex.wz.commonLib.utils.CharSequenceUtils
import cn.miderex.wz.commonLib.utils.DebouncedClickListener
import cn.miderex.wz.commonLib.views.UISettingItem
import cn.miderex.wz.commonLib.views.UISettingList
import cn.miderex.wz.shell2Model.Shell2Activity
import java.io.File

/**
 * FileName: AboutPresenter
 * Descrption: 关于
 */
open class AboutPresenter : AboutContract.Presenter() {

  /**
   * Row tags; the click listener compares each tapped `UISettingItem`'s tag with these values.
   */
  private val privacyTag = 1
  private val updateTag = 2

  /**
   * 点击关闭页面
   */
  internal class CloseClickListener(private val aboutView: IAboutView) : View.OnClickListener {

    override fun onClick(v: View) {
      aboutView.finish()
    }
  }

  //region 接口相关

  /**
   * 获取更新信息
   */
  private fun requestUpdateInfo(activity: Activity) {
    // The callback holds the activity so it can show dialogs and toasts.
    ApiClient.fetchUpdateInfo().subscribe(UpdateCheckCallback(activity))
  }

  /**
   * 版本更新信息请求回调
   */
  internal class UpdateCheckCallback(private val activity: Activity?) : ResultCallback<UpdateInfoResp>() {

    override fun onSuccess(response: UpdateInfoResp?) {
      // A null response or any non-zero `errorCode` gives the `request_error` toast.
      if (response != null && response.errorCode == 0) {
        try {
          val version = response.data?.updateVersion
          var desc: String? = activity?.resources?.getString(R.string.update_dialog_desc)
          // A non-empty server description replaces the default dialog text.
          if (!CharSequenceUtils.isEmpty(response.data?.updatedesc)) {
            desc = response.data?.updatedesc!!
          }
          // An empty version string shows nothing at all, neither dialog nor toast.
          if (!CharSequenceUtils.isEmpty(version)) {
            // A non-numeric version such as "1.2" throws here and is caught below, giving the
            // `request_error` toast.
            val newVer = Integer.parseInt(version!!)

            // Example: server "105" against installed 104 opens the dialog, while "104" against
            // 104 shows the up-to-date toast.
            if (newVer > WZApplication.instance!!.getVersionCode()) {
              // 需要更新
              val url = response.data?.updateUrl

              val context = activity!!
              val builder = AlertDialog.Builder(context)
              builder.setTitle(activity.resources?.getString(R.string.update_dialog_title))
                  .setMessage(desc)
                  .setPositiveButton(activity.resources?.getString(R.string.dialog_ok)) { dialog, which ->
                    ApkDownloader.download(context, url, object : ApkDownloader.DownloadCallback {
                      // Installation starts only when the downloader hands back a non-null file.
                      override fun onFinished(apk: File?) {
                        if (apk != null) {
                          ApkInstaller.installApk(context, apk)
                        }
                      }
                    })
                  }
                  .setNegativeButton(activity.resources?.getString(R.string.dialog_cancel), null).create().show()
            } else {
              val tips = activity?.resources?.getString(R.string.version_update_is_new)
              Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show()
            }
          }
        } catch (e: Exception) {
          val tips = activity?.resources?.getString(R.string.request_error)
          Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show()
        }

      } else {
        val tips = activity?.resources?.getString(R.string.request_error)
        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show()
      }
    }

    /**
     * Transport failures get `net_error`, kept apart from the server-side `request_error`.
     */
    override fun onFailure(error: String?) {
      val tips = activity?.resources?.getString(R.string.net_error)
      Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show()
    }
  }

  //endregion

  private fun bindClick(view: IAboutView) {
    view.getNavigation().setBackClickListener(CloseClickListener(view))
  }

  private fun showVersion(view: IAboutView) {
    val versionName = WZApplication.instance?.getVersionName()
    // A failed name lookup shows "V 1.0"; a null application instance shows "V null".
    view.getTitleView().text = "V $versionName"
  }

  private fun setupList(view: IAboutView) {
    val items = ArrayList<UISettingList.ItemData>()
    // Each block adds a row followed by a divider, so the update row comes first and the privacy
    // row second.
    run {
      val item = UISettingList.SettingEntry(updateTag,
          view.resources.getString(R.string.version_update), null, 1)
      items.add(item)
      items.add(UISettingList.DividerEntry())
    }
    run {
      val item = UISettingList.SettingEntry(privacyTag,
          view.resources.getString(R.string.privacy_contract), null, 1)
      items.add(item)
      items.add(UISettingList.DividerEntry())
    }
    val settingList = view.getSettingList()
    settingList.setItemData(items)

    settingList.setSettingItemClickListener(object : DebouncedClickListener() {

      override fun onThrottledClick(v: View) {
        // A null tag matches neither row and is ignored.
        val tag = (v as UISettingItem).tag
        if(tag==null){
          return
        }
        if (tag == privacyTag) {
          Shell2Activity.start(view, ServerConfig.agreementUrl)
        }else if(tag == updateTag){
          requestUpdateInfo(view)
        }
      }
    })
  }

  private fun setupPlaceholder(view: IAboutView) {

  }

  override fun initialize() {
    val view = view
    // When the view is not an `IAboutView`, nothing is set up.
    if (view is IAboutView) {
      bindClick(view)
      showVersion(view)
      setupList(view)
      setupPlaceholder(view)
    }
  }

}

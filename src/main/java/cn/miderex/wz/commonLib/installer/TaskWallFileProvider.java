package cn.miderex.wz.commonLib.installer;

import androidx.core.content.FileProvider;

/***
 * 使用FileProvider的ContentProvider
 */
public final class TaskWallFileProvider  extends FileProvider {

}

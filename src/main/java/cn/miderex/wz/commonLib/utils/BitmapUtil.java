package cn.miderex.wz.commonLib.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import cn.miderex.wz.WZApplication;

public class BitmapUtil {

    /***
     * decodeFile仅仅是解析图片文件，可以通过操作位图属性来缩放，inSampleSize（整型） 值必须是2的指数值，否则向下取整到最接近2的指数值。
     * @param url 本地地址
     */
    public static Bitmap decodeSampledBitmap(String url,float reqWidth,float reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        //该属性设置为true那么将不返回实际的bitmap对象,不分配其内存空间但是可以得到一些解码边界信息即图片大小信息,为false,那么将返回实际的bitmap对象
        options.inJustDecodeBounds = true;
        //节省内存
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // This first pass only fills outWidth and outHeight. It returns null and allocates no
        // pixels.
        BitmapFactory.decodeFile(url, options);
        options.inJustDecodeBounds = false;

        int sampleSize = 1;

        // A 4000x3000 image with reqWidth 1000 gives 4000/1000 = 4. A square image is sized by its
        // width.
        if(options.outWidth>=options.outHeight && options.outWidth>reqWidth){
            sampleSize = (int)(options.outWidth/reqWidth);
        }else if(options.outWidth<options.outHeight && options.outHeight>reqHeight){
            sampleSize = (int)(options.outHeight/reqHeight);
        }
        // A ratio below 1, such as 500/1000, truncates to 0 and is raised to 1.
        if (sampleSize <= 0 ) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(url,options);
    }


    /***
     * 将位图保存到相册显示
     * @param img  位图
     * @param title 将位图保存到相册的标题
     * @param update true 则通知相册更新数据,相册实时更新
     * @return String 保存到相册后图片的地址
     */
    public static String saveToGallery(Bitmap img, String title, boolean update) {
        // 把文件插入到系统图库
        String url = MediaStore.Images.Media.insertImage(WZApplication.Companion.getInstance().getContentResolver(), img,
                title, "");
        // 插入失败时返回 null，不再通知图库
        if(update && url != null) {
            // 通知图库更新
            WZApplication.Companion.getInstance().sendBroadcast(
                    new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse(url)));
        }
        // Returns null if the insert failed.
        return url;
    }

}

package cn.miderex.wz.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.miderex.wz.R;
import cn.miderex.wz.commonLib.f.QrCodeGenerator;
import cn.miderex.wz.commonLib.utils.DisplayUtil;

/**
 * 显示链接二维码的对话框，二维码中间是应用图标
 */
public class QRCodeDialog extends Dialog {

    public QRCodeDialog(Context context, String url) {
        super(context);
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(QrCodeGenerator.createQrCode(url, DisplayUtil.dpToPx(200), logo));
        setContentView(imageView);
        setCanceledOnTouchOutside(true);
    }
}

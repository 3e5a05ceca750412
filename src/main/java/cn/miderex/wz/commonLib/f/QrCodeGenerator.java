/*
 * Renders text as a square QR code bitmap with a logo drawn over its centre. The requested side
 * length sets logoSize to a tenth of it, and the logo is scaled to twice that. Each pixel comes
 * from the scaled logo inside the central square and from the QR module colour outside it. Null is
 * returned when encoding fails.
 */
package cn.miderex.wz.commonLib.f;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeGenerator {
    /**
     * Half the logo's side in pixels; this static value is overwritten by each call.
     */
    private static int logoSize = 50;

    public static Bitmap createQrCode(String data, int size, Bitmap logo) {
        try {

            logoSize = size / 10;

            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H gives the most error correction, which keeps the code readable with its
            // centre covered by the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            //生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size, hints);

            int codeWidth = matrix.getWidth();
            int codeHeight = matrix.getHeight();

            int halfW = codeWidth / 2;
            int halfH = codeHeight / 2;

            int width = matrix.getWidth();

            //logo图片缩放到边长为2倍logoSize
            Matrix m = new Matrix();
            // Scaling makes the logo exactly 2 * logoSize on each side; for size 300 that is 30 *
            // 2 = 60 pixels.
            float sx = (float) 2 * logoSize / logo.getWidth();
            float sy = (float) 2 * logoSize / logo.getHeight();
            m.setScale(sx, sy);
            //设置缩放信息
            //将logo图片按martix设置的信息缩放
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

            int[] pixels = new int[width * width];

            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    // The strict bounds cover offsets 1 to 2 * logoSize - 1 from the square's
                    // corner. With size 300 and a 300-pixel matrix, halfW is 150, so x runs from
                    // 121 to 179 and reads logo columns 1 to 59.
                    if (x > halfW - logoSize && x < halfW + logoSize && y > halfH - logoSize && y < halfH + logoSize) {
                        //该位置用于存放图片信息
                        //记录图片每个像素信息
                        pixels[y * codeWidth + x] = logo.getPixel(x - halfW + logoSize, y - halfH + logoSize);
                    } else {
                        if (matrix.get(x, y)) {
                            // Dark modules become opaque black and light ones opaque white, stored
                            // row by row with the matrix width as stride.
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}

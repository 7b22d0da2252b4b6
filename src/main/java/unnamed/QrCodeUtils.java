/*
 * Renders a QR code for a text as an ARGB bitmap with a logo drawn over its center.
 * createQrCodeWithLogo first has scaleLogo shrink the logo relative to the requested size, then
 * encodes the text with ZXing at exactly that width and height and fills a pixel array row by row:
 * logo pixels inside the centered box, black or white modules everywhere else.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 创建二维码，带图标的二维码
 */
public class QrCodeUtils {

    /**
     *
     * @param code_content 二维码字符串内容
     * @param width 宽
     * @param height 高
     * @param mBitmap 中间图标
     * @return
     */
    public static Bitmap createQrCodeWithLogo(final String code_content, final int width,
                                              final int height, final Bitmap mBitmap) {

        try {

            // The logo is scaled first because its size defines the centered box; a 70 px logo on
            // a 500 px code starts at (500 - 70) / 2 = 215.
            Bitmap overlay = scaleLogo(mBitmap, width, height);

            // 1、获取小图标的宽度、高度
            int overlayWidth = overlay.getWidth();
            int overlayHeight = overlay.getHeight();

            int left = (width - overlayWidth) / 2;
            int top = (height - overlayHeight) / 2;

            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            // UTF-8 allows non-ASCII text to be encoded, and a zero margin removes the quiet zone
            // so modules reach the bitmap edge.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter writer = new QRCodeWriter();
            // 参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
            BitMatrix bm = writer.encode(code_content, BarcodeFormat.QR_CODE, width, height, hst);

            int[] pixels = new int[width * height];

            // 2、循环生成每一个像素点的颜色
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {

                    // Points inside the logo box take the logo pixel, shifted into logo
                    // coordinates; a pixel exactly equal to 0, which is fully transparent, is
                    // replaced by the module colour beneath it, while semi-transparent pixels are
                    // kept as they are.
                    if (x >= left && x < left + overlayWidth && y >= top
                            && y < top + overlayHeight) {
                        // 该位置用于存放小图片信息
                        pixels[y * width + x] = overlay.getPixel(x - left, y - top);

                        // 如果颜色不存在，就涂色
                        // 这一步必须要，不然无法显示黑白信息
                        if (pixels[y * width + x] == 0) {
                            if (bm.get(x, y)) {
                                pixels[y * width + x] = 0xff000000;
                            } else {
                                pixels[y * width + x] = 0xffffffff;
                            }
                        }

                    } else {
                        // 该位置用于存放二维码信息
                        if (bm.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;// 设置绘制的颜色为黑色
                        } else {
                            pixels[y * width + x] = 0xffffffff;// 背景为白色
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // 3、生成二维码图片，并返回
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Reached only when ZXing cannot encode the text at the requested size.
        return null;
    }


    /**
     * 按新的比例缩放图片
     *
     * @param bm
     * @return
     */
    private static Bitmap scaleLogo(Bitmap bm, int qrWidth, int qrHeight) {
        if (null == bm) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The logo is fitted into 70% of one fifth of each side, and the smaller ratio is applied
        // to both axes to keep its proportions: a 500 px code and a 200 px square logo give 100 /
        // 200 * 0.7 = 0.35, a 70 px logo.
        float sx = (float) qrWidth / 5;
        float sy = (float) qrHeight / 5;
        sx = sx / bm.getWidth() * 7 / 10;
        sy = sy / bm.getHeight() * 7 / 10;
        float scaleRatio = Math.min(sx, sy);
        matrix.postScale(scaleRatio, scaleRatio);
        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix,
                true);
        return resizeBitmap;
    }
}

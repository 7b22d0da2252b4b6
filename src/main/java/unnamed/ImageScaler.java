/*
 * Decodes an image file, compares its pixel size with the screen of the given Activity, and
 * returns a scale factor that is mostly the display width divided by the image width.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.WindowManager;

public class ImageScaler {

    /**
     * calculate scale factor
     *
     * @param path img file path
     * @return the scale factor
     */
    public static float computeScaleFactor(Context context, String path) {
        // 2 is returned when the path is empty or the file cannot be decoded, including when
        // decoding runs out of memory.
        float scaleFactor = 2;
        if (!TextUtils.isEmpty(path)) {
            Bitmap bmap = null;
            try {
                bmap = BitmapFactory.decodeFile(path);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (bmap != null) {
                int width = bmap.getWidth();
                int height = bmap.getHeight();

                // The context must be an Activity, or this cast throws ClassCastException.
                WindowManager wm = ((Activity) context).getWindowManager();
                int dw = wm.getDefaultDisplay().getWidth();
                int dh = wm.getDefaultDisplay().getHeight();

                if (width > dw && height <= dh) {
                    scaleFactor = ((float) dw * 1) / width;
                } else {
                    scaleFactor = 1;
                }

                // Later checks overwrite the first result, so on a 1080-wide screen a 540-wide
                // image gives 2.0 and a 2160-wide one 0.5; only an image narrower than the screen
                // with exactly the screen height keeps 1.
                if (width <= dw && height > dh) {
                    scaleFactor = ((float) dw * 1) / width;
                }


                if (width < dw && height < dh) {
                    scaleFactor = ((float) dw * 1) / width;
                }

                if (width > dw && height > dh) {
                    scaleFactor = ((float) dw * 1) / width;
                }

                // The bitmap is needed only for its size, so it is recycled before returning.
                bmap.recycle();
            }
        }
        return scaleFactor;
    }
}

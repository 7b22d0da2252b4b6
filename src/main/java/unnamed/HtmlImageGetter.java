/*
 * Supplies images for HTML text in a TextView. Each requested source at once gets a
 * LevelListDrawable that shows a placeholder at level 0, while an AsyncTask downloads the real
 * bitmap over HTTPS in the background. When the download succeeds, the bitmap is added as level 1,
 * the bounds are rescaled to the screen width, and the TextView's text is set again so it lays out
 * with the new image. A failed download leaves the placeholder showing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HtmlImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView textView;
    /**
     * Captured once at construction from the display metrics; every image is widened or narrowed
     * to this width.
     */
    private final int screenWidth;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @SuppressLint("NewApi")
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        Drawable temp = context.getResources().getDrawable(R.drawable.pic_mrt);
        levelListDrawable.addLevel(0, 0, temp);
        // Bounds must be set before returning, since the TextView lays out the image span with
        // them; the placeholder spans the screen width at its own height.
        levelListDrawable.setBounds(0, 0, screenWidth, temp.getIntrinsicHeight());
        new ImageDownloadTask().execute(source, levelListDrawable);

        return levelListDrawable;
    }

    @SuppressLint("NewApi")
    class ImageDownloadTask extends AsyncTask {
        /**
         * Set in doInBackground from the second argument and read later in onPostExecute; each
         * getDrawable call starts a new task, so each task serves one drawable.
         */
        private LevelListDrawable drawable;

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadBitmap(objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showBitmap((Bitmap) o);

        }

        protected Bitmap downloadBitmap(Object... objects) {
            Bitmap bitmap = null;
            String url = (String) objects[0];
            drawable = (LevelListDrawable) objects[1];

            HttpsURLConnection conn = null;
            InputStream inputStream = null;
            try {
                // Any exception here, including a failed cast when the URL does not open an HTTPS
                // connection, is printed and leaves bitmap null.
                conn = (HttpsURLConnection) new URL(url).openConnection();
                inputStream = conn.getInputStream();

                bitmap = BitmapFactory.decodeStream(inputStream);

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return bitmap;
        }


        protected void showBitmap(Bitmap bitmap) {
            // A null bitmap means the download or decode failed, so nothing changes and level 0
            // stays visible.
            if (bitmap != null) {
                try {

                    BitmapDrawable bp = (new BitmapDrawable(bitmap));

                    drawable.addLevel(1, 1, bp);


                    drawable = scaleDrawable(context, drawable, bitmap.getWidth(), bitmap.getHeight());

                    drawable.setLevel(1);
                    // re-set the text so the TextView picks up the loaded image
                    CharSequence t = textView.getText();

                    textView.invalidate();
                    textView.setText(t);
                } catch (Exception e) {
                    Log.e("onPostExecute", "onPostExecute: " + e.toString());
                }
            }
        }

        public LevelListDrawable scaleDrawable(Context context, LevelListDrawable drawable, int imgWidth, int imgHeight) {
            // Keeps the image's aspect ratio at screen width using integer division; for example,
            // a 1080 screen and an 800 x 600 image give 1080 * 600 / 800 = 810.
            long imgCalHeight = (screenWidth * imgHeight) / imgWidth;
            drawable.setBounds(0, 0, (int) screenWidth, (int) imgCalHeight);
            return drawable;
        }

    }

}

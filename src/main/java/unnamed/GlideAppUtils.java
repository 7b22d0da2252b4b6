/*
 * Wraps Glide requests built through GlideApp in one-call helpers. Each helper starts from
 * GlideApp.with(context), loads a URL, resource id, Drawable or File, and may add placeholder and
 * error drawables, a fixed target size or a blur before ending in into(imageView). The sized
 * helpers take the display width from DensityUtils and work out the height from it. The
 * large-image helpers instead download the source to a file and hand its path to a
 * SubsamplingScaleImageView. The helpers keep no per-request state, so any caller can use the
 * shared instance from getInstance.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.axl.android.frameworkbase.utils.DensityUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideAppUtils {
    /**
     * Created on the first getInstance call and reused after that; it is never reset.
     */
    private static GlideAppUtils instance;

    private final String tag = "GlideAppUtils";

    /**
     * Because the method itself is synchronized, only one thread at a time can run the null check,
     * so at most one instance is ever created.
     */
    public static synchronized GlideAppUtils getInstance() {
        if (instance == null) {
            synchronized (GlideAppUtils.class) {
                instance = new GlideAppUtils();
            }
        }
        return instance;
    }

    public void load(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).into(imageView);
    }

    public void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeHolderId, int errorId) {
        GlideApp.with(context).load(url).placeholder(placeHolderId).error(errorId).into(imageView);
    }

    public void loadWithError(Context context, String url, ImageView imageView, int errorId) {
        GlideApp.with(context).load(url).error(errorId).into(imageView);
    }

    /**
     * Sizes the request to the full display width and a height of 0.562 times that width, close to
     * 9/16; for example, a width of 1080 gives 606.96, which becomes 606.
     */
    public void loadWithAspect16x9(Context context, String url, ImageView imageView, int placeHolderId, int errorId) {
        int width = DensityUtils.getDisplayWidth(context);
        double d1 = 0.562 * width;
        // The height is truncated by cutting the decimal text at its first dot, so the fractional
        // part is dropped rather than rounded.
        String d2 = d1 + "";
        String str = d2.substring(0, d2.indexOf("."));
        int height = Integer.parseInt(str);
        GlideApp.with(context).load(url).override(width, height).placeholder(placeHolderId).error(errorId).into(imageView);
    }

    /**
     * Same approach with a height of 1.41 times the width, close to the A4 side ratio; a width of
     * 1080 gives 1522.8, which becomes 1522.
     */
    public void loadWithAspectA4(Context context, String url, ImageView imageView, int placeHolderId, int errorId) {
        int width = DensityUtils.getDisplayWidth(context);
        double d2 = 1.41 * width;
        String d3 = d2 + "";
        String str = d3.substring(0, d3.indexOf("."));
        int height = Integer.parseInt(str);
        GlideApp.with(context).load(url).override(width, height).placeholder(placeHolderId).error(errorId).into(imageView);
    }

    /**
     * Downloads the source to a local file instead of decoding it into a bitmap, then shows that
     * file through the subsampling view; the zoom ceiling of 10 is set before the request starts.
     */
    public void loadLargeImage(Context context, String url, final SubsamplingScaleImageView imageView) {
        imageView.setMaxScale(10);
        GlideApp.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                showImage(resource, transition);
            }

            public void showImage(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // The view gets an explicit starting state: scale 0, center at (0, 0) and
                // orientation 0.
                imageView.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
            }
        });
    }

    /**
     * Like loadLargeImage, but first asks Glide for a square whose sides equal the display width,
     * then downloads the file.
     */
    public void loadLargeSquareImage(Context context, String url, final SubsamplingScaleImageView imageView) {
        imageView.setMaxScale(10);
        int width = DensityUtils.getDisplayWidth(context);
        GlideApp.with(context).load(url).override(width, width).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                showImage(resource, transition);
            }

            public void showImage(@NonNull File resource, @Nullable Transition<? super File> transition) {
                imageView.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
            }
        });
    }

    /**
     * Forces a square of display width on both sides, for example 1080 x 1080 on a screen 1080
     * pixels wide.
     */
    public void loadSquare(Context context, String url, ImageView imageView, int placeHolderId, int errorId) {
        int width = DensityUtils.getDisplayWidth(context);
        GlideApp.with(context).load(url).override(width, width).placeholder(placeHolderId).error(errorId).into(imageView);
    }


    public void loadBlurred(Context context, String url, ImageView imageView, int placeHolderId, int errorId) {
        // SIZE_ORIGINAL keeps the source dimensions instead of fitting the view, and
        // BlurTransformation(15, 1) blurs with radius 15 at sampling 1, so the image is not scaled
        // down before blurring.
        GlideApp.with(context).load(url).override(Target.SIZE_ORIGINAL).placeholder(placeHolderId).error(errorId).apply(RequestOptions.bitmapTransform(new BlurTransformation(15, 1))).into(imageView);
    }

    public void loadDefault(Context context, String url, ImageView imageView, int placeHolderId, int errorId) {
        GlideApp.with(context).load(url).placeholder(placeHolderId).error(errorId).into(imageView);
    }

    public void loadResource(Context context, int id, ImageView imageView, int placeHolderId, int errorId) {
        // Boxing the id selects Glide's Integer overload, which treats the value as a resource id.
        GlideApp.with(context).load(Integer.valueOf(id)).placeholder(placeHolderId).error(errorId).into(imageView);
    }

    public void loadResource(Context context, int id, ImageView imageView) {
        GlideApp.with(context).load(Integer.valueOf(id)).into(imageView);
    }

    public void loadDrawable(Context context, Drawable drawable, ImageView imageView) {
        // Unlike loadDrawablePlain, this requests the drawable at its original size rather than
        // fitted to the view.
        GlideApp.with(context).load(drawable).override(Target.SIZE_ORIGINAL).into(imageView);
    }

    public void loadDrawablePlain(Context context, Drawable drawable, ImageView imageView) {
        GlideApp.with(context).load(drawable).into(imageView);
    }

    public void loadFile(Context context, File file, ImageView imageView) {
        GlideApp.with(context).load(file).into(imageView);
    }
}

package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide's generated entry point, written by hand (Glide's annotation processor is not run): the
 * callers need only with(), and Glide 4.9's RequestBuilder carries the request options itself.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}

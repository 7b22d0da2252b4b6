package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melneria.common.GlobalApp;

/**
 * The file behind a picked picture's Uri: a file:// Uri's path, or a content:// Uri's file as the
 * media store gives it ("" when it has none).
 */
public class UriPaths {

    public static String pathOf(Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor c = GlobalApp.getExistingInstance().getContentResolver().query(uri, column, null, null, null)) {
            return c != null && c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }
}

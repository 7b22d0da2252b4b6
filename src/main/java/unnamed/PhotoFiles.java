/*
 * Gives the fixed path pic.jpg in the app's private files directory; every call points to the same
 * file.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class PhotoFiles {

    public static File getPhotoFile(Context context){
        File filesDir = context.getFilesDir();
        return new File(filesDir, "pic.jpg");
    }
}

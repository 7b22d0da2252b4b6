package unnamed;

import java.io.File;

/**
 * Folders for the pictures the app takes or makes.
 */
public class FileDirUtils {

    /** The folder at this path, made (with its parents) when it is not there yet. */
    public static File createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

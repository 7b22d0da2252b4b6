package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Writes bytes to a picture file and reads a file's bytes back.
 */
public class ImageFileWriter {

    /** Writes data to dir/filename (making dir) and returns the file, or null when it cannot be written. */
    public static File saveToFile(byte[] data, String dir, String filename) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, filename);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Logger.error(e.getMessage());
            file.delete();
            return null;
        }
        return file;
    }

    /** The file's bytes, or none when it cannot be read. */
    public static byte[] readBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error(e.getMessage());
            return new byte[0];
        }
    }
}

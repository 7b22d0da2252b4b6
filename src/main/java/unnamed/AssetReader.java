/*
 * Reads a text asset line by line and returns the lines joined with no separator, so line breaks
 * are lost.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    public String readAssetLines(Context context, String filename) {
        StringBuilder assetData = new StringBuilder();
        AssetManager manager = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(filename)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                assetData.append(line);
            }
        } catch (IOException e) {
            // On a failed open or read, whatever was appended so far is returned, which may be an
            // empty string.
            e.printStackTrace();
        }
        return assetData.toString();
    }
}

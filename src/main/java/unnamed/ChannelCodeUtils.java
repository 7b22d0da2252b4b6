package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melneria.common.GlobalApp;

/**
 * The store channel this build was made for: the manifest's meta-data "CHANNEL" ("googlePlay" for
 * the Google Play build), "" when the manifest names none.
 */
public class ChannelCodeUtils {

    public static String getChannelCode() {
        try {
            GlobalApp app = GlobalApp.getExistingInstance();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
        }
        return "";
    }
}

/*
 * Keeps one Context in a static field so code without its own Context can fetch it later; it stays
 * null until setAppContext has been called.
 */
package unnamed;

import android.content.Context;

/**
 * 获取Application Context的体现
 */

public class AppContextHolder {
    private static Context appContext;

    public static void setAppContext(Context context){
        appContext=context;
    }
    public static Context getAppContext(){
        return appContext;
    }
}

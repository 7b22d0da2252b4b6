/*
 * Process-wide click throttle: a call within 800 ms of the last accepted call reports rapid, and
 * only accepted calls restart the window.
 */
package unnamed;

public class ClickDebouncer {
    private static final long CLICK_INTERVAL = 800;
    private static long lastClickTime;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CLICK_INTERVAL) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
}

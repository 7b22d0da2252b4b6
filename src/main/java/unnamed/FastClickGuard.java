/*
 * Treats a click within 800 ms of the last accepted one as too fast; the static timestamp is
 * shared by all callers and only accepted clicks update it, so calls at 1000 ms and 1500 ms return
 * false then true.
 */
package unnamed;

public class FastClickGuard {
    private static long lastClickTime;
    private static final long MIN_CLICK_INTERVAL = 800l;

    /**
     * 判断是否为快速重复点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < MIN_CLICK_INTERVAL) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
}

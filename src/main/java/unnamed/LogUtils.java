package unnamed;

/** The app's logger (AppLogger) under the name the Home recommend list calls, like LogHelper and LogUtil. */
public class LogUtils extends AppLogger {
}

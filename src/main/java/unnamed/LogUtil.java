package unnamed;

/** The app's logger (AppLogger) under the name its callers use. */
public class LogUtil extends AppLogger {
}

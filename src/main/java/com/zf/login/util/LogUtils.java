package com.zf.login.util;

import unnamed.AppLogger;

/** The app's logger (AppLogger) under the name the login module uses. */
public class LogUtils extends AppLogger {
}

package unnamed;

/** Whether a user is logged in: the flag the login screens store in prefs ("prefer_login_status"). */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return SharedPrefsUtil.getInstance().getBoolean("prefer_login_status");
    }
}

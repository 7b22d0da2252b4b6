/*
 * Walks the forgotten-password flow from the login screen, through code entry, to the new-password
 * screen. It then asks the mall's login endpoint which password the backend now accepts. The seed
 * user 13800138000 starts with password 123456, as the refused-mismatch test shows by still
 * getting errno "0" for it.
 */
package com.melneria.smallbee.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.ForgetPwdActivity;
import com.melneria.smallbee.ui.activity.ForgetPwdSetActivity;
import com.melneria.smallbee.ui.activity.LoginNewActivity;

import org.junit.Test;

import backend.Codes;
import backend.MallAccounts;

public class ForgetPwdTest extends AccountsTestBase {

    /**
     * Taps the send-code view, then types the last code the backend issued under the "fp" key for
     * +86 and this phone. This lets the check step pass without reading a real SMS.
     */
    private ForgetPwdSetActivity codeChecked() throws Exception {
        LoginNewActivity login = openLogin();
        tap(login, R.id.tv_forgetpwd);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_telwjmm, "13800138000");
        tap(forget, R.id.tv_txyzmwjmm);
        type(forget, R.id.et_txyzmwjmm, Codes.last(MallAccounts.smsKey("fp", "+86", "13800138000")));
        tap(forget, R.id.bt_nextwjmm);
        return next(forget, ForgetPwdSetActivity.class);
    }

    /** The mall's own login answer for that password: its errno. */
    private static String loginErrno(String password) throws Exception {
        // Builds its own captcha and body with call() instead of using login(), so nothing is
        // written to preferences and only the errno comes back.
        JsonObject captcha = call("GET", MALL + "wx/auth/getCode", null).getAsJsonObject("data");
        JsonObject body = new JsonObject();
        body.addProperty("areaCode", "+86");
        body.addProperty("phone", "13800138000");
        body.addProperty("password", password);
        body.addProperty("code", captcha.get("code").getAsString());
        body.addProperty("key", captcha.get("key").getAsString());
        return call("POST", MALL + "wx/auth/login", body).get("errno").getAsString();
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        ForgetPwdSetActivity set = codeChecked();
        type(set, R.id.et_npwd, "246810");
        type(set, R.id.et_nagainpwd, "246810");
        tap(set, R.id.bt_confirm);
        assertTrue(set.isFinishing());
        // After the change the new password gets errno "0" and the old one "700", showing that the
        // backend stored the new password in place of the old.
        assertEquals("0", loginErrno("246810"));
        assertEquals("700", loginErrno("123456"));
    }

    @Test
    public void differentPasswordsAreRefused() throws Exception {
        ForgetPwdSetActivity set = codeChecked();
        type(set, R.id.et_npwd, "246810");
        type(set, R.id.et_nagainpwd, "246811");
        tap(set, R.id.bt_confirm);
        assertEquals(set.getString(R.string.msg_password_old_new_not_equal), toast());
        // A mismatch shows the not-equal toast, keeps the screen open and leaves the seed
        // password, 123456, still accepted.
        assertFalse(set.isFinishing());
        assertEquals("0", loginErrno("123456"));
    }
}

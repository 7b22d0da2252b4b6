/*
 * Tests sign-up through the two-page registration flow reached from the login screen's register
 * link. The first page takes a phone number, an SMS code and a name. The code is read back from
 * the backend's Codes store under the key MallAccounts.smsKey builds from the "reg" purpose, the
 * +86 area and the number, so it can only be read after the send tap. The second page sets the
 * password and leads to MainActivity. The other tests check a refusal on each page: no code sent,
 * a wrong code, and a password with letters.
 */
package com.melneria.smallbee.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.LoginNewActivity;
import com.melneria.smallbee.ui.activity.MainActivity;
import com.melneria.smallbee.ui.activity.RegisterActivity;
import com.melneria.smallbee.ui.activity.RegisterSetPwdActivity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Codes;
import backend.MallAccounts;
import unnamed.SharedPrefsUtil;

public class RegisterTest extends AccountsTestBase {

    private RegisterActivity openRegister() throws Exception {
        LoginNewActivity login = openLogin();
        tap(login, R.id.tv_register);
        return next(login, RegisterActivity.class);
    }

    @Test
    public void registersAndIsLoggedIn() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.et_rtel1, "13700137000");
        tap(register, R.id.tv_ryzm1);
        type(register, R.id.et_yzmrg1, Codes.last(MallAccounts.smsKey("reg", "+86", "13700137000")));
        type(register, R.id.et_rname1, "Tester");
        tap(register, R.id.bt_nextr1);
        RegisterSetPwdActivity setPwd = next(register, RegisterSetPwdActivity.class);
        assertEquals("13700137000", text(setPwd, R.id.tv_rstel));
        type(setPwd, R.id.et_rspwd, "135790");
        type(setPwd, R.id.et_rspwdagain, "135790");
        tap(setPwd, R.id.bt_register);
        next(setPwd, MainActivity.class);
        // the one MainActivity comes back to the front, closing the login screens above it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0).launchMode);
        // After sign-up a session id and the name typed on the first page are both stored.
        assertFalse(SharedPrefsUtil.getInstance().getString("session_id").isEmpty());
        assertEquals("Tester", SharedPrefsUtil.getInstance().getString("userinfo_nickname"));
    }

    @Test
    public void nextBeforeACodeWasSentIsRefused() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.et_rtel1, "13700137000");
        // The code field is filled without tapping send, so the app refuses on its own and starts
        // nothing.
        type(register, R.id.et_yzmrg1, "123456");
        tap(register, R.id.bt_nextr1);
        assertEquals(register.getString(R.string.view_need_get_vcode), toast());
        assertNull(org.robolectric.Shadows.shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void wrongSmsCodeIsRefusedByTheServer() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.et_rtel1, "13700137000");
        tap(register, R.id.tv_ryzm1);
        String code = Codes.last(MallAccounts.smsKey("reg", "+86", "13700137000"));
        // Picks a code sure to differ from the sent one: if the server's code is 000000 the test
        // types 111111, otherwise it types 000000.
        type(register, R.id.et_yzmrg1, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.bt_nextr1);
        assertEquals("验证码错误", toast());
        assertNull(org.robolectric.Shadows.shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void passwordOfLettersIsRefused() throws Exception {
        // Opens the password page directly, with the phone and area extras under the companion's
        // key names, skipping the first page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterSetPwdActivity.class)
                .putExtra(RegisterSetPwdActivity.Companion.getToMobileKey(), "13700137000")
                .putExtra(RegisterSetPwdActivity.Companion.getToAreaCodeKey(), "+86");
        RegisterSetPwdActivity setPwd = Robolectric.buildActivity(RegisterSetPwdActivity.class, intent).setup().get();
        // This password is six characters like the accepted 135790, but it has letters, so only
        // the digits rule can refuse it.
        type(setPwd, R.id.et_rspwd, "abc123");
        type(setPwd, R.id.et_rspwdagain, "abc123");
        tap(setPwd, R.id.bt_register);
        assertEquals(setPwd.getString(R.string.password_require_digits), toast());
        assertNull(org.robolectric.Shadows.shadowOf(setPwd).getNextStartedActivity());
    }
}

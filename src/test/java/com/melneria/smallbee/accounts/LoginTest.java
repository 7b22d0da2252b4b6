/*
 * Drives the phone login screens under Robolectric. Each test opens LoginNewActivity, picks one of
 * its three pages (mainland, the +852 tab, or the other-country tab with its country dialog),
 * fills that page's own phone, password and captcha fields, and taps its button. Success is read
 * from the activity finishing and from the session and profile values in the SharedPrefsUtil
 * store; failures are read from the latest toast. The captcha is never guessed: each test copies
 * the text of the captcha view the page draws. LoginActivity is covered only for its register and
 * forgot-password links.
 */
package com.melneria.smallbee.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.ForgetPwdActivity;
import com.melneria.smallbee.ui.activity.LoginActivity;
import com.melneria.smallbee.ui.activity.LoginNewActivity;
import com.melneria.smallbee.ui.activity.RegisterActivity;
import com.melneria.smallbee.ui.fragment.login.LoginThreeFragment;
import com.zf.login.util.SharePerfenceProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.SharedPrefsUtil;

public class LoginTest extends AccountsTestBase {

    /**
     * A login counts as done only when all four checks hold: the screen closes, a session id is
     * stored, the stored nickname matches, and the mine screen held in the base class's main field
     * shows the same nickname.
     */
    private void assertLoggedIn(LoginNewActivity login, String nickname) {
        assertTrue(login.isFinishing());
        assertFalse(SharedPrefsUtil.getInstance().getString("session_id").isEmpty());
        assertEquals(nickname, SharedPrefsUtil.getInstance().getString("userinfo_nickname"));
        assertEquals(nickname, text(main, R.id.mine_nickname));
    }

    @Test
    public void mainlandTabLogsIn() throws Exception {
        LoginNewActivity login = openLogin();
        type(login, R.id.et_tel, "13800138000");
        type(login, R.id.et_pwd, "123456");
        // Copying the drawn code into the input makes the captcha check pass whatever code was
        // generated.
        type(login, R.id.et_txyzm, text(login, R.id.tv_txyzm));
        tap(login, R.id.bt_login);
        assertLoggedIn(login, "小蜜蜂");
        // The area is stored as bare digits, without a plus sign.
        assertEquals("86", SharedPrefsUtil.getInstance().getString("userinfo_area"));
    }

    @Test
    public void hongKongTabLogsIn() throws Exception {
        LoginNewActivity login = openLogin();
        // This page has its own field and button ids, all ending in xg.
        tap(login, R.id.rb_85);
        type(login, R.id.et_telxg, "51234567");
        type(login, R.id.et_pwdxg, "654321");
        type(login, R.id.et_txyzmxg, text(login, R.id.tv_txyzmxg));
        tap(login, R.id.bt_loginxg);
        assertTrue(login.isFinishing());
        assertEquals("852", SharedPrefsUtil.getInstance().getString("userinfo_area"));
    }

    @Test
    public void otherTabLogsInWithTheCountryPicked() throws Exception {
        // the member service's countries, as the login module's hub caches them, are not the mall's
        SharePerfenceProvider.getInstance(RuntimeEnvironment.getApplication()).writePrefs("prefer_country_code",
                "{\"data\":[{\"countryName\":\"马来西亚\",\"phoneCode\":\"60\"}]}");
        LoginNewActivity login = openLogin();
        RecyclerView list = countryList(login);
        // The dialog holds eight rows rather than the single country cached above, so it does not
        // take its rows from that cache.
        assertEquals(8, list.getAdapter().getItemCount());
        pick(list, "+852");
        idle();
        // The other tab's label gains the picked region's name in parentheses, which shows the
        // pick landed.
        assertTrue(text(login, R.id.rb_other).endsWith("(中国香港)"));
        type(login, R.id.et_telother, "51234567");
        type(login, R.id.et_pwdother, "654321");
        typeOtherCaptcha(login);
        tap(login, R.id.bt_loginother);
        assertTrue(login.isFinishing());
        assertEquals("852", SharedPrefsUtil.getInstance().getString("userinfo_area"));
    }

    @Test
    public void taiwanNumberReachesTheServer() throws Exception {
        LoginNewActivity login = openLogin();
        RecyclerView list = countryList(login);
        pick(list, "+886");
        idle();
        type(login, R.id.et_telother, "0912345678");
        type(login, R.id.et_pwdother, "654321");
        typeOtherCaptcha(login);
        tap(login, R.id.bt_loginother);
        // The number passes the app's own checks, so the refusal shown is the one the server sends
        // back for bad credentials.
        assertEquals("账号或密码错误", toast());
    }

    private static RecyclerView countryList(LoginNewActivity login) throws Exception {
        tap(login, R.id.rb_84);
        tap(login, R.id.rb_other);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("countyCodeFragment");
        RecyclerView list = dialog.getDialog().findViewById(R.id.rv_code_list);
        // A RecyclerView inside a dialog has no child views until it is measured and laid out. The
        // 1000 by 3000 pixel frame must be tall enough to hold every row, because pick only scans
        // the children that layout created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** The +852 page has a field with the same id: type into the other page's own. */
    private static void typeOtherCaptcha(LoginNewActivity login) {
        // Takes the first fragment that is a LoginThreeFragment and searches only its view; get()
        // throws if no such fragment is attached. The code shown on that page comes from
        // tv_txyzmother, while its input keeps the et_txyzmxg id.
        View page = login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoginThreeFragment).findFirst().get().getView();
        ((EditText) page.findViewById(R.id.et_txyzmxg)).setText(text(login, R.id.tv_txyzmother));
    }

    /**
     * Scans the rows present as child views, not the adapter's positions, and clicks the first
     * whose tv_code text ends with the code, such as "+852". A row outside the laid-out area fails
     * with the assertion error below.
     */
    private static void pick(ViewGroup list, String code) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_code);
            if (row.getText().toString().endsWith(code)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + code);
    }

    @Test
    public void mistakesAreCaughtBeforeSending() throws Exception {
        LoginNewActivity login = openLogin();
        String captcha = text(login, R.id.tv_txyzm);
        tap(login, R.id.bt_login);
        // With every field empty, the phone number is the first thing checked.
        assertEquals(login.getString(R.string.tip_input_phoneNum), toast());
        // Fields keep their text between taps, so each step changes one input and expects that
        // input's message: a seven-digit phone, then a five-character password, then a
        // three-character captcha.
        type(login, R.id.et_tel, "1380013");
        type(login, R.id.et_pwd, "123456");
        type(login, R.id.et_txyzm, captcha);
        tap(login, R.id.bt_login);
        assertEquals(login.getString(R.string.error_tip_tel), toast());
        type(login, R.id.et_tel, "13800138000");
        type(login, R.id.et_pwd, "12345");
        tap(login, R.id.bt_login);
        assertEquals(login.getString(R.string.error_tip_password), toast());
        type(login, R.id.et_pwd, "123456");
        type(login, R.id.et_txyzm, "123");
        tap(login, R.id.bt_login);
        assertEquals(login.getString(R.string.error_tip_txyzm), toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginScreenLinksOpenRegisterAndForgotPassword() throws Exception {
        // This screen is built directly, and next is asked for the register screen and then the
        // forgot-password screen, one per tap.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        tap(login, R.id.tv_register);
        next(login, RegisterActivity.class);
        tap(login, R.id.tv_forgetpwd);
        next(login, ForgetPwdActivity.class);
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        LoginNewActivity login = openLogin();
        type(login, R.id.et_tel, "13800138000");
        type(login, R.id.et_pwd, "000000");
        type(login, R.id.et_txyzm, text(login, R.id.tv_txyzm));
        tap(login, R.id.bt_login);
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());
        // A refused login stores no session id.
        assertTrue(SharedPrefsUtil.getInstance().getString("session_id").isEmpty());
    }
}

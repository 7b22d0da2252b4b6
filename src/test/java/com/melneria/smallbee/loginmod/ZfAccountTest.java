/*
 * Walks the login module's account flows from its hub: registering by phone and by email,
 * resetting a password by SMS, and changing a password with a right and a wrong old one.
 * Verification codes are read from the backend with Codes.last, under keys built by MemberService.
 * memberLogin logs in against the member service directly, so a test can prove a new password
 * works. Results are checked through result codes and the tl_callback_code extra that callbackCode
 * reads.
 */
package com.melneria.smallbee.loginmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.melneria.smallbee.R;
import com.zf.login.ui.activity.ZfThridForGetPwdActivity;
import com.zf.login.ui.activity.ZfThridLoginActivity;
import com.zf.login.ui.activity.ZfThridRegisterActivity;
import com.zf.login.ui.activity.ZfThridUpdPwdActivity;
import com.zf.login.ui.fragment.ThridLoginOneFragment;
import com.zf.login.ui.fragment.ThridLoginThreeFragment;
import com.zf.login.ui.fragment.forgetpwd.ThridForgetPwdOneFragment;
import com.zf.login.ui.fragment.register.ThridRegisterOneFragment;
import com.zf.login.ui.fragment.register.ThridRegisterTwoFragment;
import com.zf.login.util.SignUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import backend.Codes;
import backend.MemberService;

/** Job 32: register by phone and by email, forgot password, change password. */
public class ZfAccountTest extends LoginModTestBase {

    @Test
    public void registerByPhoneLogsInWithCode11() throws Exception {
        // Reaches the hub the way a user does, from the Mine page of MainActivity.
        ZfThridLoginActivity hub = openHub();
        click(page(hub, ThridLoginOneFragment.class), R.id.tv_register_tel);
        // The hub's request is kept so the register screen's result can be delivered back to it.
        Intent request = shadowOf(hub).getNextStartedActivity();
        ZfThridRegisterActivity register = open(ZfThridRegisterActivity.class, request);
        View form = page(register, ThridRegisterOneFragment.class);
        type(form, R.id.et_tl_rgsjh, "13700137000");
        // Asking for a code makes the backend record it; Codes.last then reads the latest code
        // stored under that phone's SMS key.
        click(form, R.id.btn_tl_rghqyzm);
        type(form, R.id.et_tl_rgyzm, Codes.last(MemberService.smsKey("86", "13700137000")));
        type(form, R.id.et_tl_rgpwd, "135790");
        type(form, R.id.et_tl_rgpwdagain, "135790");
        ((CheckBox) form.findViewById(R.id.cb_rgxy)).setChecked(true);
        click(form, R.id.bt_tlrgtel);

        // The register screen reports 111. Passing its result to the hub with result code 10001
        // makes the hub report 11 and finish.
        assertEquals(111, callbackCode(register));
        shadowOf(hub).receiveResult(request, 10001, shadowOf(register).getResultIntent());
        assertEquals(11, callbackCode(hub));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void registerByEmailLogsInWithCode113() throws Exception {
        ZfThridLoginActivity hub = openHub();
        click(page(hub, ThridLoginThreeFragment.class), R.id.tv_register_yx);
        ZfThridRegisterActivity register = open(ZfThridRegisterActivity.class, shadowOf(hub).getNextStartedActivity());
        View form = page(register, ThridRegisterTwoFragment.class);
        type(form, R.id.et_tl_rgemail, "new@example.com");
        click(form, R.id.btn_tl_rghqyzmemail);
        // Email registration reads its code under the mail key for the same address.
        type(form, R.id.et_tl_rgyzmemail, Codes.last(MemberService.mailKey("new@example.com")));
        type(form, R.id.et_tl_rgpwdemail, "246800");
        type(form, R.id.et_tl_rgpwdagainemail, "246800");
        ((CheckBox) form.findViewById(R.id.cb_rgxyemail)).setChecked(true);
        click(form, R.id.bt_tlrgemail);

        // Email registration reports 113 from the register screen itself; this test does not pass
        // the result back to the hub.
        assertEquals(113, callbackCode(register));
        assertTrue(register.isFinishing());
    }

    @Test
    public void forgotPasswordBySmsThenLogInWithTheNewOne() throws Exception {
        ZfThridLoginActivity hub = openHub();
        View login = page(hub, ThridLoginOneFragment.class);
        click(login, R.id.tv_forgetpwd_tel);
        ZfThridForGetPwdActivity forget = open(ZfThridForGetPwdActivity.class, shadowOf(hub).getNextStartedActivity());
        View form = page(forget, ThridForgetPwdOneFragment.class);
        type(form, R.id.et_tl_fgpsjh, "13800138000");
        click(form, R.id.btn_tl_fgphqyzm);
        // This resets the seed member's password; the final check logs in with the new password
        // through memberLogin and expects code "200".
        type(form, R.id.et_tl_fgpyzm, Codes.last(MemberService.smsKey("86", "13800138000")));
        type(form, R.id.et_tl_fgppwd, "112233");
        type(form, R.id.et_tl_fgppwdagain, "112233");
        click(form, R.id.bt_tlfgptel);
        assertTrue(forget.isFinishing());
        assertEquals("200", memberLogin("112233").get("code").getAsString());
    }

    @Test
    public void changePasswordReturnsCode14() throws Exception {
        ZfThridUpdPwdActivity screen = openChangePassword();
        type(screen.getWindow().getDecorView(), R.id.et_oldpwd, "123456");
        type(screen.getWindow().getDecorView(), R.id.et_newpwd, "654987");
        type(screen.getWindow().getDecorView(), R.id.et_newpwdagain, "654987");
        click(screen.getWindow().getDecorView(), R.id.bt_qr);

        // Result code 10001 with callback code 14 marks a finished change, and the new password
        // then logs in.
        assertEquals(10001, shadowOf(screen).getResultCode());
        assertEquals(14, callbackCode(screen));
        assertEquals("200", memberLogin("654987").get("code").getAsString());
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        ZfThridUpdPwdActivity screen = openChangePassword();
        type(screen.getWindow().getDecorView(), R.id.et_oldpwd, "000000");
        type(screen.getWindow().getDecorView(), R.id.et_newpwd, "654987");
        type(screen.getWindow().getDecorView(), R.id.et_newpwdagain, "654987");
        click(screen.getWindow().getDecorView(), R.id.bt_qr);

        // A wrong old password gives this toast, and the screen stays open.
        assertEquals("原密码错误", toast());
        assertFalse(screen.isFinishing());
    }

    /** ZfThridUpdPwdActivity as UserInfoActivity starts it, for the seed member logged in. */
    private ZfThridUpdPwdActivity openChangePassword() throws Exception {
        // Logs in through the member service to get a token and stores it under session_id in the
        // ZfLoginModule preferences. commit() writes synchronously, so the value is already there
        // when the screen opens.
        String token = memberLogin("123456").getAsJsonObject("data").get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("ZfLoginModule", Context.MODE_PRIVATE)
                .edit().putString("session_id", token).commit();
        // The sign key and platform code are the same values memberLogin signs with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZfThridUpdPwdActivity.class)
                .putExtra("tl_signkey", "YOUR_SIGN_KEY")
                .putExtra("tl_platformcode", "YOUR_PLATFORM_CODE");
        return open(ZfThridUpdPwdActivity.class, intent);
    }

    /** The seed phone member's login, signed as the app signs. */
    private static JsonObject memberLogin(String password) throws Exception {
        // TreeMap keeps the parameters sorted by key. The signature is computed over all of them
        // before it is added as its own entry.
        Map<String, String> p = new TreeMap<>();
        p.put("accountType", "CRPM");
        p.put("authcType", "MOBP");
        // The password is sent as its MD5 sign rather than as typed.
        p.put("credential", SignUtils.getMD5Sign(password));
        p.put("mobileCode", "86");
        p.put("platformCode", "YOUR_PLATFORM_CODE");
        p.put("timestamp", "" + SignUtils.getTimeStamp());
        p.put("userMobile", "13800138000");
        p.put("signature", SignUtils.getSignature(p, "YOUR_SIGN_KEY"));
        JsonObject body = new JsonObject();
        // Every entry, the signature included, becomes a string property of the JSON body.
        p.forEach(body::addProperty);
        // Posts straight to the member service on port 8086 of the backend host, without going
        // through the app's screens.
        return call("POST", "http://" + backend.Backend.HOST + ":8086/member-services/auth/login/mobile", body);
    }
}

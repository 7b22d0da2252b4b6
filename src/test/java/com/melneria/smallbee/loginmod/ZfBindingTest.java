/*
 * Drives a third-party login whose id has no account yet through to a new account bound to a phone
 * number, all inside Robolectric. A local broadcast carries the login response into the hub, and
 * the hub starts the binding screen. The binding form requests a code, reads it back from the
 * backend's code store and submits it, which starts the set-password screen. Robolectric never
 * passes results back by itself, so each finished screen's result intent is handed by hand to the
 * screen that started it, innermost first, and the callback code is checked at each level.
 */
package com.melneria.smallbee.loginmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.melneria.smallbee.R;
import com.zf.login.ui.activity.ThridSetPwdActivity;
import com.zf.login.ui.activity.ZfThridBindingActivity;
import com.zf.login.ui.activity.ZfThridLoginActivity;
import com.zf.login.ui.fragment.binding.ThridBindingOneFragment;
import com.zf.login.util.ZfThridLoginResponse;

import org.junit.Test;

import backend.Codes;
import backend.MemberService;

/** Job 33: a third-party id that is not bound yet, bound to a new account by phone. */
public class ZfBindingTest extends LoginModTestBase {

    @Test
    public void unboundWeChatIdIsBoundByPhone() throws Exception {
        ZfThridLoginActivity hub = openHub();
        // WeChat's answer as WXEntryActivity hands it to the hub.
        ZfThridLoginResponse weChat = new ZfThridLoginResponse();
        // Only the type and user id are filled in before the response is broadcast to the hub.
        weChat.setType(1);
        weChat.setUserId("wx-open-1");
        LocalBroadcastManager.getInstance(hub).sendBroadcast(
                new Intent("com.zf.login.MESSAGE_RECEIVED_ACTION_WXCALLBACK").putExtra("wxcallback_data", weChat));
        // Local broadcasts are delivered through the main looper, so the hub only reacts, and
        // records the started binding screen, once the looper has run.
        idle();

        Intent bindRequest = shadowOf(hub).getNextStartedActivity();
        ZfThridBindingActivity binding = open(ZfThridBindingActivity.class, bindRequest);
        View form = page(binding, ThridBindingOneFragment.class);
        type(form, R.id.et_tl_bindingsjh, "13700137000");
        click(form, R.id.btn_tl_bindinghqyzm);
        // The code is read back under the key built from country code and number, so it exists
        // only after the request-code click above.
        type(form, R.id.et_tl_bindingyzm, Codes.last(MemberService.smsKey("86", "13700137000")));
        click(form, R.id.bt_tlbindingtel);

        Intent setPwdRequest = shadowOf(binding).getNextStartedActivity();
        ThridSetPwdActivity setPwd = open(ThridSetPwdActivity.class, setPwdRequest);
        type(setPwd.getWindow().getDecorView(), R.id.et_tl_tbsetpwd, "777888");
        type(setPwd.getWindow().getDecorView(), R.id.et_tl_tbsetpwdagain, "777888");
        click(setPwd.getWindow().getDecorView(), R.id.bt_tbsetpwd);
        assertEquals(11111, callbackCode(setPwd));

        // receiveResult finds the request code by matching the intent that started the child, so
        // the same intent object must be passed back.
        shadowOf(binding).receiveResult(setPwdRequest, 10001, shadowOf(setPwd).getResultIntent());
        assertEquals(1111, callbackCode(binding));
        // The binding screen's own result intent is fed to the hub in the same way, so the hub
        // sees what set-password reported through the binding screen.
        shadowOf(hub).receiveResult(bindRequest, 10001, shadowOf(binding).getResultIntent());
        assertEquals(10, callbackCode(hub));
        assertTrue(hub.isFinishing());
    }
}

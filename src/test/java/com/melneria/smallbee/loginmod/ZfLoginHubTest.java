/*
 * Runs the hub's two logins to success: a phone number and password on one page, an email and
 * password on another. Each test fills the page, checks the agreement box and submits. It then
 * reads the result the hub set and the callback code in its result, and checks that the hub is
 * finishing. The phone test also checks that a session id was saved to the module's private
 * preferences.
 */
package com.melneria.smallbee.loginmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.melneria.smallbee.R;
import com.zf.login.ui.activity.ZfThridLoginActivity;
import com.zf.login.ui.fragment.ThridLoginOneFragment;
import com.zf.login.ui.fragment.ThridLoginThreeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 31: the hub's phone and email login, and the checks they make. */
public class ZfLoginHubTest extends LoginModTestBase {

    @Test
    public void phoneLoginReturnsCode11() throws Exception {
        ZfThridLoginActivity hub = openHub();
        // the platform info shows the Facebook sign-in
        assertEquals(View.VISIBLE, hub.findViewById(R.id.thridloginlayout_facebook).getVisibility());
        View phone = page(hub, ThridLoginOneFragment.class);
        type(phone, R.id.et_tl_sjh, "13800138000");
        type(phone, R.id.et_tl_pwd, "123456");
        ((CheckBox) phone.findViewById(R.id.cb_xy)).setChecked(true);
        click(phone, R.id.bt_tllogintel);

        // The result code is 10001 for both logins; only the callback code tells them apart, 11
        // for phone here and 13 for email below.
        assertEquals(10001, shadowOf(hub).getResultCode());
        assertEquals(11, callbackCode(hub));
        assertTrue(hub.isFinishing());
        // A non-empty session_id in the module's preferences file shows that the login reply was
        // stored, not only reported.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ZfLoginModule", Context.MODE_PRIVATE)
                .getString("session_id", "").isEmpty());
    }

    @Test
    public void emailLoginReturnsCode13() throws Exception {
        ZfThridLoginActivity hub = openHub();
        View email = page(hub, ThridLoginThreeFragment.class);
        type(email, R.id.et_tl_email, "user@example.com");
        type(email, R.id.et_emailpwd, "654321");
        ((CheckBox) email.findViewById(R.id.cb_xy)).setChecked(true);
        click(email, R.id.bt_tlloginemail);

        assertEquals(13, callbackCode(hub));
        assertTrue(hub.isFinishing());
    }
}

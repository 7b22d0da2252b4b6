/*
 * Checks that the phone-binding screen refuses to bind when no verification code has been
 * requested: a logged-in user fills in a phone number and a code and presses bind, and the latest
 * toast must ask for a code first.
 */
package com.melneria.smallbee.orders;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.WxBindPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 10's check: binding before asking for a code (the binding itself: PayOrderTest). */
public class WxBindPhoneTest extends AppTestBase {

    @Test
    public void bindingBeforeAskingForACodeIsRefused() throws Exception {
        login("86", "13900139000", "111111");
        WxBindPhoneActivity bind = Robolectric.buildActivity(WxBindPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_tl_bindingsjh)).setText("13700137000");
        ((EditText) bind.findViewById(R.id.et_tl_bindingyzm)).setText("123456");
        // No get-code click comes before this press, so the typed code has nothing to match
        // against.
        bind.findViewById(R.id.bt_tlbindingtel).performClick();
        assertEquals("Please get a code first", ShadowToast.getTextOfLatestToast());
    }
}

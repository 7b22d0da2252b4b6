package com.melneria.smallbee.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.WxBindPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Codes;
import backend.MallAccounts;

/** Job 10: binding a phone to an account that has none (the step paying asks for). */
public class WxBindPhoneTest extends AppTestBase {

    @Test
    public void bindingBeforeAskingForACodeIsRefused() throws Exception {
        login("86", "13900139000", "111111");
        WxBindPhoneActivity bind = Robolectric.buildActivity(WxBindPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_tl_bindingsjh)).setText("13700137000");
        ((EditText) bind.findViewById(R.id.et_tl_bindingyzm)).setText("123456");
        bind.findViewById(R.id.bt_tlbindingtel).performClick();
        assertEquals("Please get a code first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeThenBindReturns10089() throws Exception {
        login("86", "13900139000", "111111");
        WxBindPhoneActivity bind = Robolectric.buildActivity(WxBindPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_tl_bindingsjh)).setText("13700137000");
        bind.findViewById(R.id.btn_tl_bindinghqyzm).performClick();
        idle();
        String code = Codes.last(MallAccounts.smsKey("bind", "86", "13700137000"));
        ((EditText) bind.findViewById(R.id.et_tl_bindingyzm)).setText(code);
        bind.findViewById(R.id.bt_tlbindingtel).performClick();
        waitFor(bind::isFinishing);
        assertEquals(10089, shadowOf(bind).getResultCode());
        // the account now signs in with the bound phone
        assertTrue(login("86", "13700137000", "111111").length() > 0);
    }
}

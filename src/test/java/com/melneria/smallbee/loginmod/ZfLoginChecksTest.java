/*
 * Checks that the login and register forms refuse bad input with a toast before anything is sent.
 * Each test opens the hub, fills one form page and taps submit, then compares the latest toast
 * with a string resource. The phone test corrects one field at a time on the same form, so each
 * toast belongs to the first check that still fails. That test also switches the country code
 * through the picker fragment and checks that the length rule follows the chosen code.
 */
package com.melneria.smallbee.loginmod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.zf.login.ui.activity.ZfThridLoginActivity;
import com.zf.login.ui.activity.ZfThridRegisterActivity;
import com.zf.login.ui.fragment.ThridLoginOneFragment;
import com.zf.login.ui.fragment.ThridLoginThreeFragment;
import com.zf.login.ui.fragment.register.ThridRegisterOneFragment;

import org.junit.Test;

/** The checks the login module's forms make before they send anything. */
public class ZfLoginChecksTest extends LoginModTestBase {

    @Test
    public void phoneLoginChecksNumberPasswordAndAgreement() throws Exception {
        ZfThridLoginActivity hub = openHub();
        View form = page(hub, ThridLoginOneFragment.class);
        // The password here is valid, so this toast comes from the number check alone.
        type(form, R.id.et_tl_sjh, "23800138000");
        type(form, R.id.et_tl_pwd, "123456");
        click(form, R.id.bt_tllogintel);
        assertEquals(hub.getString(R.string.input_telzq_ts), toast());

        type(form, R.id.et_tl_sjh, "13800138000");
        // The number is now valid, and five characters trip the six-character password rule.
        type(form, R.id.et_tl_pwd, "12345");
        click(form, R.id.bt_tllogintel);
        assertEquals(hub.getString(R.string.input_six_length_pwd), toast());

        // With number and password valid, only the unchecked agreement box is left to fail.
        type(form, R.id.et_tl_pwd, "123456");
        click(form, R.id.bt_tllogintel);
        assertEquals(hub.getString(R.string.nt_xyts), toast());

        // +852 through the country-code picker: a Hong Kong number has 8 digits.
        click(form, R.id.layout_tl_qh);
        // The picker is reached through its tag in the hub's fragment manager, not through a field
        // of the form.
        View picker = hub.getSupportFragmentManager().findFragmentByTag("countyCodeFragment").getView();
        type(picker, R.id.et_content, "852");
        // Typing filters the list, and the filter only applies once the looper runs, so row 0 is
        // read after this.
        idle();
        ((RecyclerView) picker.findViewById(R.id.rv_code_list)).getChildAt(0).performClick();
        idle();
        assertEquals("+852", ((TextView) form.findViewById(R.id.tv_tl_areacode)).getText().toString());
        // Seven digits fall short of the eight that +852 wants, so the number toast returns even
        // with the agreement checked.
        type(form, R.id.et_tl_sjh, "4123456");
        ((CheckBox) form.findViewById(R.id.cb_xy)).setChecked(true);
        click(form, R.id.bt_tllogintel);
        assertEquals(hub.getString(R.string.input_telzq_ts), toast());
        // 0 is the result code when none was set, which shows that no try above ended the login.
        assertEquals(0, shadowOf(hub).getResultCode());
    }

    @Test
    public void emailLoginRefusesAMalformedAddress() throws Exception {
        ZfThridLoginActivity hub = openHub();
        View form = page(hub, ThridLoginThreeFragment.class);
        // The address has no dot after the @ part.
        type(form, R.id.et_tl_email, "user@example");
        type(form, R.id.et_emailpwd, "654321");
        click(form, R.id.bt_tlloginemail);
        assertEquals(hub.getString(R.string.input_emailzq_ts), toast());
    }

    @Test
    public void registerWantsACodeRequestedFirst() throws Exception {
        ZfThridLoginActivity hub = openHub();
        click(page(hub, ThridLoginOneFragment.class), R.id.tv_register_tel);
        ZfThridRegisterActivity register = open(ZfThridRegisterActivity.class, shadowOf(hub).getNextStartedActivity());
        View form = page(register, ThridRegisterOneFragment.class);
        type(form, R.id.et_tl_rgsjh, "13700137000");
        // A code is typed, but the request-code button was never tapped, so the form stops before
        // sending.
        type(form, R.id.et_tl_rgyzm, "123456");
        type(form, R.id.et_tl_rgpwd, "135790");
        type(form, R.id.et_tl_rgpwdagain, "135790");
        ((CheckBox) form.findViewById(R.id.cb_rgxy)).setChecked(true);
        click(form, R.id.bt_tlrgtel);
        assertEquals(register.getString(R.string.get_phone_code_first), toast());
    }
}

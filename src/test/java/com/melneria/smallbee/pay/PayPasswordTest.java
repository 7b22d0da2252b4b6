/*
 * Covers the pay password in two places: the wallet asks for it before the add-card screen opens,
 * and the forgot-password flow sets a new one. The test then confirms the new password by asking
 * the gateway directly.
 */
package com.melneria.smallbee.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.melneria.smallbee.R;
import com.zf.zfpay.tiedcard.ZfAddBankCard1Activity;
import com.zf.zfpay.tiedcard.ZfForgetPasswordActivity;
import com.zf.zfpay.tiedcard.ZfMyWalletActivity;
import com.zf.zfpay.tiedcard.ZfSafetyVerifyForgetPasswordActivity;
import com.zf.zfpay.tiedcard.ZfVerifyPwdActivity;

import org.junit.Test;

/** Job 29: the pay password asked before adding a card, and setting a new one when it is forgotten. */
public class PayPasswordTest extends PayTestBase {

    @Test
    public void walletAsksThePayPasswordBeforeAddingACard() throws Exception {
        ZfMyWalletActivity wallet = openWalletWithCard();
        click(wallet, R.id.zdgroup_zfpay_add_bank);
        ZfVerifyPwdActivity verify = next(wallet, ZfVerifyPwdActivity.class);
        type(verify, R.id.zdgroup_zfpay_pv_safety, "000000");
        waitToast("支付密码错误");
        // After a wrong entry the password field is expected to be emptied for the next try.
        assertEquals("", ((EditText) verify.findViewById(R.id.zdgroup_zfpay_pv_safety)).getText().toString());
        type(verify, R.id.zdgroup_zfpay_pv_safety, "123456");
        next(verify, ZfAddBankCard1Activity.class);
    }

    @Test
    public void forgotPasswordFromThePayDialogSetsANewOne() throws Exception {
        ZfForgetPasswordActivity forgot = openForgotPassword();
        type(forgot, R.id.zdgroup_zfpay_et_name, "Li Lei");
        type(forgot, R.id.zdgroup_zfpay_et_bank_card_no, CARD);
        click(forgot, R.id.zdgroup_zfpay_tv_get_sms_code);
        waitToast("验证码已发送");
        type(forgot, R.id.zdgroup_zfpay_et_sms_code, smsCode());
        click(forgot, R.id.zdgroup_zfpay_btn_password_next);
        ZfSafetyVerifyForgetPasswordActivity newPwd = next(forgot, ZfSafetyVerifyForgetPasswordActivity.class);
        type(newPwd, R.id.zdgroup_zfpay_pv_safety, "111111");
        later();
        // A different second entry after the delayed step must be refused as not matching.
        type(newPwd, R.id.zdgroup_zfpay_pv_safety, "222222");
        waitToast("密码输入不一致");
        type(newPwd, R.id.zdgroup_zfpay_pv_safety, "111111");
        // Each round without a started activity idles one more second, because later() returns
        // false.
        waitFor(() -> shadowOf(newPwd).peekNextStartedActivity() != null || later());
        waitToast("密码设置成功");
        backToCheckout(newPwd);
        // checked is expected to be 1 for 111111 with operation 1, which shows the gateway now
        // holds the new password.
        assertEquals(1, gateway(sdkRequest(payIntent), "/bangding/card/checkPayPwd",
                "{\"password\":\"111111\",\"operation\":\"1\"").get("checked").getAsInt());
    }
}

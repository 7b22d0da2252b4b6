/*
 * Drives the pay checkout and its card and password screens through input they must refuse, and
 * asserts on the toast each refusal shows or on the callback code checkout finishes with. Each
 * test starts from openCheckout, which reaches checkout through the seed user's first unpaid
 * order. The card flows then advance one screen at a time with next, because the tests build every
 * started activity themselves. Where a bound card is needed, it is bound straight at the gateway
 * and checkout is handed its intent again so it reloads.
 */
package com.melneria.smallbee.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.melneria.smallbee.R;
import com.zf.zfpay.choosepay.ZfChoosePayActivity;
import com.zf.zfpay.tiedcard.ZfAddBankCard1Activity;
import com.zf.zfpay.tiedcard.ZfAddBankCard2Activity;
import com.zf.zfpay.tiedcard.ZfForgetPasswordActivity;
import com.zf.zfpay.tiedcard.ZfSMSVerifyActivity;
import com.zf.zfpay.tiedcard.ZfSafetyVerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class PayChecksTest extends PayTestBase {

    @Test
    public void noChannelAndWrongPassword() throws Exception {
        ZfChoosePayActivity checkout = openCheckout();
        // No channel has been chosen yet, so confirm is expected to stop at a toast.
        click(checkout, R.id.zdgroup_zfpay_btn_confirm_pay);
        waitToast("请选择支付方式");

        // Binds CARD with pay password 123456 at the gateway, then re-delivers the pay intent so
        // checkout reloads and shows the bank card row.
        bindCard(sdkRequest(payIntent));
        checkoutController.newIntent(payIntent);
        waitFor(() -> checkout.findViewById(R.id.zdgroup_zfpay_rl_bank_card).isShown());
        click(checkout, R.id.zdgroup_zfpay_rl_bank_card);
        click(checkout, R.id.zdgroup_zfpay_btn_confirm_pay);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.zdgroup_zfpay_pv_password)).setText("000000");
        waitToast("支付密码错误");
    }

    @Test
    public void agreementBackAndTimeout() throws Exception {
        ZfChoosePayActivity checkout = openCheckout();
        // After this click on the agreement text, confirm is refused with the agreement toast.
        click(checkout, R.id.zdgroup_zfpay_tv_xieyi);
        click(checkout, R.id.zdgroup_zfpay_btn_confirm_pay);
        waitToast("请阅读支付协议");
        click(checkout, R.id.zdgroup_zfpay_title_back);
        assertTrue(checkout.isFinishing());
        // Leaving by the title back button finishes checkout with callback code 9000 in its
        // result.
        assertEquals("9000", shadowOf(checkout).getResultIntent().getStringExtra("zfcallbackCode"));

        ZfChoosePayActivity again = Robolectric.buildActivity(ZfChoosePayActivity.class, payIntent).setup().get();
        // The expiry is read as minutes and the clock runs one minute past it, e.g. a value of 15
        // idles 16 minutes; the checkout must then finish by itself with code 6000.
        long minutes = Long.parseLong(sdkRequest(payIntent).getTimeExpire());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes + 1));
        assertTrue(again.isFinishing());
        assertEquals("6000", shadowOf(again).getResultIntent().getStringExtra("zfcallbackCode"));
    }

    @Test
    public void addCardChecks() throws Exception {
        ZfChoosePayActivity checkout = openCheckout();
        click(checkout, R.id.zdgroup_zfpay_tv_switch_bank_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.zdgroup_zfpay_rl_add_bank_card).performClick();
        ZfAddBankCard1Activity add1 = next(checkout, ZfAddBankCard1Activity.class);
        click(add1, R.id.zdgroup_zfpay_btn_next_1);
        waitToast("请输入银行卡号");

        type(add1, R.id.zdgroup_zfpay_et_add_bank_cardno, CARD);
        click(add1, R.id.zdgroup_zfpay_btn_next_1);
        ZfAddBankCard2Activity add2 = next(add1, ZfAddBankCard2Activity.class);
        type(add2, R.id.zdgroup_zfpay_et_name, "Li Lei");
        // Only the ID number is malformed here, so its toast is the one expected.
        type(add2, R.id.zdgroup_zfpay_et_id_no, "1101011");
        type(add2, R.id.zdgroup_zfpay_et_phone_no, "13800138000");
        click(add2, R.id.zdgroup_zfpay_btn_next_2);
        waitToast("请输入正确的证件号码");
        type(add2, R.id.zdgroup_zfpay_et_id_no, "110101199001011234");
        type(add2, R.id.zdgroup_zfpay_et_phone_no, "51234567"); // eight digits: too short for +86
        click(add2, R.id.zdgroup_zfpay_btn_next_2);
        waitToast("请输入11位手机号码");
        type(add2, R.id.zdgroup_zfpay_et_phone_no, "13800138000");
        click(add2, R.id.zdgroup_zfpay_btn_next_2);
        ZfSMSVerifyActivity sms = next(add2, ZfSMSVerifyActivity.class);
        // A three-digit code cannot match the code the gateway recorded.
        type(sms, R.id.zdgroup_zfpay_et_sms_code, "123");
        click(sms, R.id.zdgroup_zfpay_btn_sms_veritfy_next);
        waitToast("验证码不正确");

        type(sms, R.id.zdgroup_zfpay_et_sms_code, smsCode());
        click(sms, R.id.zdgroup_zfpay_btn_sms_veritfy_next);
        ZfSafetyVerifyActivity setPwd = next(sms, ZfSafetyVerifyActivity.class);
        type(setPwd, R.id.zdgroup_zfpay_pv_safety, "123456");
        // The second entry is read only after the screen's delayed switch to confirmation, which
        // the one-second idle in later lets run.
        later();
        type(setPwd, R.id.zdgroup_zfpay_pv_safety, "654321");
        waitToast("两次输入的密码不一致");
    }

    @Test
    public void forgotPasswordChecks() throws Exception {
        ZfForgetPasswordActivity forgot = openForgotPassword();
        click(forgot, R.id.zdgroup_zfpay_btn_password_next);
        waitToast("请先获取验证码");
        click(forgot, R.id.zdgroup_zfpay_tv_get_sms_code);
        waitToast("请输入姓名");
        type(forgot, R.id.zdgroup_zfpay_et_name, "Li Lei");
        click(forgot, R.id.zdgroup_zfpay_tv_get_sms_code);
        waitToast("请输入银行卡号");
        type(forgot, R.id.zdgroup_zfpay_et_bank_card_no, CARD);
        click(forgot, R.id.zdgroup_zfpay_tv_get_sms_code);
        waitToast("验证码已发送");
        type(forgot, R.id.zdgroup_zfpay_et_sms_code, "12345");
        click(forgot, R.id.zdgroup_zfpay_btn_password_next);
        waitToast("验证码不正确");
    }
}

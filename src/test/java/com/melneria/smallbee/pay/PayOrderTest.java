/*
 * Pays for the seed user's first unpaid order through checkout with each channel. The card test
 * adds CARD through the full add-card, SMS and set-password screens, returns to checkout, pays
 * with the new password and then checks the order on the mall server. The other tests pick a
 * channel row and assert only the callback code checkout finishes with. Every activity a screen
 * starts is built by the test from its intent, and results are handed back by hand.
 */
package com.melneria.smallbee.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.melneria.smallbee.R;
import com.zf.zfpay.choosepay.ZfChoosePayActivity;
import com.zf.zfpay.tiedcard.ZfAddBankCard1Activity;
import com.zf.zfpay.tiedcard.ZfAddBankCard2Activity;
import com.zf.zfpay.tiedcard.ZfSMSVerifyActivity;
import com.zf.zfpay.tiedcard.ZfSafetyVerifyActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PayOrderTest extends PayTestBase {

    @Test
    public void addCardSetPasswordAndPay() throws Exception {
        ZfChoosePayActivity checkout = openCheckout();
        click(checkout, R.id.zdgroup_zfpay_tv_switch_bank_card);
        // The switch-card click opens a dialog; its add row starts the first add-card screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.zdgroup_zfpay_rl_add_bank_card).performClick();
        ZfAddBankCard1Activity add1 = next(checkout, ZfAddBankCard1Activity.class);
        type(add1, R.id.zdgroup_zfpay_et_add_bank_cardno, CARD);
        click(add1, R.id.zdgroup_zfpay_btn_next_1);
        ZfAddBankCard2Activity add2 = next(add1, ZfAddBankCard2Activity.class);
        type(add2, R.id.zdgroup_zfpay_et_name, "Li Lei");
        type(add2, R.id.zdgroup_zfpay_et_id_no, "110101199001011234");
        type(add2, R.id.zdgroup_zfpay_et_phone_no, "13800138000");
        click(add2, R.id.zdgroup_zfpay_btn_next_2);
        ZfSMSVerifyActivity sms = next(add2, ZfSMSVerifyActivity.class);
        type(sms, R.id.zdgroup_zfpay_et_sms_code, smsCode());
        click(sms, R.id.zdgroup_zfpay_btn_sms_veritfy_next);
        ZfSafetyVerifyActivity setPwd = next(sms, ZfSafetyVerifyActivity.class);
        type(setPwd, R.id.zdgroup_zfpay_pv_safety, "123456");
        // Lets the screen's delayed step move from the first entry to the confirmation entry
        // before the same six digits are typed again.
        later();
        type(setPwd, R.id.zdgroup_zfpay_pv_safety, "123456");
        // later() always returns false, so each round with no started activity idles the looper
        // another second and the wait goes on.
        waitFor(() -> shadowOf(setPwd).peekNextStartedActivity() != null || later());
        backToCheckout(setPwd);

        click(checkout, R.id.zdgroup_zfpay_rl_bank_card);
        click(checkout, R.id.zdgroup_zfpay_btn_confirm_pay);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.zdgroup_zfpay_pv_password)).setText("123456");
        waitFor(checkout::isFinishing);
        Intent result = shadowOf(checkout).getResultIntent();
        assertEquals(100, shadowOf(checkout).getResultCode());
        assertEquals("1000", result.getStringExtra("zfcallbackCode"));
        // 1000 -> PaySuccessActivity is orders.PayOrderTest's (job 20)
        String orderId = JsonParser.parseString(payIntent.getStringExtra("skd_request_params")).getAsJsonObject()
                .get("reqReserved").getAsString();
        // The order id travels in the pay request's reqReserved field; after this payment the mall
        // is expected to report status 201 for it.
        assertEquals(201, call("GET", MALL + "wx/order/detail?orderId=" + orderId, null)
                .getAsJsonObject("data").get("orderStatus").getAsInt());
    }

    @Test
    public void alipayIsCancelled() throws Exception {
        ZfChoosePayActivity checkout = openCheckout();
        ListView channels = checkout.findViewById(R.id.zdgroup_zfpay_lv_choose_pay);
        // Row 0 of the channel list is the Alipay row; paying with it here ends in callback code
        // 3000.
        channels.performItemClick(null, 0, 0);
        click(checkout, R.id.zdgroup_zfpay_btn_confirm_pay);
        waitFor(checkout::isFinishing);
        assertEquals("3000", shadowOf(checkout).getResultIntent().getStringExtra("zfcallbackCode"));
    }

    @Test
    public void wechatWithoutTheAppFails() throws Exception {
        ZfChoosePayActivity checkout = openCheckout();
        ((ListView) checkout.findViewById(R.id.zdgroup_zfpay_lv_choose_pay)).performItemClick(null, 1, 1);
        click(checkout, R.id.zdgroup_zfpay_btn_confirm_pay);
        waitFor(checkout::isFinishing);
        Intent result = shadowOf(checkout).getResultIntent();
        assertEquals("2000", result.getStringExtra("zfcallbackCode"));
        // Checkout's result is delivered by hand to the second fragment of the orders screen with
        // result code 100, so that fragment's handling shows the toast.
        orders.getSupportFragmentManager().getFragments().get(1).onActivityResult(0, 100, result);
        waitToast("WeChat is not installed");
    }

    @Test
    public void unionCloudPayIsCancelled() throws Exception {
        ZfChoosePayActivity checkout = openCheckout();
        // The third channel row is reached only after this click on the add-pay-type entry.
        click(checkout, R.id.zdgroup_zfpay_tv_add_pay_type);
        ((ListView) checkout.findViewById(R.id.zdgroup_zfpay_lv_choose_pay)).performItemClick(null, 2, 2);
        click(checkout, R.id.zdgroup_zfpay_btn_confirm_pay);
        waitFor(() -> shadowOf(checkout).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult plugin = shadowOf(checkout).getNextStartedActivityForResult();
        // The started plugin screen is built from the captured intent and its result passed back
        // through receiveResult, since no activity here runs unless the test builds it.
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
        shadowOf(checkout).receiveResult(plugin.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(checkout::isFinishing);
        assertEquals("3000", shadowOf(checkout).getResultIntent().getStringExtra("zfcallbackCode"));
    }
}

/*
 * Follows the pay button of a to-pay card to the checkout screen and back. The first test reads
 * the JSON request the card passes to checkout and compares it with the order on the server. It
 * then feeds back a successful checkout result and checks the pay-success screen it starts. The
 * second test uses a user with no bound phone, who must bind one first and whose payment then
 * starts checkout again. The third test shows that two fast taps start only one checkout.
 */
package com.melneria.smallbee.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.MyOrderActivity;
import com.melneria.smallbee.ui.activity.PaySuccessActivity;
import com.melneria.smallbee.ui.activity.WxBindPhoneActivity;
import com.zf.zfpay.choosepay.ZfChoosePayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import backend.Codes;
import backend.MallAccounts;

/** Job 20 up to the checkout: prepay, the checkout's request, its result, and the phone binding first. */
public class PayOrderTest extends OrdersTestBase {

    @Test
    public void payOpensCheckoutWithTheOrderThenPaySuccess() throws Exception {
        MyOrderActivity orders = openOrders();
        String id = rows(orders, 1).get(0).getId();
        rowView(orders, 1, 0, R.id.bt_qfk).performClick();
        // peek waits without taking the started intent off the list, so the next line can still
        // take it.
        waitFor(() -> shadowOf(orders).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult checkout = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(ZfChoosePayActivity.class.getName(), checkout.intent.getComponent().getClassName());
        // The checkout receives its parameters as one JSON string extra.
        JsonObject request = JsonParser.parseString(checkout.intent.getStringExtra("skd_request_params")).getAsJsonObject();
        JsonObject order = serverOrder(id);
        assertEquals(order.get("orderSn").getAsString(), request.get("orderNo").getAsString());
        // The amount goes in whole cents, so an actual price of 391.24 becomes 39124 after
        // rounding.
        assertEquals(String.valueOf(Math.round(order.get("actualPrice").getAsDouble() * 100)), request.get("txnAmt").getAsString());
        assertEquals("TRADE", request.get("purchaseType").getAsString());
        assertEquals(id, request.get("reqReserved").getAsString());

        // A result code of 100 with callback code "1000" is the case that leads to the pay-success
        // screen.
        shadowOf(orders).receiveResult(checkout.intent, 100, new Intent().putExtra("zfcallbackCode", "1000"));
        Intent success = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The amount is passed as String.valueOf of the double, the same text the server value
        // gives.
        assertEquals(String.valueOf(order.get("actualPrice").getAsDouble()), success.getStringExtra("to_je"));
        assertEquals(id, success.getStringExtra("to_orderId"));
    }

    @Test
    public void unboundPhoneAsksToBindThenPaysAgain() throws Exception {
        // A second seed user, who has one order to pay and no bound phone.
        MyOrderActivity orders = openOrdersAs("13900139000", "111111");
        waitFor(() -> rows(orders, 1).size() == 1);
        rowView(orders, 1, 0, R.id.bt_qfk).performClick();
        idle();
        // Paying without a bound phone asks first; btn_true accepts and starts the binding screen
        // for a result.
        confirmDialog(R.id.btn_true);
        ShadowActivity.IntentForResult bind = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(WxBindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());

        WxBindPhoneActivity binding = Robolectric.buildActivity(WxBindPhoneActivity.class, bind.intent).setup().get();
        ((EditText) binding.findViewById(R.id.et_tl_bindingsjh)).setText("13700137000");
        binding.findViewById(R.id.btn_tl_bindinghqyzm).performClick();
        idle();
        ((EditText) binding.findViewById(R.id.et_tl_bindingyzm)).setText(Codes.last(MallAccounts.smsKey("bind", "86", "13700137000")));
        binding.findViewById(R.id.bt_tlbindingtel).performClick();
        waitFor(binding::isFinishing);
        // 10089 is what the binding screen sets on success. Fed back to My orders, it makes the
        // payment start over.
        assertEquals(10089, shadowOf(binding).getResultCode());
        shadowOf(orders).receiveResult(bind.intent, 10089, null);
        waitFor(() -> shadowOf(orders).peekNextStartedActivityForResult() != null);
        assertEquals(ZfChoosePayActivity.class.getName(),
                shadowOf(orders).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void fastDoubleTapOnPayIsDropped() throws Exception {
        MyOrderActivity orders = openOrders();
        rowView(orders, 1, 0, R.id.bt_qfk).performClick();
        // No allowClick() between the taps, so the second falls inside the click guard.
        rowView(orders, 1, 0, R.id.bt_qfk).performClick();
        idle();
        assertEquals(ZfChoosePayActivity.class.getName(),
                shadowOf(orders).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // what is left is the start of My orders itself
        ShadowActivity.IntentForResult older = shadowOf(orders).getNextStartedActivityForResult();
        // The next recorded start is not a second checkout, so the second tap started nothing.
        assertNotEquals(ZfChoosePayActivity.class.getName(), older.intent.getComponent().getClassName());
    }

}

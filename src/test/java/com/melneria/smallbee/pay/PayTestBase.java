/*
 * Shared setup for the pay tests. openCheckout logs in as the seed user and taps through Mine, my
 * orders and the first unpaid order's pay button to a live checkout. It keeps the orders screen,
 * the pay intent and the checkout's controller in fields that later helpers read, so openCheckout
 * must run before backToCheckout. Because no started activity runs by itself, next builds each
 * started screen from its intent, while bindCard and gateway skip the screens and call the pay
 * gateway with requests signed from the pay intent's SDKRequest.
 */
package com.melneria.smallbee.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.MainActivity;
import com.melneria.smallbee.ui.activity.MyOrderActivity;
import com.zf.zfpay.bean.SDKRequest;
import com.zf.zfpay.choosepay.ZfChoosePayActivity;
import com.zf.zfpay.tiedcard.ZfForgetPasswordActivity;
import com.zf.zfpay.tiedcard.ZfMyWalletActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.Codes;
import backend.PayGateway;
import unnamed.RequestSigner;
import unnamed.SharedPrefsUtil;

/** Opens checkout from an order's pay button (Mine -> my orders -> to pay -> pay) as the seed user. */
public abstract class PayTestBase extends AppTestBase {
    /** A debit card of the seeded bank "Sinopay" (BIN 622202, Luhn-valid). */
    protected static final String CARD = "6222020000000007";
    /**
     * The orders screen that checkout was opened from; tests hand checkout results to it by hand.
     */
    protected MyOrderActivity orders;
    /**
     * The intent the pay button started, carrying the JSON pay request under skd_request_params.
     */
    protected Intent payIntent;
    /**
     * Kept so a returning intent can be delivered to the same checkout through newIntent.
     */
    protected ActivityController<ZfChoosePayActivity> checkoutController;

    protected ZfChoosePayActivity openCheckout() throws Exception {
        login("86", "13800138000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setFragmentToMine();
        main.findViewById(R.id.mine_my_orders).performClick();
        // The my-orders click only records a started intent; the orders screen is built from it
        // here.
        orders = Robolectric.buildActivity(MyOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_myorderdfk_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list has no size under the test runner, so it is measured and laid out at 1080 by
        // 20000 pixels; without that no view holder exists for position 0 and the next line fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_qfk).performClick();
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        payIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(ZfChoosePayActivity.class.getName(), payIntent.getComponent().getClassName());
        checkoutController = Robolectric.buildActivity(ZfChoosePayActivity.class, payIntent).setup();
        ZfChoosePayActivity checkout = checkoutController.get();
        waitFor(() -> ((ListView) checkout.findViewById(R.id.zdgroup_zfpay_lv_choose_pay)).getAdapter() != null);
        // the starts so far stay queued as started for a result too: only the checkout's own come next
        while (shadowOf(checkout).getNextStartedActivityForResult() != null) {
        }
        return checkout;
    }

    /** Checkout with CARD bound: the card, confirm, then the pay dialog's "forgot password" link. */
    protected ZfForgetPasswordActivity openForgotPassword() throws Exception {
        ZfChoosePayActivity checkout = openCheckout();
        // Binding at the gateway and re-delivering the pay intent makes checkout show the bank
        // card row that is clicked next.
        bindCard(sdkRequest(payIntent));
        checkoutController.newIntent(payIntent);
        waitFor(() -> checkout.findViewById(R.id.zdgroup_zfpay_rl_bank_card).isShown());
        click(checkout, R.id.zdgroup_zfpay_rl_bank_card);
        click(checkout, R.id.zdgroup_zfpay_btn_confirm_pay);
        // Confirm opens the password dialog; its forgot-password link starts the screen that is
        // returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.zdgroup_zfpay_tv_forget_password).performClick();
        return next(checkout, ZfForgetPasswordActivity.class);
    }

    /** Opens the wallet from Mine's row as the seed user, with CARD bound and pay password 123456 set. */
    protected ZfMyWalletActivity openWalletWithCard() throws Exception {
        login("86", "13800138000", "123456");
        // what the login screens keep of the user
        SharedPrefsUtil.getInstance().putString2("userinfo_tel", "13800138000");
        SharedPrefsUtil.getInstance().putString2("userinfo_area", "86");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setFragmentToMine();
        main.findViewById(R.id.mine_wallet).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The card is bound before the wallet is built, so the wallet's first load already lists
        // one card, which the wait below checks.
        bindCard(sdkRequest(open));
        ZfMyWalletActivity wallet = Robolectric.buildActivity(ZfMyWalletActivity.class, open).setup().get();
        ListView cards = wallet.findViewById(R.id.zdgroup_zfpay_lv_add_bank_card);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        return wallet;
    }

    /** The flows come back to checkout with a plain startActivity: its launch mode hands the intent to onNewIntent. */
    protected void backToCheckout(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ZfChoosePayActivity.class.getName(), intent.getComponent().getClassName());
        checkoutController.newIntent(intent);
        ZfChoosePayActivity checkout = checkoutController.get();
        // The bank card row turning visible marks checkout as reloaded after the intent.
        waitFor(() -> checkout.findViewById(R.id.zdgroup_zfpay_rl_bank_card).getVisibility() == View.VISIBLE);
    }

    /** Starts the next activity the given one started, once it has. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // peek leaves the intent queued and get then takes it off, so a later call sees only newer
        // starts.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) throws Exception {
        allowClick();
        a.findViewById(id).performClick();
    }

    /** Lets the screens' delayed steps (postDelayed 800 ms) run. */
    protected static boolean later() {
        // One second of main-looper time covers an 800 ms postDelayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns false so it can sit inside a waitFor condition without ending the wait, as in
        // peekNextStartedActivity() != null || later().
        return false;
    }

    protected static void waitToast(String text) throws Exception {
        // Only the latest toast is compared, so the expected text must be the most recent toast
        // shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String smsCode() {
        // Reads the last SMS code the backend recorded under the seed phone's key with country
        // code 86.
        return Codes.last(PayGateway.smsKey("86", "13800138000"));
    }

    /** Binds CARD to the request's pay user and sets pay password 123456, straight at the gateway. */
    protected static void bindCard(SDKRequest r) throws Exception {
        // Each bizStart here is an open JSON object with no closing brace; gateway appends the pay
        // user fields and the brace.
        JsonObject sent = gateway(r, "/bangding/card/sendBindCardSms", "{\"cardNum\":\"" + CARD
                + "\",\"cardName\":\"Li Lei\",\"cardNo\":\"110101199001011234\",\"cardflag\":\"0\","
                + "\"bankCountryCode\":\"86\",\"bankMobile\":\"13800138000\"");
        gateway(r, "/bangding/card/checkBindCardSms", "{\"cardNum\":\"" + CARD + "\",\"orderId\":\""
                + sent.get("orderId").getAsString() + "\",\"smsCode\":\"" + smsCode() + "\"");
        gateway(r, "/bangding/card/setPayPwd", "{\"password\":\"123456\"");
    }

    protected static SDKRequest sdkRequest(Intent intent) {
        return new Gson().fromJson(intent.getStringExtra("skd_request_params"), SDKRequest.class);
    }

    /** One signed call to the pay gateway as the request's pay user; the decrypted answer. */
    protected static JsonObject gateway(SDKRequest r, String path, String bizStart) throws Exception {
        // bizStart must be an open object with at least one field; e.g. {"password":"123456" gets
        // merId, registerMobile and registerCountryCode from the request, then a closing brace.
        String biz = bizStart + ",\"merId\":\"" + r.getMerId() + "\",\"registerMobile\":\"" + r.getRegisterMobile()
                + "\",\"registerCountryCode\":\"" + r.getRegisterCountryCode() + "\"}";
        // RequestSigner wraps the business JSON in a signed envelope built from the request, which
        // is parsed here so call can send it as JSON.
        JsonObject envelope = JsonParser.parseString(RequestSigner.getInstance().buildSignedRequest(r, biz)).getAsJsonObject();
        JsonObject answer = call("POST", "http://" + Backend.HOST + ":8087/pay-gateway" + path, envelope);
        // The gateway's answer is encrypted; it is decrypted with the request's AES key and parsed
        // to give the business fields.
        return JsonParser.parseString(RequestSigner.getInstance().decryptResponse(answer.toString(), r.getAesKey())).getAsJsonObject();
    }
}

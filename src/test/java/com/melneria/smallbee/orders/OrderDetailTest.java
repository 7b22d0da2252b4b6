/*
 * Opens an order's detail screen from a card in My orders and checks what it shows, what its
 * actions start, and how the tabs follow a cancel. openDetail taps the row, takes the recorded
 * intent and builds the detail screen from it, then waits for the order number to appear. Expected
 * values are read back from the backend with serverOrder, so the tests follow the seed data rather
 * than fixed numbers. The last test builds the detail screen with no intent extras and taps every
 * action button.
 */
package com.melneria.smallbee.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.LocalWebVActivity;
import com.melneria.smallbee.ui.activity.LogisticsDetailActivity;
import com.melneria.smallbee.ui.activity.MyOrderActivity;
import com.melneria.smallbee.ui.activity.MyOrderDetailNActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.StringFormatter;

/** Job 19: the order detail from a card, its actions, and job 24 from the detail's track line. */
public class OrderDetailTest extends OrdersTestBase {

    /**
     * Returns only after the order number is shown, which is the sign that the detail request has
     * come back.
     */
    private MyOrderDetailNActivity openDetail(MyOrderActivity orders, int tab, int position) throws Exception {
        // The pay test shows that a fast second tap is dropped, so allowClick() comes before each
        // tap the test needs to count.
        allowClick();
        row(orders, tab, position).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyOrderDetailNActivity.class.getName(), intent.getComponent().getClassName());
        MyOrderDetailNActivity detail = Robolectric.buildActivity(MyOrderDetailNActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_ddbh).length() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheOrderAndItsActions() throws Exception {
        MyOrderActivity orders = openOrders();
        String id = rows(orders, 1).get(0).getId();
        MyOrderDetailNActivity detail = openDetail(orders, 1, 0);
        JsonObject order = serverOrder(id);
        // The order number is shown in groups of four characters, and the same grouped text goes
        // to the clipboard below.
        assertEquals(StringFormatter.addSpaceEvery4(order.get("orderSn").getAsString()), text(detail, R.id.tv_ddbh));
        assertEquals("待付款", text(detail, R.id.tv_status));
        // The shown amount is the actual price, formatted and prefixed with "HK$ ".
        assertEquals("HK$ " + StringFormatter.formatNumber(order.get("actualPrice").getAsDouble()), text(detail, R.id.tv_spsfje));
        assertEquals(order.get("consignee").getAsString(), text(detail, R.id.tv_shr));
        assertEquals(detail.getString(R.string.hourleftpay), text(detail, R.id.tv_djsms));
        // For an order in the to-pay tab, only pay is offered: logistics and both free-item tags
        // are hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_qfk).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.bt_ckwl).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_mfgj).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_mfht).getVisibility());

        allowClick();
        detail.findViewById(R.id.iv_copyddbh).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the text as shown, spaces included.
        assertEquals(text(detail, R.id.tv_ddbh), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.bt_lxkf).performClick();
        Intent contact = shadowOf(detail).getNextStartedActivity();
        assertEquals(LocalWebVActivity.class.getName(), contact.getComponent().getClassName());
        // Customer service opens the local web screen with this title extra.
        assertEquals("Customer service", contact.getStringExtra("title"));
    }

    @Test
    public void cancelInDetailAndTheTabsFollow() throws Exception {
        MyOrderActivity orders = openOrders();
        String id = rows(orders, 1).get(0).getId();
        MyOrderDetailNActivity detail = openDetail(orders, 1, 0);
        // Cancel asks first; confirmDialog taps the confirm button of the latest dialog.
        detail.findViewById(R.id.bt_cancel).performClick();
        confirmDialog(R.id.confirm_btn);
        waitFor(detail::isFinishing);
        // 102 is the cancelled status. The order leaves the to-pay tab (-1) but stays in All with
        // the new status.
        assertEquals(102, serverOrder(id).get("orderStatus").getAsInt());
        assertEquals(-1, positionOf(orders, 1, id));
        assertEquals(102, rows(orders, 0).get(positionOf(orders, 0, id)).getOrderStatus());
    }

    @Test
    public void shippedOrderShowsLatestTrackLineAndOpensLogistics() throws Exception {
        MyOrderActivity orders = openOrders();
        String id = rows(orders, 3).get(0).getId();
        MyOrderDetailNActivity detail = openDetail(orders, 3, 0);
        // The expected track is fetched straight from the backend; tracks[0] is the line the
        // detail should show.
        JsonObject track = call("GET", MALL + "wx/order/queryTrack?orderId=" + id, null).getAsJsonObject("data");
        String latest = track.getAsJsonArray("tracks").get(0).getAsJsonObject().get("context").getAsString();
        waitFor(() -> latest.equals(text(detail, R.id.tv_kdjd)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_ckwl).getVisibility());

        detail.findViewById(R.id.bt_ckwl).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(LogisticsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail passes the shipment number it got from the track data to the logistics
        // screen.
        assertEquals(track.get("shipSn").getAsString(), intent.getStringExtra("mWlbh"));
        LogisticsDetailActivity logistics = Robolectric.buildActivity(LogisticsDetailActivity.class, intent).setup().get();
        android.support.v7.widget.RecyclerView steps = logistics.findViewById(R.id.rv_logistics);
        waitFor(() -> steps.getAdapter().getItemCount() == track.getAsJsonArray("tracks").size());
        // The carrier name comes from the track's shipChannel.
        assertEquals(track.get("shipChannel").getAsString(), text(logistics, R.id.logistics_company));
    }

    @Test
    public void emptyOrderIdSendsNothing() throws Exception {
        login("86", "13800138000", "123456");
        // Built without an intent, so the screen has no order id.
        MyOrderDetailNActivity detail = Robolectric.buildActivity(MyOrderDetailNActivity.class).setup().get();
        idle();
        // Every action button of the detail, each tapped once with the click guard cleared and the
        // looper run.
        int[] buttons = {R.id.bt_qfk, R.id.bt_cancel, R.id.bt_txfh, R.id.bt_ycsh, R.id.bt_qrsh, R.id.bt_xgdz, R.id.bt_qxtk, R.id.bt_ckwl};
        for (int button : buttons) {
            allowClick();
            detail.findViewById(button).performClick();
            idle();
        }
        // With no order id, no tap starts a screen or opens a confirm dialog, and no order number
        // is ever filled in.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof unnamed.ConfirmDialog);
        assertTrue(text(detail, R.id.tv_ddbh).isEmpty());
    }

    /**
     * Casts to TextView, so the id must name a text view or the cast throws.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Runs each action button on the order cards and checks three things: what the backend holds
 * afterwards, what the screen shows, and how the other tabs follow. Each test opens the seed
 * user's My orders, picks a row in one tab, taps an action and, where a dialog or a result screen
 * follows, confirms it or feeds back a result by hand. Expected states are read from serverOrder,
 * and rows are looked up again by id, because positions change as tabs reload.
 */
package com.melneria.smallbee.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel;
import com.melneria.smallbee.entity.response.AddressListRespModel;
import com.melneria.smallbee.ui.activity.MyOrderActivity;
import com.melneria.smallbee.ui.activity.OrderCommentNActivity;
import com.melneria.smallbee.ui.activity.OrderRefundActivity;
import com.melneria.smallbee.ui.activity.ReceAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: the row actions of the order cards; the stand-in records each and the other tabs follow. */
public class RowActionsTest extends OrdersTestBase {

    @Test
    public void cancelInToPayTabAndAllTabFollows() throws Exception {
        MyOrderActivity orders = openOrders();
        String id = rows(orders, 1).get(0).getId();
        // Starts from 2 rows in to pay; cancelling leaves 1.
        rowView(orders, 1, 0, R.id.bt_cancel).performClick();
        confirmDialog(R.id.confirm_btn);
        waitFor(() -> rows(orders, 1).size() == 1);
        assertEquals(102, serverOrder(id).get("orderStatus").getAsInt());
        NOrderListRespModel.NorderListItem inAll = rows(orders, 0).get(positionOf(orders, 0, id));
        assertEquals(102, inAll.getOrderStatus());
        // In All the cancelled order is refreshed with its new options: delete is offered and pay
        // is not.
        assertTrue(inAll.getHandleOption().getDelete());
        assertFalse(inAll.getHandleOption().getPay());
    }

    @Test
    public void remindShipmentShowsTheShopWasReminded() throws Exception {
        MyOrderActivity orders = openOrders();
        rowView(orders, 2, 0, R.id.bt_txfh).performClick();
        // The reminder dialog appears only after the server replies, hence the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title_text);
        assertEquals("The shop was reminded", title.getText().toString());
    }

    @Test
    public void extendReceiptOnceInToReceiveTab() throws Exception {
        MyOrderActivity orders = openOrders();
        String id = rows(orders, 3).get(0).getId();
        rowView(orders, 3, 0, R.id.bt_ycsh).performClick();
        // After one extension, extendConfirm is false both in the row and on the server, so
        // receipt can be extended only once.
        waitFor(() -> !rows(orders, 3).get(0).getHandleOption().getExtendConfirm());
        assertEquals("Receipt extended", ShadowToast.getTextOfLatestToast());
        assertFalse(serverOrder(id).getAsJsonObject("handleOption").get("extendConfirm").getAsBoolean());
    }

    @Test
    public void cancelRefundInToShipTabAndAllTabFollows() throws Exception {
        MyOrderActivity orders = openOrders();
        int row = 0;
        // Finds the first to-ship row with status 202; the seed must hold one, or get() throws.
        while (rows(orders, 2).get(row).getOrderStatus() != 202) {
            row++;
        }
        String id = rows(orders, 2).get(row).getId();
        rowView(orders, 2, row, R.id.bt_qxtk).performClick();
        // Cancelling the refund puts the order back to 201 on the server; idle lets the All tab
        // apply the reply.
        waitFor(() -> serverOrder(id).get("orderStatus").getAsInt() == 201);
        idle();
        NOrderListRespModel.NorderListItem inAll = rows(orders, 0).get(positionOf(orders, 0, id));
        assertFalse(inAll.getHandleOption().getCancelRefund());
        assertTrue(inAll.getHandleOption().getRefund());
        // The to-ship tab may reload later than All, so its status is awaited rather than
        // asserted.
        waitFor(() -> rows(orders, 2).get(positionOf(orders, 2, id)).getOrderStatus() == 201);
    }

    @Test
    public void confirmReceiptOpensTheComment() throws Exception {
        MyOrderActivity orders = openOrders();
        String id = rows(orders, 3).get(0).getId();
        rowView(orders, 3, 0, R.id.bt_qrsh).performClick();
        confirmDialog(R.id.confirm_btn);
        waitFor(() -> shadowOf(orders).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(OrderCommentNActivity.class.getName(), next.intent.getComponent().getClassName());
        // The comment screen is started with request code 890 and gets the order's goods as JSON.
        assertEquals(890, next.requestCode);
        assertEquals("to_qrsh", next.intent.getStringExtra("to_from"));
        assertTrue(next.intent.getStringExtra("tolist_json").contains("goodsName"));
        // Confirming receipt moves the order to 401 on the server before the comment screen opens.
        assertEquals(401, serverOrder(id).get("orderStatus").getAsInt());
    }

    @Test
    public void deleteInToReviewTab() throws Exception {
        MyOrderActivity orders = openOrders();
        String id = rows(orders, 4).get(0).getId();
        rowView(orders, 4, 0, R.id.iv_delete).performClick();
        // The delete dialog's confirm button reads "Yes".
        assertEquals("Yes", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn)).getText().toString());
        confirmDialog(R.id.confirm_btn);
        waitFor(() -> rows(orders, 4).isEmpty());
        assertEquals("Order deleted", ShadowToast.getTextOfLatestToast());
        // The backend answers code 404 for a deleted order's detail.
        assertEquals("404", call("GET", MALL + "wx/order/detail?orderId=" + id, null).get("code").getAsString());
    }

    @Test
    public void changeAddressWithTheAddressPicked() throws Exception {
        MyOrderActivity orders = openOrders();
        String id = rows(orders, 1).get(0).getId();
        rowView(orders, 1, 0, R.id.bt_xgdz).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(ReceAddressActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The address picker is opened with to_from "2".
        assertEquals("2", picker.intent.getStringExtra("to_from"));
        shadowOf(orders).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("to_address", seedAddress()));
        waitFor(() -> "The shipping address was changed".equals(ShadowToast.getTextOfLatestToast()));
        // The consignee name on the server changes to the name of the address picked.
        assertEquals("王芳", serverOrder(id).get("consignee").getAsString());
    }

    @Test
    public void addShippingInformationMarksTheOrderSeenInEveryTab() throws Exception {
        MyOrderActivity orders = openOrders();
        int row = 0;
        // Finds the first to-ship row with oldFlag set; tapping it adds shipping information
        // through the same address picker.
        while (!rows(orders, 2).get(row).getOldFlag()) {
            row++;
        }
        String id = rows(orders, 2).get(row).getId();
        rowView(orders, 2, row, R.id.bt_bcsfxx).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(orders).getNextStartedActivityForResult();
        shadowOf(orders).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("to_address", seedAddress()));
        idle();
        assertFalse(serverOrder(id).get("oldFlag").getAsBoolean());
        assertFalse(rows(orders, 2).get(positionOf(orders, 2, id)).getOldFlag());
        // After the address comes back, oldFlag is false on the server and in both the to-ship and
        // All rows.
        assertFalse(rows(orders, 0).get(positionOf(orders, 0, id)).getOldFlag());
    }

    @Test
    public void refundResultUpdatesTheTabs() throws Exception {
        MyOrderActivity orders = openOrders();
        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.myorder_pager)).setCurrentItem(2);
        String id = rows(orders, 2).get(0).getId();
        // Request refund opens the refund screen for a result, with request code 891 and the order
        // id.
        rowView(orders, 2, 0, R.id.bt_sqtk).performClick();
        ShadowActivity.IntentForResult refund = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(OrderRefundActivity.class.getName(), refund.intent.getComponent().getClassName());
        assertEquals(891, refund.requestCode);
        assertEquals(id, refund.intent.getStringExtra("to_tkorderId"));
        // The refund screen is not driven, so its request is posted straight to the backend, using
        // the amount and phone number the card passed.
        JsonObject body = new JsonObject();
        body.addProperty("orderId", id);
        body.addProperty("amount", String.valueOf(refund.intent.getDoubleExtra("to_tkje", 0)));
        body.addProperty("mobile", refund.intent.getStringExtra("to_tktel"));
        body.addProperty("reason", "Ordered twice");
        body.addProperty("type", "1");
        assertEquals("200", call("POST", MALL + "wx/order/refund", body).get("code").getAsString());
        // Feeding back the refund result makes All offer cancel-refund and moves the to-ship row
        // to 202.
        shadowOf(orders).receiveResult(refund.intent, Activity.RESULT_OK, new Intent().putExtra("to_orderId", id));
        idle();
        assertTrue(rows(orders, 0).get(positionOf(orders, 0, id)).getHandleOption().getCancelRefund());
        waitFor(() -> rows(orders, 2).get(positionOf(orders, 2, id)).getOrderStatus() == 202);
    }

    /**
     * Only the id and name are set; the name is what the address tests expect to see as the
     * consignee.
     */
    private static AddressListRespModel.AddressListItem seedAddress() {
        AddressListRespModel.AddressListItem address = new AddressListRespModel.AddressListItem();
        address.setId("1");
        address.setName("王芳");
        return address;
    }
}

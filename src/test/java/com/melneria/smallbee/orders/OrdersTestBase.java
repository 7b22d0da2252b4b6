/*
 * Gives the order tests a logged-in My orders screen reached the way a user gets there: log in,
 * open the main screen, switch to Mine and tap my orders. Helpers reach each tab by index through
 * the fragment manager. The index picks both the fragment and the list id in LISTS, and rows come
 * from that list's adapter. row lays a list out before asking for a view holder, and serverOrder
 * reads the order back from the backend so tests can compare the screen with it.
 */
package com.melneria.smallbee.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel;
import com.melneria.smallbee.ui.activity.MainActivity;
import com.melneria.smallbee.ui.activity.MyOrderActivity;
import com.melneria.smallbee.ui.adapter.MyOrderNAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Opens My orders from the app's start (Mine -> my orders) as the seed user, and reads its tabs. */
public abstract class OrdersTestBase extends AppTestBase {

    /**
     * Waits for the first and the last tab to hold their seed counts, 5 in All and 1 to review.
     */
    protected MyOrderActivity openOrders() throws Exception {
        MyOrderActivity orders = openOrdersAs("13800138000", "123456");
        waitFor(() -> rows(orders, 0).size() == 5 && rows(orders, 4).size() == 1);
        return orders;
    }

    /** My orders of this seed user (+86), once the All tab has its rows. */
    protected MyOrderActivity openOrdersAs(String phone, String password) throws Exception {
        login("86", phone, password);
        // The main screen's tap only records an intent, so My orders is built by hand from that
        // recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setFragmentToMine();
        main.findViewById(R.id.mine_my_orders).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, next).setup().get();
        // Returns as soon as All has any row; openOrders waits further for the full counts.
        waitFor(() -> !rows(orders, 0).isEmpty());
        return orders;
    }

    /** The tab's fragment: 0 All, 1 to pay, 2 to ship, 3 to receive, 4 to review. */
    protected static Fragment tab(MyOrderActivity orders, int index) {
        // The index works only while the fragment manager holds exactly the five tab fragments,
        // added in tab order.
        return orders.getSupportFragmentManager().getFragments().get(index);
    }

    protected static MyOrderNAdapter adapter(MyOrderActivity orders, int index) {
        // LISTS uses the same index order as the tabs, so each tab finds its own list id.
        RecyclerView list = (RecyclerView) tab(orders, index).getView().findViewById(LISTS[index]);
        return (MyOrderNAdapter) list.getAdapter();
    }

    protected static List<NOrderListRespModel.NorderListItem> rows(MyOrderActivity orders, int index) {
        return adapter(orders, index).getItems();
    }

    /** The tab's row at this position (the list is laid out first). */
    protected static View row(MyOrderActivity orders, int index, int position) {
        RecyclerView list = (RecyclerView) tab(orders, index).getView().findViewById(LISTS[index]);
        // The 20000-pixel height lets all rows of a short list be bound; without layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    protected static View rowView(MyOrderActivity orders, int index, int position, int viewId) {
        return row(orders, index, position).findViewById(viewId);
    }

    /**
     * Finds the first row with this id by a linear scan, or returns -1 when the tab does not hold
     * the order.
     */
    protected static int positionOf(MyOrderActivity orders, int index, String orderId) {
        List<NOrderListRespModel.NorderListItem> items = rows(orders, index);
        for (int i = 0; i < items.size(); i++) {
            if (orderId.equals(items.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** Confirms the dialog on show (its OK button). */
    protected static void confirmDialog(int buttonId) throws Exception {
        // The dialog must already be showing; the assert fails the test otherwise.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        allowClick();
        dialog.findViewById(buttonId).performClick();
        // The looper is run so the confirm's request and its reply are processed before the caller
        // checks anything.
        idle();
    }

    /** The order as the backend stand-in keeps it. */
    protected static JsonObject serverOrder(String orderId) {
        try {
            // Wraps the checked exception so this can be called inside waitFor lambdas.
            return call("GET", MALL + "wx/order/detail?orderId=" + orderId, null).getAsJsonObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Order matches the tab indices: All, to pay, to ship, to receive, to review.
     */
    private static final int[] LISTS = {R.id.rv_myorderall_list, R.id.rv_myorderdfk_list,
            R.id.rv_myorderdfh_list, R.id.rv_myorderdsh_list, R.id.rv_myorderdpj_list};
}

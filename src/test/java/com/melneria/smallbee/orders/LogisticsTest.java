/*
 * Follows the logistics button of the first card in tab 3 to the tracking screen. It checks the
 * extras the card passes, which are the order id and a one-item image list. It then builds the
 * tracking screen from that intent. The expected steps are fetched straight from the backend's
 * queryTrack, so the test follows whatever the seed data holds.
 */
package com.melneria.smallbee.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.LogisticsDetailActivity;
import com.melneria.smallbee.ui.activity.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 24 from a card: the tracking steps of wx/order/queryTrack, newest first. */
public class LogisticsTest extends OrdersTestBase {

    @Test
    public void cardOpensTheTrackingSteps() throws Exception {
        MyOrderActivity orders = openOrders();
        String id = rows(orders, 3).get(0).getId();
        rowView(orders, 3, 0, R.id.bt_ckwl).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(LogisticsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("to_orderid"));
        // The card passes its product images as a list, and the seed order has exactly one.
        assertEquals(1, intent.getStringArrayListExtra("to_imgList").size());
        LogisticsDetailActivity logistics = Robolectric.buildActivity(LogisticsDetailActivity.class, intent).setup().get();
        JsonArray tracks = call("GET", MALL + "wx/order/queryTrack?orderId=" + id, null)
                .getAsJsonObject("data").getAsJsonArray("tracks");
        RecyclerView steps = logistics.findViewById(R.id.rv_logistics);
        // The steps load asynchronously, so the test waits until the adapter holds as many items
        // as the server returned.
        waitFor(() -> steps.getAdapter().getItemCount() == tracks.size());
        steps.measure(1080, 20000);
        // findViewHolderForAdapterPosition only finds holders that are laid out, so the list is
        // measured and laid out first.
        steps.layout(0, 0, 1080, 20000);
        TextView first = steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        // Adapter position 0 shows server entry 0, so the steps keep the server's order.
        assertEquals(tracks.get(0).getAsJsonObject().get("context").getAsString(), first.getText().toString());
        TextView header = steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status);
        assertEquals(tracks.get(0).getAsJsonObject().get("status").getAsString(), header.getText().toString());
    }
}

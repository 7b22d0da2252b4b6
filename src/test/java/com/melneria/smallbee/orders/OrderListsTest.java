/*
 * Checks the five tabs of My orders against the seed data: the row counts and statuses on first
 * load, paging in the All tab, and the retry page after a network failure. The last test shows
 * that the screen closes itself when there is no login. Rows are read from each tab's adapter
 * through the base class helpers.
 */
package com.melneria.smallbee.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.MyOrderActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 17: the five tabs, paging, the error page and the session check. */
public class OrderListsTest extends OrdersTestBase {

    @Test
    public void eachTabListsItsOrdersFromTheStart() throws Exception {
        MyOrderActivity orders = openOrders();
        // All shows a first page of 5, and the other tabs hold 2, 3, 2 and 1 orders.
        assertEquals(5, rows(orders, 0).size());
        assertEquals(2, rows(orders, 1).size());
        assertEquals(3, rows(orders, 2).size());
        assertEquals(2, rows(orders, 3).size());
        assertEquals(1, rows(orders, 4).size());
        // Row 0 of to-pay has status 101 and row 0 of to-receive has 301.
        assertEquals(101, rows(orders, 1).get(0).getOrderStatus());
        assertEquals(301, rows(orders, 3).get(0).getOrderStatus());
        assertEquals("待付款", ((TextView) rowView(orders, 1, 0, R.id.tv_status)).getText().toString());
        // free device / free contract only for orderType 1 / 2
        assertEquals(View.GONE, rowView(orders, 1, 0, R.id.tv_mfgj).getVisibility());
        assertEquals(View.GONE, rowView(orders, 1, 0, R.id.tv_mfht).getVisibility());
    }

    @Test
    public void allTabLoadsMoreThenSaysThereIsNoMore() throws Exception {
        MyOrderActivity orders = openOrders();
        SmartRefreshLayout refresh = tab(orders, 0).getView().findViewById(R.id.myorderall_refreshLayout);
        // The first load-more brings All from 5 to 10 rows.
        refresh.autoLoadMore();
        waitFor(() -> rows(orders, 0).size() == 10);
        // finishLoadMore resets the layout's loading state, so the second autoLoadMore can fire.
        refresh.finishLoadMore();
        refresh.autoLoadMore();
        // The second page request finds nothing more: a toast says so and the row count stays at
        // 10.
        waitFor(() -> "No more orders".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, rows(orders, 0).size());
    }

    @Test
    public void networkFailureShowsRetryPageAndRetryLoads() throws Exception {
        login("86", "13800138000", "123456");
        String host = System.getProperty("smallbee.host");
        // The host property points at an unreachable address only while the screen builds. It is
        // restored in finally, so the retry below and later tests reach the real backend.
        System.setProperty("smallbee.host", "127.0.0.254");
        MyOrderActivity orders;
        try {
            orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
            idle();
        } finally {
            System.setProperty("smallbee.host", host);
        }
        View refresh = tab(orders, 0).getView().findViewById(R.id.myorderall_refreshLayout);
        assertEquals(View.GONE, refresh.getVisibility());
        // The retry page is the first child of the refresh layout's parent, shown while the list
        // is hidden.
        TextView page = (TextView) ((ViewGroup) refresh.getParent()).getChildAt(0);
        assertTrue(page.getText().toString().contains("retry"));
        page.performClick();
        // With the host restored, retry loads the first page of 5, and the list shows again.
        waitFor(() -> rows(orders, 0).size() == 5);
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }

    @Test
    public void lostSessionClosesMyOrders() throws Exception {
        // No login() here, so the session check ends the screen.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitFor(orders::isFinishing);
    }
}

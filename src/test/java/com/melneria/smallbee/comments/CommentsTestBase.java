/*
 * Shared helpers for the comment tests: they reach the orders screen through the app's own path,
 * find its list rows, tap buttons inside them and make picture files. openOrders logs in, builds
 * the main screen, opens the mine page, taps my orders and builds MyOrderActivity from the intent
 * that tap started. The tab helpers then look up that tab's fragment by index and its list by the
 * matching id in LISTS.
 */
package com.melneria.smallbee.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel;
import com.melneria.smallbee.ui.activity.MainActivity;
import com.melneria.smallbee.ui.activity.MyOrderActivity;
import com.melneria.smallbee.ui.adapter.MyOrderNAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** My orders from the app's start as the seed user; pictures on the device through a media store. */
public abstract class CommentsTestBase extends AppTestBase {
    /**
     * Holds one list id per order tab, indexed by the same tab number, 0 to 4, that openOrders and
     * the fragment lookup use.
     */
    private static final int[] LISTS = {R.id.rv_myorderall_list, R.id.rv_myorderdfk_list,
            R.id.rv_myorderdfh_list, R.id.rv_myorderdsh_list, R.id.rv_myorderdpj_list};

    /** ButterKnife's click debounce is static: a click left pending by an earlier test would block the next. */
    @org.junit.Before
    public void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, hence the null target; this runs before every test.
        enabled.set(null, true);
    }

    protected MyOrderActivity openOrders(int tab) throws Exception {
        // The login comes first so the main screen is built with a session.
        login("86", "13800138000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setFragmentToMine();
        main.findViewById(R.id.mine_my_orders).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, next).setup().get();
        ((ViewPager) orders.findViewById(R.id.myorder_pager)).setCurrentItem(tab);
        // Waits until the chosen tab shows at least one order; a tab with no orders never
        // satisfies this wait.
        waitFor(() -> !rows(orders, tab).isEmpty());
        return orders;
    }

    private static RecyclerView list(MyOrderActivity orders, int tab) {
        // Relies on the fragment manager listing the tab fragments in tab order, so the fragment
        // at index tab is that tab's page.
        return (RecyclerView) orders.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(LISTS[tab]);
    }

    protected static List<NOrderListRespModel.NorderListItem> rows(MyOrderActivity orders, int tab) {
        return ((MyOrderNAdapter) list(orders, tab).getAdapter()).getItems();
    }

    /** Taps the button of the first row of the tab whose order passes the test; returns its order. */
    protected static NOrderListRespModel.NorderListItem tapRow(MyOrderActivity orders, int tab, int buttonId,
            java.util.function.Predicate<NOrderListRespModel.NorderListItem> which) throws Exception {
        List<NOrderListRespModel.NorderListItem> items = rows(orders, tab);
        for (int i = 0; i < items.size(); i++) {
            if (which.test(items.get(i))) {
                // The list is laid out again before each lookup so the matching row has a holder.
                // The 20000 pixel frame keeps rows far down the list on screen.
                layOut(list(orders, tab));
                RecyclerView.ViewHolder holder = list(orders, tab).findViewHolderForAdapterPosition(i);
                assertNotNull(holder);
                allowClick();
                holder.itemView.findViewById(buttonId).performClick();
                return items.get(i);
            }
        }
        throw new AssertionError("no such row");
    }

    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** A small JPEG file on the device. */
    protected static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a 40 by 30 pixel bitmap in one color as a JPEG at quality 90 into the app's cache
        // directory. The stream is closed before the file is returned.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    protected static void assertStarted(Class<?> expected, Intent intent) {
        // A null intent, meaning nothing was started, fails here as an assertion.
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}

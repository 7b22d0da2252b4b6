/*
 * Checks the pay-success screen on its own, built from hand-made intents. The amount extra is
 * shown as given. "View order" opens My orders with the to-ship tab selected, and "continue
 * shopping" starts the main screen.
 */
package com.melneria.smallbee.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.MainActivity;
import com.melneria.smallbee.ui.activity.MyOrderActivity;
import com.melneria.smallbee.ui.activity.PaySuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The end of job 20: the amount, "view order" on the to-ship tab, "continue shopping". */
public class PaySuccessTest extends OrdersTestBase {

    @Test
    public void showsAmountAndViewOrderOpensTheToShipTab() throws Exception {
        login("86", "13800138000", "123456");
        // Only the unit and amount extras are set; the amount text is shown unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("to_dw", "HK$").putExtra("to_je", "391.24");
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        assertEquals("391.24", ((TextView) success.findViewById(R.id.tv_je)).getText().toString());
        success.findViewById(R.id.bt_ckdddetail).performClick();
        Intent next = shadowOf(success).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        // Type 2 is the tab index of to ship in the base class's tab order, and My orders opens on
        // that page.
        assertEquals(2, next.getIntExtra("to_mine_type", 0));
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, next).setup().get();
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.myorder_pager)).getCurrentItem());
    }

    @Test
    public void continueShoppingGoesBackToTheMainScreen() throws Exception {
        // No login is needed to leave for the main screen from here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("to_from", "to_from_order");
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        success.findViewById(R.id.bt_jxg).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Opens the detail screen for goods 1002 as a logged-in user. It checks the name, price,
 * parameters, purchase notes and related goods, then adds the goods to the cart with a spec,
 * collects it, shares it and follows the link to all comments. open() waits for the goods name
 * because the screen fills in after an asynchronous request. text() reads any TextView as a
 * string.
 */
package com.melneria.smallbee.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.AllCommentActivity;
import com.melneria.smallbee.ui.activity.GoodsDetailNActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.GoodsShareDialog;
import unnamed.GoodsSpecDialog2;

public class GoodsDetailTest extends AppTestBase {

    private GoodsDetailNActivity open(String goodsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailNActivity.class).putExtra("to_goodsId", goodsId);
        GoodsDetailNActivity activity = Robolectric.buildActivity(GoodsDetailNActivity.class, intent).setup().get();
        // An empty name means the detail response has not arrived yet.
        waitFor(() -> !text(activity, R.id.tv_goods_name).isEmpty());
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheGoodsAndAddsItToTheCartWithASpec() throws Exception {
        // Adding to the cart and collecting need a session, so the test logs in before the screen
        // opens.
        login("86", "13800138000", "123456");
        GoodsDetailNActivity activity = open("1002");
        assertEquals("爱他美 婴儿配方奶粉 2段 800g", text(activity, R.id.tv_goods_name));
        // Removing ".00" lets the check pass whether or not the price shows cents; for example,
        // HK$ 218.00 becomes HK$ 218.
        assertEquals("HK$ 218", text(activity, R.id.tv_goods_price).replace(".00", ""));
        // Checked right after the name appears, with no wait; the purchase notes and related goods
        // lists below are waited for.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_canshu)).getAdapter().getItemCount());
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_buysm)).getAdapter().getItemCount() == 4);
        // each related goods row shows its own price
        RecyclerView about = activity.findViewById(R.id.rv_about);
        waitFor(() -> about.getAdapter().getItemCount() == 2);
        // Creating and binding the holder for position 1 through the adapter gives that row
        // without laying out the list.
        RecyclerView.ViewHolder row = about.getAdapter().createViewHolder(about, about.getAdapter().getItemViewType(1));
        about.getAdapter().bindViewHolder(row, 1);
        assertEquals("爱他美 幼儿配方奶粉 3段 800g", ((TextView) row.itemView.findViewById(R.id.tv_goodsname)).getText().toString());
        assertEquals("HK$ 208", ((TextView) row.itemView.findViewById(R.id.tv_goodsprice)).getText().toString().replace(".00", ""));

        activity.findViewById(R.id.tv_add_cart).performClick();
        // The spec dialog is not shown at once, so the test waits until it is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoodsSpecDialog2);
        Dialog spec = ShadowDialog.getLatestDialog();
        // the dialog opens on the viewed goods' spec, not the group's first
        assertTrue(((TextView) spec.findViewById(R.id.tv_selected_spec)).getText().toString().contains("2段"));
        spec.findViewById(R.id.tv_add_to_cart).performClick();
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's cart count confirms that the add reached the server, not only that the
        // toast appeared.
        assertEquals(1, call("GET", MALL + "cart/num", null).get("data").getAsInt());

        activity.findViewById(R.id.tv_collect).performClick();
        // The collect label switches to goods_collected once the change lands.
        waitFor(() -> activity.getString(R.string.goods_collected).equals(text(activity, R.id.tv_collect)));

        activity.findViewById(R.id.tv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof GoodsShareDialog);
        // A non-null drawable shows that a QR code image was set in the share dialog.
        assertTrue(((ImageView) share.findViewById(R.id.qr_code_image)).getDrawable() != null);

        activity.findViewById(R.id.tv_all_comment).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("to_goodsId"));
    }
}

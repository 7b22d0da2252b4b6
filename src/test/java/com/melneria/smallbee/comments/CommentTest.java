/*
 * Tests the three comment screens end to end against the mall server: a star rating from the
 * review tab, a first comment whose picture passes through the gallery and the clip screen, and a
 * follow-up comment with a picture chosen in the image picker. Each screen is first submitted
 * incomplete to see its refusal toast, then filled and submitted. The test waits for the screen to
 * finish with RESULT_OK and reads the goods' newest comment back over HTTP to check what was
 * stored. Screens started for a result are taken from the shadow's queue and built by hand with
 * the same intent.
 */
package com.melneria.smallbee.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.MyOrderActivity;
import com.melneria.smallbee.ui.activity.OrderComAppendActivity;
import com.melneria.smallbee.ui.activity.OrderCommentActivity;
import com.melneria.smallbee.ui.activity.OrderCommentNActivity;
import com.melneria.smallbee.ui.choisepic.ui.SelectImageActivity;
import com.melneria.smallbee.ui.clipimage.ClipImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CommentTest extends CommentsTestBase {

    /**
     * Returns the popup most recently shown in the app, so it is called right after the click that
     * opens it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A view of the screen's list row. */
    private static View row(Activity screen, int listId, int position, int viewId) {
        // Layout has to run before findViewHolderForAdapterPosition can return a holder. A
        // position the layout did not reach gives null, and the call below then throws a
        // NullPointerException.
        RecyclerView list = screen.findViewById(listId);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** The newest comment of the goods as the stand-in serves it. */
    private static JsonObject newestComment(String goodsId) throws Exception {
        // Takes element 0 of the first page of ten, so it relies on the page listing the newest
        // comment first.
        return call("GET", MALL + "goods/goods/comment/page?pageNo=1&pageSize=10&goodsId=" + goodsId, null)
                .getAsJsonObject("data").getAsJsonArray("dataList").get(0).getAsJsonObject();
    }

    @Test
    public void starCommentFromTheReviewTab() throws Exception {
        MyOrderActivity orders = openOrders(4);
        // Clicks the first tab-4 row whose order offers a comment; that order's first goods is the
        // one whose comments are checked at the end.
        String goodsId = tapRow(orders, 4, R.id.bt_qpj, o -> o.getHandleOption().getComment()).getGoodsList().get(0).getGoodsId();
        ShadowActivity.IntentForResult started = shadowOf(orders).getNextStartedActivityForResult();
        assertStarted(OrderCommentNActivity.class, started.intent);
        // The screen is built with the exact intent the orders screen started for a result, so it
        // gets the same extras.
        OrderCommentNActivity screen = Robolectric.buildActivity(OrderCommentNActivity.class, started.intent).setup().get();

        screen.findViewById(R.id.bt_fb_n).performClick();
        // The first tap, made with no star and no text, is refused with the add_pics message.
        assertEquals(screen.getString(R.string.add_pics), ShadowToast.getTextOfLatestToast());
        ((RatingBar) row(screen, R.id.rv_comment_n, 0, R.id.rb_view)).setRating(3);
        ((EditText) row(screen, R.id.rv_comment_n, 0, R.id.et_content)).setText("Fresh and well packed");
        screen.findViewById(R.id.bt_fb_n).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject c = newestComment(goodsId);
        assertEquals("Fresh and well packed", c.get("content").getAsString());
        // The stored star equals the 3 set on the row's RatingBar.
        assertEquals(3, c.get("star").getAsInt());
    }

    @Test
    public void firstCommentWithAClippedPicture() throws Exception {
        login("86", "13800138000", "123456");
        // the completed order whose goods are not commented yet (MyOrderDetailActivity's extra)
        JsonArray list = call("GET", MALL + "wx/order/list?showType=4&pageNum=1&pageSize=10", null).getAsJsonObject("data").getAsJsonArray("list");
        JsonObject order = list.get(0).getAsJsonObject();
        String goodsId = order.getAsJsonArray("goodsList").get(0).getAsJsonObject().get("goodsId").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity.class)
                .putExtra("to_orderId", order.get("id").getAsString());
        OrderCommentActivity screen = Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();
        // The comment list fills after setup, so the test waits until its adapter holds two rows.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rv_comment)).getAdapter().getItemCount() == 2);

        screen.findViewById(R.id.bt_fb).performClick();
        assertEquals(screen.getString(R.string.add_pics), ShadowToast.getTextOfLatestToast());

        // gallery after the read grant -> the clip screen -> its clipped file (result 50)
        row(screen, R.id.rv_comment, 0, R.id.iv_choise).performClick();
        popup().getContentView().findViewById(R.id.tv_pick_from_album).performClick();
        // Calls the permission callback directly with request code 103 and a granted read
        // permission, which is what opens the gallery below.
        screen.onRequestPermissionsResult(103, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent clip = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertStarted(ClipImageActivity.class, clip);
        assertEquals(picked, clip.getData());
        File clipped = picture("clipped.jpg");
        // Handing back the clipped file's Uri is what attaches the single picture counted at the
        // end.
        shadowOf(screen).receiveResult(clip, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clipped)));
        idle();
        // with the read grant the album opens the picker, which stops at this screen's three pictures
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        row(screen, R.id.rv_comment, 0, R.id.iv_choise).performClick();
        popup().getContentView().findViewById(R.id.tv_pick_from_album).performClick();
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertStarted(SelectImageActivity.class, toPicker);
        // The picker is opened here only to check its limit of three. Its result is never
        // delivered, so it adds no picture.
        assertEquals(3, toPicker.getIntExtra("to_maxsize", 0));
        ((EditText) row(screen, R.id.rv_comment, 0, R.id.et_content)).setText("As described");
        screen.findViewById(R.id.bt_fb).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject c = newestComment(goodsId);
        assertEquals("As described", c.get("content").getAsString());
        assertEquals(1, c.getAsJsonArray("picUrls").size());
    }

    @Test
    public void followUpWithAPictureFromThePicker() throws Exception {
        File pic = picture("unboxing.jpg");
        mediaStore(pic);
        // Read permission is granted up front, so the album choice opens the picker without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Opens tab 0. The loop below loads the next page until some loaded order offers a
        // follow-up comment; each pass waits until the row count grows past the count taken before
        // loading.
        MyOrderActivity orders = openOrders(0);
        // the reviewed order is further down the All tab's list (five a page)
        while (rows(orders, 0).stream().noneMatch(o -> o.getHandleOption().getAppendComment())) {
            int before = rows(orders, 0).size();
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) orders.findViewById(R.id.myorderall_refreshLayout)).autoLoadMore();
            waitFor(() -> rows(orders, 0).size() > before);
        }
        String goodsId = tapRow(orders, 0, R.id.bt_zjpj, o -> o.getHandleOption().getAppendComment()).getGoodsList().get(0).getGoodsId();
        ShadowActivity.IntentForResult started = shadowOf(orders).getNextStartedActivityForResult();
        assertStarted(OrderComAppendActivity.class, started.intent);
        OrderComAppendActivity screen = Robolectric.buildActivity(OrderComAppendActivity.class, started.intent).setup().get();

        ((EditText) row(screen, R.id.rv_comment, 0, R.id.et_content)).setText("Still great after a month");
        screen.findViewById(R.id.bt_fb).performClick();
        // Text alone is refused with msg_must_pick_content, so a picture is added next.
        assertEquals(screen.getString(R.string.msg_must_pick_content), ShadowToast.getTextOfLatestToast());

        row(screen, R.id.rv_comment, 0, R.id.iv_choise).performClick();
        popup().getContentView().findViewById(R.id.to_album).performClick();
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertStarted(SelectImageActivity.class, toPicker);
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, toPicker).setup().get();
        // Position 0 of the picker grid is the camera cell, so position 1 is the first picture.
        row(picker, R.id.rv_image, 1, R.id.img_check).performClick();
        picker.findViewById(R.id.tv_select_count).performClick();
        // The picker's own result intent is handed back to the follow-up screen as if the picker
        // had returned.
        shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        screen.findViewById(R.id.bt_fb).performClick();
        waitFor(screen::isFinishing);
        // The follow-up is stored inside the comment as a JSON string in appendComment, so it is
        // parsed a second time.
        JsonObject append = com.google.gson.JsonParser.parseString(newestComment(goodsId).get("appendComment").getAsString()).getAsJsonObject();
        assertEquals("Still great after a month", append.get("content").getAsString());
        assertEquals(1, append.getAsJsonArray("picUrls").size());
    }
}

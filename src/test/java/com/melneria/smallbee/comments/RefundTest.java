/*
 * Drives the refund screen end to end under Robolectric. One test reaches it from an order row,
 * picks a reason, types an explanation, chooses pictures through the image picker and submits
 * through the confirmation dialog, then checks the backend's order detail and the order list. The
 * other opens the screen directly and checks what it refuses. popup() returns whichever popup
 * window the application showed last, so each lookup has to come after the click that opens that
 * popup.
 */
package com.melneria.smallbee.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.MyOrderActivity;
import com.melneria.smallbee.ui.activity.OrderRefundActivity;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.ui.SelectImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class RefundTest extends CommentsTestBase {

    /**
     * Robolectric records popups on the application, so this reads the one opened by the latest
     * click; calling it before that click returns an older window.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void refundWithAPictureShowsTheOrderAsRefunding() throws Exception {
        File pic = picture("receipt.jpg");
        mediaStore(pic);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyOrderActivity orders = openOrders(2);
        // Taps the refund button on the first row in list 2 whose order has status 201, and keeps
        // that order's id to check the backend and the list afterwards.
        String id = tapRow(orders, 2, R.id.bt_sqtk, o -> o.getOrderStatus() == 201).getId();
        // The order list starts the refund screen for a result; this same request is reused at the
        // end to hand the refund's result back to the list.
        ShadowActivity.IntentForResult started = shadowOf(orders).getNextStartedActivityForResult();
        assertStarted(OrderRefundActivity.class, started.intent);
        // The screen is built from the exact intent the list sent, so it gets whatever extras the
        // row put there.
        OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class, started.intent).setup().get();

        refund.findViewById(R.id.tv_tkyy).performClick();
        popup().getContentView().findViewById(R.id.rb_1).performClick();
        ((EditText) refund.findViewById(R.id.et_sqsm)).setText("Ordered twice");
        // The picture button opens a source popup; tv_img in that popup starts the picker for a
        // result.
        refund.findViewById(R.id.iv_chioseimg).performClick();
        popup().getContentView().findViewById(R.id.tv_img).performClick();
        Intent toPicker = shadowOf(refund).getNextStartedActivityForResult().intent;
        assertStarted(SelectImageActivity.class, toPicker);
        // The picker is given a limit of five pictures, the same limit refundChecks runs into.
        assertEquals(5, toPicker.getIntExtra("to_maxsize", 0));

        // the picker: the device's picture after the camera cell; tick it, done
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, toPicker).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_image);
        // Without a layout pass the grid has no view holders, and findViewHolderForAdapterPosition
        // would return null.
        layOut(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_check).performClick();
        picker.findViewById(R.id.tv_select_count).performClick();
        // The picker's result is read before it is handed to the refund screen, to check that the
        // ticked entry is the file put in the media store.
        ArrayList<Image> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("EXTRA_RESULT");
        assertEquals(pic.getPath(), picked.get(0).getPath());
        shadowOf(refund).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        // picked again: the first picture unticked, another ticked; only the other one is sent
        Image other = new Image();
        other.setPath(picture("other.jpg").getPath());
        ArrayList<Image> again = new ArrayList<>();
        again.add(other);
        // The second result replaces the earlier selection instead of adding to it, which is why
        // the backend check below expects one picture URL.
        shadowOf(refund).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("EXTRA_RESULT", again));
        idle();

        // Submitting takes two confirms on a dialog. The first sends the request, after which the
        // dialog's cancel button stops being VISIBLE (0). The second closes the screen with its
        // result.
        refund.findViewById(R.id.bt_confirm).performClick();
        allowClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).getVisibility() != 0);
        allowClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The latest toast is used as the failure message, so a failed submit reports what the
        // screen showed.
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), Activity.RESULT_OK, shadowOf(refund).getResultCode());
        assertEquals(id, shadowOf(refund).getResultIntent().getStringExtra("to_orderId"));

        // Reads the refund back from the backend's order detail to confirm that the typed reason
        // and exactly one picture were stored.
        JsonObject r = call("GET", MALL + "wx/order/detail?orderId=" + id, null).getAsJsonObject("data").getAsJsonObject("refundInfoDto");
        assertEquals("Ordered twice", r.get("reason").getAsString());
        assertEquals(1, r.getAsJsonArray("picUrls").size());
        // Hands the refund's result to the order list through the original request; the wait ends
        // once that order's row has status 202.
        shadowOf(orders).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(refund).getResultIntent());
        waitFor(() -> rows(orders, 2).stream().anyMatch(o -> o.getId().equals(id) && o.getOrderStatus() == 202));
    }

    @Test
    public void refundChecks() throws Exception {
        login("86", "13800138000", "123456");
        // Opens the refund screen directly with order id "1", an amount of 10.0 and a phone
        // number, skipping the order list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRefundActivity.class)
                .putExtra("to_tkorderId", "1").putExtra("to_tkje", 10.0).putExtra("to_tktel", "13800138000");
        OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class, intent).setup().get();
        refund.findViewById(R.id.bt_confirm).performClick();
        // With nothing filled in, confirming gives text_refundhint2.
        assertEquals(refund.getString(R.string.text_refundhint2), ShadowToast.getTextOfLatestToast());

        // iv_gd2 also opens a popup of reasons. Once a reason is chosen, a description of only
        // spaces gives text_refundhint3 instead.
        refund.findViewById(R.id.iv_gd2).performClick();
        popup().getContentView().findViewById(R.id.rb_2).performClick();
        ((EditText) refund.findViewById(R.id.et_sqsm)).setText("   ");
        refund.findViewById(R.id.bt_confirm).performClick();
        assertEquals(refund.getString(R.string.text_refundhint3), ShadowToast.getTextOfLatestToast());
        // The counter still reads 0 of 70 after three spaces were typed.
        assertEquals("0/70", ((android.widget.TextView) refund.findViewById(R.id.tv_yysl)).getText().toString());

        // five pictures: the sixth is refused before the source popup opens
        ArrayList<Image> five = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Image image = new Image();
            image.setPath(picture("p" + i + ".jpg").getPath());
            five.add(image);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        refund.findViewById(R.id.iv_chioseimg).performClick();
        popup().getContentView().findViewById(R.id.tv_img).performClick();
        // Kept so the later click can be checked to open no new popup: popup() must still return
        // this same window.
        PopupWindow before = popup();
        // The five pictures arrive as the picker's result for the request the source popup just
        // started.
        shadowOf(refund).receiveResult(shadowOf(refund).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("EXTRA_RESULT", five));
        idle();
        refund.findViewById(R.id.iv_chioseimg).performClick();
        assertEquals(refund.getString(R.string.text_photo_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(popup() == before);
    }
}

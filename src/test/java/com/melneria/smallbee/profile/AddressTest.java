/*
 * Tests the address list and the address form against the mall server as the seed user, whose list
 * starts with one address. The list is opened either from Mine or in picking mode with to_from set
 * to 2. In picking mode, choosing a row or saving a new address finishes the list with that
 * address in to_address. Activities started for a result don't return by themselves here, so each
 * test hands the form's result intent back to the list through receiveResult before checking the
 * list. Saves are checked both on screen and through the server's address list.
 */
package com.melneria.smallbee.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.response.AddressListRespModel;
import com.melneria.smallbee.ui.activity.AddAddressActivity;
import com.melneria.smallbee.ui.activity.ReceAddressActivity;
import com.melneria.smallbee.ui.adapter.ReceAddressAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses: the list (ReceAddressActivity) and the form (AddAddressActivity). */
public class AddressTest extends ProfileTestBase {
    /**
     * An 18-digit ID number that the form accepts; the refusal test reuses its last twelve digits
     * after other prefixes.
     */
    private static final String ID_NO = "110105199003071124";

    /**
     * Every test runs logged in as the seed user.
     */
    @Before
    public void logIn() throws Exception {
        login("86", "13800138000", "123456");
    }

    private static JsonArray serverAddresses() throws Exception {
        return call("GET", MALL + "wx/address/list", null).getAsJsonArray("data");
    }

    private static View row(ReceAddressActivity list, int position, int id) {
        // layout gives the RecyclerView a size so its rows exist; findViewByPosition returns null
        // for a row that was never laid out.
        RecyclerView rv = layout(list.findViewById(R.id.rv_address));
        View row = rv.getLayoutManager().findViewByPosition(position);
        // An id of 0 returns the whole row, used where the row itself is clicked.
        return id == 0 ? row : row.findViewById(id);
    }

    private static ReceAddressActivity pickingList() {
        // to_from 2 opens the list for picking, where a row click returns the address instead of
        // editing it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceAddressActivity.class).putExtra("to_from", "2");
        ReceAddressActivity list = Robolectric.buildActivity(ReceAddressActivity.class, intent).setup().get();
        // Lets the address list load before any row is looked up.
        idle();
        return list;
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void listAndEditFromMine() throws Exception {
        ReceAddressActivity list = openFromMine(R.id.mine_addresses, ReceAddressActivity.class).get();
        assertEquals("王芳", ((TextView) row(list, 0, R.id.tv_name)).getText().toString());
        assertEquals("北京市北京市朝阳区建国路88号1号楼1001室", ((TextView) row(list, 0, R.id.tv_address)).getText().toString());

        // The edit icon opens the form for a result; next builds the form from the started intent.
        row(list, 0, R.id.iv_edit).performClick();
        AddAddressActivity form = next(list, AddAddressActivity.class).get();
        assertEquals("北京市-北京市-朝阳区", ((TextView) form.findViewById(R.id.tv_area)).getText().toString());
        type(form, R.id.et_xxaddress, "光华路1号");
        type(form, R.id.et_yzbm, "100022");
        form.findViewById(R.id.bt_xj).performClick();
        idle();
        // A successful save finishes the form.
        assertTrue(form.isFinishing());
        assertEquals("光华路1号", serverAddresses().get(0).getAsJsonObject().get("address").getAsString());
        assertEquals("100022", serverAddresses().get(0).getAsJsonObject().get("postalCode").getAsString());

        // The form's result reaches the list only through this receiveResult; the row is checked
        // after it.
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        idle();
        assertEquals("北京市北京市朝阳区光华路1号", ((TextView) row(list, 0, R.id.tv_address)).getText().toString());
    }

    @Test
    public void pickForAnOrderReturnsTheAddress() {
        ReceAddressActivity list = pickingList();
        // In picking mode, clicking the first row finishes the list with RESULT_OK and that
        // address, whose id is 1.
        row(list, 0, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        AddressListRespModel.AddressListItem picked = (AddressListRespModel.AddressListItem)
                shadowOf(list).getResultIntent().getSerializableExtra("to_address");
        assertEquals("1", picked.getId());
        assertTrue(list.isFinishing());
    }

    @Test
    public void newAddressForAnOrder() throws Exception {
        ReceAddressActivity list = pickingList();
        list.findViewById(R.id.bt_add_address).performClick();
        AddAddressActivity form = next(list, AddAddressActivity.class).get();
        type(form, R.id.et_name, "王芳");
        type(form, R.id.et_tel, "13800138000");
        type(form, R.id.et_xxaddress, "科技园1号");
        type(form, R.id.et_idno, ID_NO);

        form.findViewById(R.id.tv_area).performClick();
        // The dialog must exist, be showing and hold the options1 column before the loop looks up
        // the columns by tag.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("options1") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Position 1 in each of the three columns, first to third level, gives the area text the
        // test expects.
        for (int level = 1; level <= 3; level++) {
            ListView column = picker.getWindow().getDecorView().findViewWithTag("options" + level);
            column.performItemClick(null, 1, 1);
        }
        picker.getWindow().getDecorView().findViewWithTag("submit").performClick();
        assertEquals("广东省-深圳市-南山区", ((TextView) form.findViewById(R.id.tv_area)).getText().toString());

        // Both ID photos are attached; without them a new address is refused, as the last test
        // shows.
        pickFromAlbum(form, form.findViewById(R.id.iv_sfzzm), R.id.tv_photo, Uri.fromFile(picture("front.png")));
        pickFromAlbum(form, form.findViewById(R.id.iv_sfzfm), R.id.tv_photo, Uri.fromFile(picture("back.png")));
        form.findViewById(R.id.bt_xj).performClick();
        idle();
        assertTrue(form.isFinishing());
        JsonArray saved = serverAddresses();
        // Two addresses: the seeded one and the new one, which the test reads at index 1.
        assertEquals(2, saved.size());
        String newId = saved.get(1).getAsJsonObject().get("id").getAsString();
        // 440305 is the district id picked in the area dialog, the same one newForm sets directly.
        assertEquals("440305", saved.get(1).getAsJsonObject().get("areaId").getAsString());

        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // In picking mode the list finishes as soon as it receives the new address.
        assertTrue(list.isFinishing());
        AddressListRespModel.AddressListItem picked = (AddressListRespModel.AddressListItem)
                shadowOf(list).getResultIntent().getSerializableExtra("to_address");
        assertEquals(newId, picked.getId());
    }

    @Test
    public void deleteAfterConfirming() throws Exception {
        ReceAddressActivity list = openFromMine(R.id.mine_addresses, ReceAddressActivity.class).get();
        row(list, 0, R.id.iv_edit).performClick();
        AddAddressActivity form = next(list, AddAddressActivity.class).get();
        form.findViewById(R.id.toolbar_right).performClick();
        allowClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        idle();
        assertEquals(0, serverAddresses().size());
        // The form tells the list about the deletion with a do_delete flag instead of an address.
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("do_delete", false));

        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(form).getResultIntent());
        idle();
        // The adapter's items are checked directly, since the emptied list has no rows to look up.
        assertTrue(((ReceAddressAdapter) ((RecyclerView) list.findViewById(R.id.rv_address)).getAdapter()).getItems().isEmpty());
    }

    private static AddAddressActivity newForm() {
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(form, R.id.et_name, "王芳");
        type(form, R.id.et_tel, "13800138000");
        type(form, R.id.et_xxaddress, "科技园1号");
        // The three area ids are set directly, which skips the area picker dialog.
        form.setShengId("440000");
        form.setShiId("440300");
        form.setXianId("440305");
        return form;
    }

    @Test
    public void hongKongMacauTaiwanIdsAreRefused() throws Exception {
        AddAddressActivity form = newForm();
        for (String prefix : new String[]{"810000", "820000", "830000"}) {
            // Each prefix replaces the first six digits of an otherwise 18-digit number.
            type(form, R.id.et_idno, prefix + "199003071124");
            form.findViewById(R.id.bt_xj).performClick();
            idle();
            assertEquals(form.getString(R.string.err_idno_notmainland), ShadowToast.getTextOfLatestToast());
        }
        // None of the three saves reached the server: only the seeded address is there.
        assertEquals(1, serverAddresses().size());
    }

    @Test
    public void aNewAddressNeedsTheIdPhotos() throws Exception {
        AddAddressActivity form = newForm();
        type(form, R.id.et_idno, ID_NO);
        form.findViewById(R.id.bt_xj).performClick();
        idle();
        // The ID number is valid but no photos were attached, so the save stops at this toast and
        // the form stays open.
        assertEquals(form.getString(R.string.tip_id_photo_need), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(1, serverAddresses().size());
    }
}

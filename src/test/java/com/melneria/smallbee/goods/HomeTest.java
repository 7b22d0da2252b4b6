/*
 * Exercises MainActivity's home screen: category tabs and the goods list, the price filter, the
 * search entry, swipe gestures that show and hide the bars, the camera permission for scanning,
 * and adding a listed goods to the cart. start() waits until five tabs exist, the All tab's
 * fragment is attached and its list holds goods. tabs(), allTab() and goods() then reach those
 * views. goods() reads the list from the adapter rather than from laid-out rows.
 */
package com.melneria.smallbee.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NGoodsSearchRespModel;
import com.melneria.smallbee.ui.activity.GoodsDetailNActivity;
import com.melneria.smallbee.ui.activity.MainActivity;
import com.melneria.smallbee.ui.activity.SearchHistoryActivity;
import com.melneria.smallbee.ui.adapter.FirstPageAdapter;
import com.melneria.smallbee.ui.dialog.MilkSmDialog;
import com.melneria.smallbee.ui.fragment.AllGoodsFragment;
import com.melneria.smallbee.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomeTest extends AppTestBase {

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The order of the && terms matters: goods() dereferences allTab(), so it only runs once
        // allTab has returned a fragment.
        waitFor(() -> tabs(activity).getTabCount() == 5 && allTab(activity) != null && goods(activity).size() > 0);
        return activity;
    }

    private static TabLayout tabs(MainActivity activity) {
        return activity.findViewById(R.id.tab_main);
    }

    /**
     * Several AllGoodsFragment pages can be attached, and the All tab's page is the one with an
     * empty goods type. Returns null when no such page is attached yet.
     */
    private static AllGoodsFragment allTab(MainActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllGoodsFragment && ((AllGoodsFragment) f).getGoodType().isEmpty()) {
                return (AllGoodsFragment) f;
            }
        }
        return null;
    }

    private static List<NGoodsSearchRespModel.NGoodsSearch> goods(MainActivity activity) {
        android.support.v7.widget.RecyclerView list = allTab(activity).getView().findViewById(R.id.rv_goods);
        // Returns the adapter's items, so it counts every loaded goods, not only those on screen.
        return ((FirstPageAdapter) list.getAdapter()).getItems();
    }

    @Test
    public void categoriesAndGoodsAppearAndOpenDetail() throws Exception {
        MainActivity activity = start();
        assertEquals("All", tabs(activity).getTabAt(0).getText().toString());
        assertEquals("奶粉", tabs(activity).getTabAt(1).getText().toString());
        assertEquals(8, goods(activity).size());

        android.support.v7.widget.RecyclerView list = allTab(activity).getView().findViewById(R.id.rv_goods);
        list.measure(0, 0);
        // A layout of 1080 by 4000 pixels creates the rows, so the first one can be clicked.
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailNActivity.class.getName(), next.getComponent().getClassName());
        // The first goods in the All list has id 1001.
        assertEquals("1001", next.getStringExtra("to_goodsId"));

        // The milk-powder tab shows its notes dialog.
        tabs(activity).getTabAt(1).select();
        // idle() lets the tab change finish before the dialog is checked.
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MilkSmDialog);
    }

    @Test
    public void filterNarrowsTheListAndSwapsMinAndMax() throws Exception {
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.et_zdj)).setText("300");
        ((EditText) activity.findViewById(R.id.et_zgj)).setText("200");
        // Minimum 300 and maximum 200 are entered the wrong way round. The screen swaps them, so
        // the fragment holds 200 as zdj and 300 as zgj, and each of the five results is priced
        // from 200 to 300.
        activity.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> goods(activity).size() == 5);
        // The home page is taken as the first fragment the activity's manager lists.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("200", home.getZdj());
        assertEquals("300", home.getZgj());
        for (NGoodsSearchRespModel.NGoodsSearch g : goods(activity)) {
            assertTrue(g.getRetailPrice() >= 200 && g.getRetailPrice() <= 300);
        }
    }

    @Test
    public void searchBoxOpensSearchSwipesMoveTheBarAndMeOpensMine() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.layout_searchgoods).performClick();
        assertEquals(SearchHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A finger moving up, from y 800 to 600, hides the search bar. Moving down, from 600 to
        // 800, shows it again while the tab strip stays hidden.
        swipe(activity, 800, 600);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_search).getVisibility());
        swipe(activity, 600, 800);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_main).getVisibility());

        allowClick();
        activity.findViewById(R.id.layout_userinfo).performClick();
        // Tapping the user area switches the bottom bar to the Mine tab.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_mine)).isChecked());
    }

    private static void swipe(MainActivity activity, float fromY, float toY) {
        // Sends only a down event and an up event, 10 ms apart at x 100, with no move events
        // between them; the two y values are all the gesture carries.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void scanAsksForTheCameraAndTellsWhenRefused() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.layout_sys).performClick();
        idle();
        // The request code is read back from the recorded permission request, so the denial
        // answers that same request.
        int request = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(request,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(activity.getString(R.string.permissions_camera_tips), ShadowToast.getTextOfLatestToast());

        // With both permissions granted, the same click skips the request and starts the scanner
        // activity, which is named here by a string.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.layout_sys).performClick();
        idle();
        assertEquals("com.google.zxing.activity.CaptureActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listAddsAGoodsWithASpecToTheCart() throws Exception {
        login("86", "13800138000", "123456");
        MainActivity activity = start();
        android.support.v7.widget.RecyclerView list = allTab(activity).getView().findViewById(R.id.rv_goods);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(0).findViewById(R.id.iv_addgwc).performClick();
        // The spec dialog is not shown at once, so the test waits until it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm);
        // Confirm is clicked only after the stock text is filled, so the dialog has its spec data.
        waitFor(() -> !((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_goods_stock)).getText().toString().isEmpty());
        confirm.performClick();
        // The first row's cart count becomes 1, and the server's count agrees.
        waitFor(() -> goods(activity).get(0).getCartNum() == 1);
        assertEquals(1, call("GET", MALL + "cart/num", null).get("data").getAsInt());
    }
}

/*
 * Drives the footprints screen opened from the Mine tab against the server the tests log in to,
 * checking paging, refresh and deletion in edit mode. Both tests expect 12 footprints on the
 * server at the start, shown 10 to a page. The first test pages, refreshes and deletes every
 * loaded row, and the second deletes one row and checks that the delete button follows the checked
 * rows.
 */
package com.melneria.smallbee.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.MyFootPrintActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;

/** Footprints (MyFootPrintActivity): list, load more, refresh, edit mode, select all, delete. */
public class FootprintTest extends ProfileTestBase {

    @Before
    public void logIn() throws Exception {
        login("86", "13800138000", "123456");
    }

    /**
     * Reads the server's total rather than the list, with a page size above the 12 the tests
     * expect, so it shows what a delete really removed.
     */
    private static int serverCount() throws Exception {
        return call("GET", MALL + "wx/footprint/list?type=0&page=1&size=50", null)
                .getAsJsonObject("data").get("total").getAsInt();
    }

    @Test
    public void listLoadMoreRefreshAndDeleteAll() throws Exception {
        MyFootPrintActivity activity = openFromMine(R.id.mine_footprints, MyFootPrintActivity.class).get();
        assertEquals(10, activity.getMAdapter().getItems().size());
        assertEquals("足迹商品 1", activity.getMAdapter().getItems().get(0).getName());

        SmartRefreshLayout refresh = activity.findViewById(R.id.myfootprint_refreshLayout);
        refresh.autoLoadMore();
        idle();
        // The second page adds the remaining 2 of the 12.
        assertEquals(12, activity.getMAdapter().getItems().size());
        refresh.autoRefresh();
        idle();
        // Refresh drops the second page and loads only page one again.
        assertEquals(10, activity.getMAdapter().getItems().size());

        CheckBox edit = activity.findViewById(R.id.cb_edit);
        edit.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom22).getVisibility());
        CheckBox all = activity.findViewById(R.id.cb_allcz);
        // Select all checks only the 10 loaded rows, so the delete leaves 12 - 10 = 2 on the
        // server, and with an empty list the edit box hides.
        all.performClick();
        assertTrue(activity.findViewById(R.id.layout_delete).isEnabled());
        activity.findViewById(R.id.layout_delete).performClick();
        idle();
        assertEquals(2, serverCount());
        assertTrue(activity.getMAdapter().getItems().isEmpty());
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void deleteIsDisabledUntilSomethingIsChecked() throws Exception {
        MyFootPrintActivity activity = openFromMine(R.id.mine_footprints, MyFootPrintActivity.class).get();
        ((CheckBox) activity.findViewById(R.id.cb_edit)).performClick();
        View delete = activity.findViewById(R.id.layout_delete);
        assertFalse(delete.isEnabled());

        // Rows exist only after the list is measured and laid out; without this findViewByPosition
        // returns null.
        RecyclerView list = layout(activity.findViewById(R.id.rv_myfootprint_list));
        View row = list.getLayoutManager().findViewByPosition(1);
        row.performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        idle();
        // One of 12 is deleted: 11 remain on the server and 9 of the 10 loaded rows stay, and with
        // nothing checked the button is off again.
        assertEquals(11, serverCount());
        assertEquals(9, activity.getMAdapter().getItems().size());
        assertFalse(delete.isEnabled());

        // Tapping the same row twice unchecks it, so delete goes back to disabled.
        list.getLayoutManager().findViewByPosition(0).performClick();
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertFalse(delete.isEnabled());
    }
}

/*
 * Checks the search screen: five hot words load, typing a term and tapping search fills the
 * results with three seeded goods, and tapping a hot word runs a search with one result. The
 * adapter is fetched once and read after both searches, so each search has to refill that same
 * adapter.
 */
package com.melneria.smallbee.goods;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.SearchHistoryActivity;
import com.melneria.smallbee.ui.adapter.FirstPageAdapter;
import com.melneria.smallbee.view.myflowLayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTestBase {

    @Test
    public void hotWordsShowAndASearchFindsSeededGoods() throws Exception {
        SearchHistoryActivity activity = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        TagFlowLayout hot = activity.findViewById(R.id.fl_hot);
        // Hot words arrive asynchronously; the layout holds one child per word.
        waitFor(() -> hot.getChildCount() == 5);
        FirstPageAdapter adapter = (FirstPageAdapter) ((RecyclerView) activity.findViewById(R.id.rv_search)).getAdapter();

        ((EditText) activity.findViewById(R.id.et_search)).setText("Dior");
        activity.findViewById(R.id.tv_search).performClick();
        waitFor(() -> adapter.getItems().size() == 3);
        assertEquals("迪奥 烈艳蓝金唇膏 999 3.5g", adapter.getItems().get(0).getGoodsName());

        // A hot word searches for itself.
        hot.getChildAt(4).performClick();
        // The earlier three results are replaced, not added to, leaving one.
        waitFor(() -> adapter.getItems().size() == 1);
        assertEquals("贝亲 宽口径玻璃奶瓶 240ml", adapter.getItems().get(0).getGoodsName());
    }
}

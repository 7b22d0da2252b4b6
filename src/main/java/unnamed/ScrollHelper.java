/*
 * Scrolls a RecyclerView to an adapter position, with one overload for linear and one for grid
 * layout managers that share the same logic.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ScrollHelper {

    public static void scrollToItem(LinearLayoutManager manager, RecyclerView view, int position) {
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();

        // At or above the first visible item, scrollToPosition is enough to bring it into view.
        if (position <= firstVisibleItemPosition) {
            view.scrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            // For a visible item, its child index is its offset from the first visible position,
            // and scrolling by its top edge moves it to the top of the view.
            int top = view.getChildAt(position - firstVisibleItemPosition).getTop();
            view.scrollBy(0, top);
        } else {
            // Below the visible range only scrollToPosition is used, which scrolls just far enough
            // to show the item.
            view.scrollToPosition(position);
        }
    }

    public static void scrollToItem(GridLayoutManager manager, RecyclerView view, int position) {
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();

        if (position <= firstVisibleItemPosition) {
            view.scrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            int top = view.getChildAt(position - firstVisibleItemPosition).getTop();
            view.scrollBy(0, top);
        } else {
            view.scrollToPosition(position);
        }
    }

}

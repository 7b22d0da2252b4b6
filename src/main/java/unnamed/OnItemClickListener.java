/*
 * Callback for a click on a list item, given its view, data object and position.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener<T> {
        void onItemClick(View v, T t, int position);
    }

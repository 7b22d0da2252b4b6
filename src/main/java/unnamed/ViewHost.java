/*
 * Contract for a view container exposing its content view, title bar, view lookup, context and
 * dismissal.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public interface ViewHost{
        View getContentView();

        View findViewById2(int id);

        void setContentView(View contentView);

        void dismiss();

        Context getContext();

        View getTitleBar();

    }

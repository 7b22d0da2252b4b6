package unnamed;

import com.melneria.smallbee.R;

/**
 * The login module's names for its resources (its nested names; the values are the app's R).
 */
public final class AppResourceIds {
    public static final class Layout {
        public static final int dialog_common_hh = R.layout.dialog_common_hh;
    }

    public static final class Id {
        public static final int tv_ts = R.id.tv_ts;
        public static final int tv_title = R.id.tv_title;
        public static final int btn_lose = R.id.btn_lose;
        public static final int btn_true = R.id.btn_true;
    }

    public static final class StyleRes {
        public static final int MyAlertDialog = R.style.MyAlertDialog;
    }
}

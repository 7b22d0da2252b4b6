package unnamed;

import com.melneria.smallbee.R;

/**
 * The app's R under the nested names the common views use (one constant per use).
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class color {
        public static final int tv_content_color = R.color.tv_content_color;
        public static final int text_color_gray_light = R.color.text_color_gray_light;
        public static final int greys = R.color.greys;
    }

    public static final class dimen {
        public static final int dp_40 = R.dimen.dp_40;
    }
}

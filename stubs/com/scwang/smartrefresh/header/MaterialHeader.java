/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh, not served here): the material spinner header. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends ProgressBar implements RefreshHeader {
    private int[] colors;

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        // Colours are only stored here; the real header tints its spinning arrow with them.
        this.colors = colors;
        return this;
    }

    public MaterialHeader setPrimaryColors(int... colors) {
        return setColorSchemeColors(colors);
    }
}

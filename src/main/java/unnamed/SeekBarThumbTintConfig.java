/*
 * Data binding mapping: the android:thumbTint attribute on any AbsSeekBar in a layout is applied
 * by calling setThumbTintList.
 */
package unnamed;

import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.widget.AbsSeekBar;

@BindingMethods(
    value = @BindingMethod(
        type = AbsSeekBar.class,
        attribute = "android:thumbTint",
        method = "setThumbTintList"
    )
)
public class SeekBarThumbTintConfig {
}

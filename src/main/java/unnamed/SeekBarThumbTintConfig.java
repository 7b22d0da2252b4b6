package unnamed;

import android.widget.AbsSeekBar;

@MethodBindings(
    bindings = @MethodBinding(
        type = AbsSeekBar.class,
        attribute = "android:thumbTint",
        method = "setThumbTintList"
    )
)
public class SeekBarThumbTintConfig {
}

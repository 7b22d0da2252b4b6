/*
 * Caps the field's total length at maxLength chars by truncating inserted text, and shows a toast
 * only when nothing more fits.
 */
package unnamed;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

public class ChineseLengthFilter implements InputFilter {
    private final int maxLength;
    private Activity activity;

    public ChineseLengthFilter(int max, Activity activity) {
        maxLength = max;
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // Room left once the replaced range is freed; e.g. max 5, dest "abcd", inserting "xyz"
        // gives keep 1, so only "x" is accepted.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            Toast.makeText(activity, "最多只能输入" + maxLength + "个汉字", Toast.LENGTH_SHORT).show();
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            keep += start;
            // Backs off one char so a surrogate pair is never split, and returns "" if that leaves
            // nothing to insert.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    public int getMaxLength() {
        return maxLength;
    }
}

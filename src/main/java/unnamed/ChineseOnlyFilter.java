/*
 * Rejects a whole insertion, with a toast, if any inserted char lies outside U+4E00–U+9FA5 or the
 * result would exceed maxLength chars; otherwise the input is kept as typed.
 */
package unnamed;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

public class ChineseOnlyFilter implements InputFilter {

    private int maxLength;
    private Activity activity;

    public ChineseOnlyFilter(int maxLength, Activity activity) {
        this.maxLength = maxLength;
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source, as when deleting, skips the loop and returns null, so deletions always
        // pass.
        for (int i = start; i < end; i++) {
            if (!isChinese(source.charAt(i))) {
                Toast.makeText(activity, "只能输入中文", Toast.LENGTH_SHORT).show();
                return "";
            }else if (dest.length() - (dend - dstart) + (end - start) > maxLength){
                Toast.makeText(activity, "最多只能输入" + maxLength + "个汉字", Toast.LENGTH_SHORT).show();
                return "";
            }
        }
        return null; // keep original
    }

    private static boolean isChinese(char c) {
        return String.valueOf(c).matches("[\\u4e00-\\u9fa5]");
    }
}

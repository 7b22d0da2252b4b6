/*
 * Input validator that accepts anything: it always reports valid and required, its text-change
 * callbacks do nothing, and its filter returns null, which under the InputFilter contract keeps
 * typed text unchanged.
 */
package unnamed;

import android.text.Editable;
import android.text.Spanned;

public class AlwaysValidInput implements InputValidator {
    private String text;

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }

    @Override
    public boolean isRequired() {
        return true;
    }
}

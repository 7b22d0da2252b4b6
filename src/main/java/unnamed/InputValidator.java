package unnamed;

import android.text.InputFilter;
import android.text.TextWatcher;

/**
 * A form field's rule: watches and filters the typed text and says whether it is valid.
 */
public interface InputValidator extends TextWatcher, InputFilter {
    boolean isValid();

    String getText();

    boolean isRequired();
}

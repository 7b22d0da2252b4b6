/*
 * Reports a payment's outcome: success, failure with a code and optional message, or cancel.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface PayCallback {
    void onSuccess();

    void onFailure(int errorCode, @Nullable String message);

    void onCancel();
}

/*
 * Shows a centred confirmation dialog with a title, an optional cancel button and two optional
 * text lines, and hands button taps to caller-supplied listeners. The constructor builds the views
 * at once, so the title, the listeners and showCancel are fixed at construction. Button labels can
 * change later through the text setters followed by updateButtons. A confirm or cancel tap calls
 * its listener first and then dismisses the dialog. Back and outside touches do not close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melneria.smallbee.R;

public class ConfirmDialog extends Dialog {

    String cancelText;
    String title;
    TextView titleText;
    boolean showCancel;
    Button confirmButton;
    Button cancelButton;
    String confirmText;
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;

    /**
     * Only stores the label. It reaches the button only when updateButtons is called afterwards.
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public ConfirmDialog(Context context, Boolean showCancel, String title,
                         OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        super(context, R.style.dialog);
        this.showCancel = showCancel;
        this.title = title;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        setContentView(R.layout.dialog_confirm);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The dialog is 90% of the screen width, truncated to an int. For example, a screen width
        // of 1080 gives 972.
        layoutParams.width = (int) (ScreenUtils2.getScreenWidth(context) * 0.9f);
        Window window = getWindow();
        window.setAttributes(layoutParams);

        window.setGravity(Gravity.CENTER);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        initViews();
    }


    /**
     * As above, with the confirm button's label.
     */
    public ConfirmDialog(Context context, Boolean showCancel, String title, String confirmText,
                         OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        // The delegated constructor has already run initViews, so the label has to be applied here
        // afterwards. Without updateButtons the layout's default text would stay on the button.
        this(context, showCancel, title, confirmListener, cancelListener);
        this.confirmText = confirmText;
        updateButtons();
    }

    /**
     * A line of text under the title; empty hides it.
     */
    public void setMessage(String message) {
        TextView messageText = findViewById(R.id.message_text);
        messageText.setText(message);
        // TextUtils.isEmpty is also true for null, so null hides the line as well.
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * A second, smaller line under the message; empty hides it.
     */
    public void setDetail(String detail) {
        TextView detailText = findViewById(R.id.detail_text);
        detailText.setText(detail);
        detailText.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
    }

    /**
     * Pushes the stored labels onto the buttons. A null or empty label leaves the button's current
     * text unchanged, so a label can be replaced but not cleared this way.
     */
    public void updateButtons() {
        if (!TextUtils.isEmpty(confirmText)) {
            if (confirmButton != null) {
                confirmButton.setText(confirmText);
            }
        }
        if (!TextUtils.isEmpty(cancelText)) {
            if (cancelButton != null) {
                cancelButton.setText(cancelText);
            }
        }
    }


    /**
     * The confirm button closes the dialog even when no confirm listener was given.
     */
    public void setDismissOnConfirm() {
        // With a confirm listener present, this does nothing and the existing handler stays. The
        // dismiss it adds is not filtered by FastClickGuard.
        if (confirmListener == null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void initViews() {
        titleText = findViewById(R.id.title_text);
        if (!TextUtils.isEmpty(title)) titleText.setText(title);
        cancelButton = findViewById(R.id.cancel_btn);
        confirmButton = findViewById(R.id.confirm_btn);

        // Hiding with GONE rather than INVISIBLE lets the layout reclaim the cancel button's
        // space.
        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // Without a confirm listener the button has no handler until setDismissOnConfirm is
        // called.
        if (confirmListener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickGuard.isFastClick()) {
                        confirmListener.onConfirm(v);
                        dismiss();
                    }
                }
            });
        }

        if (cancelListener != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike confirm, cancel taps are not filtered by FastClickGuard, so a quick
                    // double tap can call onCancel twice.
                    cancelListener.onCancel(v);
                    dismiss();
                }
            });
        }
    }

    public interface OnConfirmListener {
        void onConfirm(View view);
    }

    public interface OnCancelListener {
        void onCancel(View view);
    }
}

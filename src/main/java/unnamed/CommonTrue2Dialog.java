package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melneria.smallbee.R;

/**
 * A question with Cancel and OK; each button closes the dialog and then tells its listener.
 */
public class CommonTrue2Dialog extends Dialog {

    public interface OnConfirmClickListener {
        void onConfirmClick(View v);
    }

    public interface OnCancelClickListener {
        void onCancelClick(View v);
    }

    public CommonTrue2Dialog(Context context, boolean cancelable, String message,
                             OnConfirmClickListener confirmListener, OnCancelClickListener cancelListener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_common_true2);
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.tv_true2_message)).setText(message);
        findViewById(R.id.tv_true2_cancel).setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancelClick(v);
            }
        });
        findViewById(R.id.tv_true2_confirm).setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirmClick(v);
            }
        });
    }
}

/*
 * Shows a dialog with a title, content, and confirm and cancel buttons from its own layout. The
 * six-argument constructor stores the texts, and onCreate copies them into the views, so they must
 * be given before the first show. The other constructors leave the texts null. Confirm calls the
 * callback and leaves closing to it, while cancel dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TipsDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;

    private ConfirmCallback callback;

    private String title;
    private String content;
    private String confirmText;
    private String cancelText;

    public TipsDialog(@NonNull Context context) {
        super(context);
    }

    public TipsDialog(@NonNull Context context, int themeResId,String title,String content,String confirmText,String cancelText) {
        super(context, themeResId);

        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    protected TipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources2.Layout.zdgroup_zfpay_dialog_haitao_tips);
        initViews();
        // Touches outside do not close the dialog, but setCancelable is left unchanged, so the
        // back key still can.
        setCanceledOnTouchOutside(false);
    }

    public void initViews(){
        titleView=(TextView)findViewById(AppResources2.Id.zdgroup_zfpay_tv_title);
        contentView = (TextView)findViewById(AppResources2.Id.zdgroup_zfpay_tv_cotent);
        confirmButton=(Button)findViewById(AppResources2.Id.zdgroup_zfpay_dialog_btn_confirm);
        cancelButton=(Button)findViewById(AppResources2.Id.zdgroup_zfpay_dialog_btn_cancle);

        // Null title and content become empty strings; the button labels are passed on unchanged.
        titleView.setText(title==null?"":title);
        contentView.setText(content==null?"":content);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);

        // Does not dismiss the dialog, and when no callback is set, tapping confirm has no effect.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Can be called after show, since the click handler reads the field at click time.
     */
    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public interface ConfirmCallback{
        void onConfirm();
    }
}

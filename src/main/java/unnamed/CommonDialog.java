/*
 * Centered, non-cancelable confirmation dialog with a title, optional content text, a confirm
 * button and an optional cancel button. The constructors store the arguments, inflate the layout,
 * size the window and call initViews, which fills the texts and attaches listeners; button labels
 * set afterwards take effect only when refreshTexts is called. Each button that has a listener
 * runs it and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;


/**
 * 提示框
 */
public class CommonDialog extends Dialog {

    TextView contentView, titleView, cancelButton, confirmButton;
    String title, content, cancelText, confirmText;
    ConfirmClickListener confirmListener;
    CancelClickListener cancelListener;
    boolean showCancel;

    /**
     * Stores the label only; the button keeps its old text until refreshTexts runs.
     */
    public void setConfirmText(String confirmText){
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText){
        this.cancelText = cancelText;
    }

    /**
     * Leaves content null, so the layout's own content text is shown.
     */
    public CommonDialog(Context context, Boolean showCancel, String title, ConfirmClickListener confirmListener, CancelClickListener cancelListener) {
        super(context, AppResourceIds.StyleRes.MyAlertDialog);
        this.showCancel = showCancel;
        this.title = title;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        setContentView(AppResourceIds.Layout.dialog_common_hh);
        // Neither an outside tap nor the back key closes the dialog, so closing relies on the
        // buttons or a call to dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window width is 80% of the screen width, truncated to an int: a 1080-pixel screen gives
        // 864.
        lp.width = (int) (ScreenUtils2.getScreenWidth(context) * 0.8F);
        Window window = getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
    }

    public CommonDialog(Context context, Boolean showCancel, String title, String content, ConfirmClickListener confirmListener, CancelClickListener cancelListener) {
        super(context, AppResourceIds.StyleRes.MyAlertDialog);
        this.showCancel = showCancel;
        this.title = title;
        this.content = content;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        setContentView(AppResourceIds.Layout.dialog_common_hh);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils2.getScreenWidth(context) * 0.8F);
        Window window = getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
    }

    public void refreshTexts(){
        // Empty or null labels are skipped, so the layout's default text stays.
        if(!TextUtils.isEmpty(confirmText) && confirmButton != null){
            confirmButton.setText(confirmText);
        }
        if(!TextUtils.isEmpty(cancelText) && cancelButton != null){
            cancelButton.setText(cancelText);
        }
    }

    private void initViews() {
        contentView = (TextView) findViewById(AppResourceIds.Id.tv_ts);
        titleView = (TextView) findViewById(AppResourceIds.Id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        cancelButton = (TextView) findViewById(AppResourceIds.Id.btn_lose);
        confirmButton = (TextView) findViewById(AppResourceIds.Id.btn_true);
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the layout.
        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        // Without a listener no click handler is attached, so that button does not dismiss the
        // dialog.
        if (confirmListener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmListener.onClick3(v);
                    // Dismissal follows the callback, so the listener runs while the dialog is
                    // still showing.
                    dismiss();
                }
            });
        }
        if (cancelListener != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelListener.onClick2(v);
                    dismiss();
                }
            });
        }
    }

    /**
     * Callback for the confirm button; receives the clicked view.
     */
    public interface ConfirmClickListener {
        void onClick3(View v);
    }

    /**
     * Callback for the cancel button; receives the clicked view.
     */
    public interface CancelClickListener {
        void onClick2(View v);
    }

    /**
     * These getters return the views found in initViews, letting callers restyle them or change
     * text after construction.
     */
    public TextView getTitleView(){
        return titleView;
    }

    public TextView getContentView(){
        return contentView;
    }
}

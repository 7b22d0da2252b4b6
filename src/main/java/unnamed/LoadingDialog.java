/*
 * Loading dialog using the transparent dialog style and the progress layout, sized to its content
 * and centered on a transparent background. It starts non-cancelable by back key or outside tap; a
 * caller may change that afterwards with setCancelable.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, AppResourceIds.StyleRes.dialog_trans);
        setContentView(AppResourceIds.Layout.progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}

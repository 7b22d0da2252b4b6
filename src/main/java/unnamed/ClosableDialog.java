/*
 * Shows a centered dialog 70% of the screen wide on a transparent window background; touches
 * outside do not dismiss it, and tapping its iv_close view does.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melneria.smallbee.R;

public class ClosableDialog extends Dialog {
    private Context context;

    public ClosableDialog(Context context) {
        super(context, 2131755229);
        this.context = context;
        setContentView(2131427501);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();

        // On a 1080 px wide screen the width becomes (int) (1080 * 0.7) = 756 px.
        p.width = (int) (ScreenUtils2.getScreenWidth(context) * 0.7f);
        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Must follow setContentView, because findViewById searches the layout set there.
        bindCloseButton();
    }

    private void bindCloseButton() {
        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClosableDialog.this.dismiss();
            }
        });
    }
}

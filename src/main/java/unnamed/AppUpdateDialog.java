package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.melneria.smallbee.R;

/**
 * The "new version" dialog: what changed (tv_updateContentsTies), "later" (tv_butUpdateNowTwo) and
 * "update now" (tv_butUpdateNow); the caller wires the buttons.
 */
public class AppUpdateDialog extends Dialog {

    public AppUpdateDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_app_update);
    }
}

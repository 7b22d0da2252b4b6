package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.melneria.smallbee.R;

/**
 * Tells the user the installed version is the latest; a tap on its button closes it.
 */
public class MyComstomDialogView extends Dialog {

    public MyComstomDialogView(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_best_version);
        findViewById(R.id.tv_bestversion_ok).setOnClickListener(v -> dismiss());
    }
}

/*
 * Shows a centred, non-cancellable dialog holding a numeric progress bar. The caller pushes values
 * through updateProgress and has to dismiss the dialog itself, because Back and outside touches
 * are ignored. The width is 80% of the screen; for example, a width of 1080 gives 864.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.melneria.common.view.NumberProgressBar;
import com.melneria.smallbee.R;

public class DownloadProgressDialog extends Dialog {
    private Context context;

    private NumberProgressBar progressBar;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setContentView(R.layout.dialog_download_progress);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils2.getScreenWidth(context) * 0.8f);

        Window window = getWindow();
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        initViews();
    }

    private void initViews() {
        progressBar = findViewById(R.id.download_progress_bar);
    }

    public void updateProgress(int progress) {
        // The check guards against a layout without the bar, in which case updates are silently
        // ignored.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

}

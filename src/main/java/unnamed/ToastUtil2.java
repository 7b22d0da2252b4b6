/*
 * Shows toasts with the context from GlobalApp and keeps the last one from showShort or showLong
 * in a static field so that cancel can dismiss it; showAndFinishOnDetach finishes an Activity once
 * its toast goes away.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.melneria.common.GlobalApp;

/**
 * Toast工具
 */
public class ToastUtil2 {
    private static Toast toast = null;

    public static void showShort(String msg) {
        toast = Toast.makeText(GlobalApp.getExistingInstance(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLong(String msg) {
        toast = Toast.makeText(GlobalApp.getExistingInstance(), msg, Toast.LENGTH_LONG);
        toast.show();
    }

    @SuppressLint("NewApi")
    public static void showAndFinishOnDetach(String msg, Activity activity) {
        // This local shadows the static field, so cancel does not affect this toast.
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);

        View view = toast.getView();
        // A toast may have no view; then Toast.Callback, from a newer API level covered by the
        // lint suppression, reports the hide.
        if (view == null) {
            toast.addCallback(new Toast.Callback() {
                @Override
                public void onToastHidden() {
                    activity.finish();
                }
            });
            toast.show();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The view leaves the window when the toast hides, so the activity finishes then.
                activity.finish();
            }
        });
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}

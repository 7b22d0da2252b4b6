/*
 * Handler that shows and hides one loading dialog in response to MSG_SHOW and MSG_DISMISS
 * messages, as posted by BaseObserver. A show cancels any pending dismissal and creates the dialog
 * only when none exists; a dismiss waits 200 ms on the main thread before closing it. A show that
 * arrives within those 200 ms therefore keeps the same dialog on screen instead of closing and
 * reopening it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Built through the no-argument Handler constructor, so messages are handled on the Looper of the
 * thread that creates it.
 */
public class DialogHandler extends Handler {
    public static final int MSG_SHOW = 1;
    public static final int MSG_DISMISS = 2;
    private Context context;
    private LoadingCallback callback;
    private boolean cancelable;
    private DialogHelper2 dialogFactory;
    private Dialog dialog;
    /**
     * Timer for the delayed dismissal; non-null while one is pending.
     */
    private Disposable pendingDismiss;

    public DialogHandler(Context context, LoadingCallback callback, boolean cancelable) {
        this.context = context;
        this.callback = callback;
        this.cancelable = cancelable;
        dialogFactory = new DialogHelper2(context);
    }

    private void showDialog() {
        if (pendingDismiss != null) {
            pendingDismiss.dispose();
            pendingDismiss = null;
        }
        if (dialog == null) {
            dialog = dialogFactory.createDialog();
            // When cancelable, backing out of the dialog notifies the callback, which in
            // BaseObserver disposes the request.
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setOnCancelListener(di -> callback.onLoadingCancelled());
            }
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    private void scheduleDismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // 延迟 200ms 后在主线程关闭
                if (pendingDismiss != null) {
                    pendingDismiss.dispose();
                }
                // Any earlier timer is replaced, so only the latest dismissal fires.
                pendingDismiss = Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                dismissDialog();
                            }
                        });
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // The dialog's context is a wrapper; its base context is checked so that an
                // Activity that is finishing or destroyed is not asked to dismiss a window.
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
            // The reference is cleared even when dismissal was skipped, so the next show builds a
            // new dialog.
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try{
            switch (msg.what) {
            case MSG_SHOW:
                showDialog();
                break;
            case MSG_DISMISS:
                scheduleDismiss();
                break;
        }
        } catch (Exception e){
        }
    }
}

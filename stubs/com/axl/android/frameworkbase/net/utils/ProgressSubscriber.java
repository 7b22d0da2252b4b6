/*
 * Stand-in for the unserved base-class library com.axl.android.frameworkbase: a request subscriber that
 * shows a loading dialog while the request runs and turns a failure into a readable message.
 */
package com.axl.android.frameworkbase.net.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

public abstract class ProgressSubscriber<T> extends DisposableObserver<T> {
    private final Context context;
    private final boolean showLoading;
    private ProgressDialog dialog;
    private volatile boolean done;

    public ProgressSubscriber(Context context) {
        this(context, true);
    }

    public ProgressSubscriber(Context context, Boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading == null || showLoading;
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);

    @Override
    protected void onStart() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // subscribed from a worker thread: the dialog is shown from the main thread
            new Handler(Looper.getMainLooper()).post(this::onStart);
            return;
        }
        if (isDisposed() || done) {
            return;
        }
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.setOnCancelListener(d -> dispose());
            dialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        _onError(message(e));
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        done = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    static String message(Throwable e) {
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "Network unavailable, please check the connection";
        }
        if (e instanceof SocketTimeoutException) {
            return "The request timed out, please try again";
        }
        if (e instanceof HttpException) {
            return "Server error (" + ((HttpException) e).code() + ")";
        }
        if (e instanceof IOException) {
            return "Network error: " + e.getMessage();
        }
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}

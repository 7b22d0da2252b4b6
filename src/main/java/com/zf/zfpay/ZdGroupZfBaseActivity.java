package com.zf.zfpay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.melneria.smallbee.R;

import unnamed.LoadingDialog2;

/**
 * The payment module's screens: the content comes from {@link #getLayoutId()}, then
 * {@link #initView()} and {@link #initData()} run; a toast and a loading dialog are at hand.
 */
public abstract class ZdGroupZfBaseActivity extends AppCompatActivity {
    private LoadingDialog2 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** Nothing is shown for an empty text (the module's texts may be missing). */
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this, message, R.drawable.zdgroup_zfpay_loading);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /** Safe to call when nothing is showing. */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}

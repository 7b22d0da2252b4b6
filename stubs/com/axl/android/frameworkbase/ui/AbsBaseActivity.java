/*
 * Stand-in for the unserved base-class library com.axl.android.frameworkbase: the activity base the app
 * is written on, with the hooks and helpers its screens call. Written from those callers.
 */
package com.axl.android.frameworkbase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class AbsBaseActivity extends RxAppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
            // the views of the activity's @BindView fields (its generated _ViewBinding, if any)
            ButterKnife.bind(this);
        }
        initViewsAndEvents();
    }

    /** Reads the extras the activity was started with; called only when there are some. */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    /** The view that the error pages stand in for; null means the whole content. */
    protected abstract View getLoadingTargetView();

    public void openActivity(Class<?> cls) {
        openActivity(cls, null, false);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle, false);
    }

    public void openActivity(Class<?> cls, boolean finish) {
        openActivity(cls, null, finish);
    }

    public void openActivity(Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private ErrorPage errorPage;

    private ErrorPage errorPage() {
        if (errorPage == null) {
            View target = getLoadingTargetView();
            errorPage = new ErrorPage(target != null ? target : findViewById(android.R.id.content));
        }
        return errorPage;
    }

    protected void toggleNetworkError(boolean show, View.OnClickListener retry) {
        errorPage().toggle(show, ErrorPage.NETWORK, retry);
    }

    protected void toggleServerError(boolean show, View.OnClickListener retry) {
        errorPage().toggle(show, ErrorPage.SERVER, retry);
    }
}

/*
 * Stand-in for the unserved base-class library com.axl.android.frameworkbase: the fragment base the
 * app is written on, with the hooks and helpers its fragments call. Written from those callers.
 */
package com.axl.android.frameworkbase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {

    private ErrorPage errorPage;
    private ErrorPage serverErrorPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            getBundleExtras(getArguments());
        }
        return getContentViewLayoutID() != 0 ? inflater.inflate(getContentViewLayoutID(), container, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents();
    }

    /** The fragment's view; throws before onCreateView returned one (as the support library's later Fragment does). */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return view;
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    /** The view that the error pages stand in for; null means the fragment's whole view. */
    protected abstract View getLoadingTargetView();

    public void openActivity(Class<?> cls) {
        openActivity(cls, null, false);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle, false);
    }

    public void openActivity(Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finish && getActivity() != null) {
            getActivity().finish();
        }
    }

    public void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private View target() {
        View target = getLoadingTargetView();
        return target != null ? target : getView();
    }

    protected void showErrorPage(boolean show, View.OnClickListener retry) {
        if (errorPage == null) {
            errorPage = new ErrorPage(target());
        }
        errorPage.toggle(show, ErrorPage.NETWORK, retry);
    }

    protected void showServerErrorPage(boolean show, View.OnClickListener retry) {
        if (serverErrorPage == null) {
            serverErrorPage = new ErrorPage(target());
        }
        serverErrorPage.toggle(show, ErrorPage.SERVER, retry);
    }
}

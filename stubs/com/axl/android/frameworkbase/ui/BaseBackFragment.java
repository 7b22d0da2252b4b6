/*
 * Stand-in for the unserved base-class library com.axl.android.frameworkbase: a fragment that is asked
 * first when back is pressed.
 */
package com.axl.android.frameworkbase.ui;

public abstract class BaseBackFragment extends BaseFragment {

    /** True when the fragment consumed the back press itself. */
    public abstract boolean onBackPressed();
}

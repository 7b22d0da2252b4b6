/* Stand-in for the unserved base-class library com.axl.android.frameworkbase: a list row was tapped. */
package com.axl.android.frameworkbase.view;

import android.view.View;

public abstract class OnRecyclerViewItemClickListener<T> {
    public abstract void onItemClick(View view, T data, int position);
}

/*
 * Swaps another view into the exact slot held by the original view, keeping that view's layout
 * params, and can swap the original back. The parent, child index and params are captured lazily
 * on the first setContentView, so the original view should be in its final place by then.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSwapper implements ViewHost
{
    private View originalView;
    private View currentView;
    private ViewGroup parentView;
    private int childIndex;
    private ViewGroup.LayoutParams layoutParams;

    public ViewSwapper(View view)
    {
        originalView = view;
    }

    private void captureLayout()
    {
        layoutParams = originalView.getLayoutParams();

        // A detached view falls back to its root view's content frame; if the view is not found
        // there, childIndex stays 0 and the first child is replaced.
        if (originalView.getParent() != null)
        {
            parentView = (ViewGroup) originalView.getParent();
        }
        else
        {
            View rootView = originalView.getRootView();
            parentView = (ViewGroup) rootView.findViewById(android.R.id.content);
        }

        int count = parentView.getChildCount();

        for (int i = 0; i < count; i++)
        {
            if (originalView == parentView.getChildAt(i))
            {
                childIndex = i;
                break;
            }
        }

        currentView = originalView;
    }

    @Override
    public View getContentView()
    {
        return currentView;
    }

    @Override
    public void dismiss()
    {
        setContentView(originalView);
    }

    @Override
    public void setContentView(View view)
    {
        if (parentView == null)
        {
            captureLayout();
        }

        currentView = view;

        // Skips the swap when the view already sits in the slot. Otherwise the view is first
        // removed from any other parent, because addView rejects a view that still has one, and it
        // is then added with the original params.
        if (parentView.getChildAt(childIndex) != view)
        {
            ViewGroup group = (ViewGroup) view.getParent();

            if (group != null)
            {
                group.removeView(view);
            }

            parentView.removeViewAt(childIndex);
            parentView.addView(view, childIndex, layoutParams);
        }
    }

    @Override
    public View findViewById2(int id)
    {
        // Returns a newly inflated view of the layout resource id with no parent; the captured
        // params are applied when it is swapped in.
        return LayoutInflater.from(originalView.getContext()).inflate(id, null);
    }

    @Override
    public Context getContext()
    {
        return originalView.getContext();
    }

    @Override
    public View getTitleBar()
    {
        return originalView;
    }
}

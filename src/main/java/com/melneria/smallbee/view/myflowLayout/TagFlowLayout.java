/*
 * Builds one TagView wrapper per adapter item, keeps the checked state on the wrappers and
 * enforces single selection through doSelect. Each wrapper's click runs doSelect before the
 * optional listener, so the listener already sees the new state. getSelectedList reads the state
 * back by scanning the children, and because setAdapter clears the layout and then adds wrappers
 * in adapter order, a child's index is its adapter position.
 */
package com.melneria.smallbee.view.myflowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of checkable tags made by a TagAdapter; one tag at a time is checked. Tapping the
 * checked tag unchecks it while more than the minimum stay checked.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    /**
     * The floor for unchecking: tapping a checked tag unchecks it only while more than minNum tags
     * are checked, so with the default 0 a lone checked tag can be unchecked, and with 1 it cannot
     * (1 > 1 is false).
     */
    private int minNum = 0;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        // Clears the previous wrappers so child indexes restart at 0 and line up with adapter
        // positions, which getSelectedList and doSelect rely on.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            // Lets the tag view take the wrapper's pressed and checked drawable state, so its
            // selectors react to TagView.setChecked.
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            // The wrapper takes over the tag's own layout params, copying margins when present, so
            // the flow layout spaces it as the tag asked; the tag itself is then made to wrap
            // content inside the wrapper.
            tagView.setLayoutParams(lp instanceof ViewGroup.MarginLayoutParams
                    ? new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp)
                    : lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams());
            tag.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tagView.addView(tag);
            addView(tagView);
            final int position = i;
            tagView.setClickable(true);
            tagView.setOnClickListener(v -> {
                doSelect(tagView, position);
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                }
            });
        }
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    /** Positions of the checked tags. */
    public Set<Integer> getSelectedList() {
        Set<Integer> selected = new HashSet<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (((TagView) getChildAt(i)).isChecked()) {
                selected.add(i);
            }
        }
        return selected;
    }

    /** Checks the given tag (the one at position) without telling the click listener. */
    public void selectTag(TagView tagView, int position) {
        if (tagView != null && !tagView.isChecked()) {
            doSelect(tagView, position);
        }
    }

    private void doSelect(TagView tagView, int position) {
        if (tagView.isChecked()) {
            if (getSelectedList().size() > minNum) {
                tagView.setChecked(false);
            }
            return;
        }
        // Checks only the child at position and unchecks every other one, so at most one tag is
        // checked after a selection.
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(i == position);
        }
    }
}

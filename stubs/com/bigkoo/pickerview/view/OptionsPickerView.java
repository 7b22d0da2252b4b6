/* Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served here): a dialog with
 * up to three linked columns of options (a second and third level per item of the level before), a cancel
 * and a confirm button (tags "cancel" and "submit"; the columns are ListViews tagged "options1".."options3").
 * Confirming tells the listener the position chosen at each level. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The library's OptionsPickerView scrolls each level on a WheelView, but this stub lists the
 * levels as side-by-side ListViews inside a plain Dialog, and a level changes only when a row is
 * tapped.
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final OnOptionsSelectListener listener;
    private final int textColor;
    private final int textSize;
    private final int[] selection;
    private final ListView[] columns = new ListView[3];
    private List<T> items1 = Collections.emptyList();
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        Context context = options.context;
        listener = options.optionsSelectListener;
        textColor = options.textColorCenter;
        textSize = options.textSizeContent;
        selection = new int[]{options.option1, options.option2, options.option3};
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, "Cancel", options.textColorCancel, "cancel");
        TextView titleView = new TextView(context);
        titleView.setText(options.textContentTitle);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = button(context, "OK", options.textColorConfirm, "submit");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            ListView column = new ListView(context);
            column.setTag("options" + (i + 1));
            column.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            column.setDivider(new ColorDrawable(options.dividerColor));
            column.setDividerHeight(1);
            column.setOnItemClickListener((parent, view, position, id) -> select(level, position));
            columns[i] = column;
            wheels.addView(column, new LinearLayout.LayoutParams(0, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 220, context.getResources().getDisplayMetrics()), 1f));
        }
        root.addView(wheels);
        dialog.setContentView(root);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(this.selection[0], this.selection[1], this.selection[2], v);
            }
            dialog.dismiss();
        });
    }

    private static TextView button(Context context, String text, int color, String tag) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTag(tag);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    /**
     * The options of each level: the second and third are lists per item of the level above. (The
     * library declares List<List<T>> and List<List<List<T>>>; the stand-in takes any list of lists of
     * T, which Kotlin 1.7 callers passing ArrayList<ArrayList<String>> need when compiling from source.)
     */
    public void setPicker(List<T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        items1 = options1Items != null ? options1Items : Collections.<T>emptyList();
        items2 = options2Items;
        items3 = options3Items;
        selection[0] = clamp(selection[0], items1.size());
        fill(0, items1);
        refreshBelow(0);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void select(int level, int position) {
        selection[level] = position;
        if (level < 2) {
            for (int i = level + 1; i < 3; i++) {
                selection[i] = 0;
            }
            refreshBelow(level);
        }
    }

    /** Refills the columns under the given level from the current selection. */
    private void refreshBelow(int level) {
        if (level < 1) {
            List<? extends T> second = items2 != null && selection[0] < items2.size() ? items2.get(selection[0]) : null;
            selection[1] = clamp(selection[1], second == null ? 0 : second.size());
            fill(1, second);
        }
        List<? extends T> third = null;
        if (items3 != null && selection[0] < items3.size()) {
            List<? extends List<? extends T>> perCity = items3.get(selection[0]);
            if (perCity != null && selection[1] < perCity.size()) {
                third = perCity.get(selection[1]);
            }
        }
        selection[2] = clamp(selection[2], third == null ? 0 : third.size());
        fill(2, third);
    }

    private static int clamp(int position, int size) {
        return position >= 0 && position < size ? position : 0;
    }

    private void fill(int level, List<? extends T> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                        : String.valueOf(item));
            }
        }
        ListView column = columns[level];
        column.setVisibility(items == null ? View.GONE : View.VISIBLE);
        column.setAdapter(new ArrayAdapter<String>(column.getContext(),
                android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTextColor(textColor);
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                return v;
            }
        });
        if (!texts.isEmpty()) {
            column.setItemChecked(selection[level], true);
        }
    }
}

package com.melneria.smallbee.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker dialog. Arguments: "datepicker_current_date" (Calendar, the date it opens on) and
 * "datepicker_end_date" (Calendar, the latest date that can be picked); either may be left out. The
 * chosen date goes to the OnSelectedDateListener with a zero-based month.
 */
public class CustomDatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnSelectedDateListener {
        void onDateSelected(int year, int month, int day);
    }

    private OnSelectedDateListener onSelectedDateListener;

    public void setOnSelectedDateListener(OnSelectedDateListener listener) {
        onSelectedDateListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Calendar current = (Calendar) args.getSerializable("datepicker_current_date");
        if (current == null) {
            current = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, current.get(Calendar.YEAR),
                current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        Calendar end = (Calendar) args.getSerializable("datepicker_end_date");
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (onSelectedDateListener != null) {
            onSelectedDateListener.onDateSelected(year, month, dayOfMonth);
        }
    }
}

package com.melneria.smallbee.ui.dialog;

import android.app.Activity;

import unnamed.ItemListDialog;

/** The milk-powder notes dialog of the Home tab: ItemListDialog's lines (MilkSmAdapter) under the name HomeFragment uses. */
public class MilkSmDialog extends ItemListDialog {

    public MilkSmDialog(Activity activity, String desc) {
        super(activity, desc);
    }
}

/* Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served here): the settings
 * a builder collects for its picker. */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentTitle = "";
    public int dividerColor = 0xFFDDDDDD;
    public int textColorCenter = 0xFF000000;
    public int textSizeContent = 18;
    public int textColorConfirm = 0xFF0000FF;
    public int textColorCancel = 0xFF0000FF;
    public int option1;
    public int option2;
    public int option3;
}

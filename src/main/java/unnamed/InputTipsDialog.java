/*
 * Shows a tip dialog with a message and an icon drawable resource, both given to the four-argument
 * constructor and applied in onCreate.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public class InputTipsDialog extends Dialog {
    private String tipText;
    private int iconRes;
    private Context context;

    public InputTipsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * themeResId styles the dialog, iconRes is the drawable resource id for the icon, and tipText
     * is the message shown under it.
     */
    public InputTipsDialog(@NonNull Context context, int themeResId, int iconRes, String tipText) {
        super(context, themeResId);
        this.context = context;
        this.iconRes = iconRes;
        this.tipText = tipText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources2.Layout.zdgroup_zfpay_dialog_input_tips);
        ImageView ivTips = findViewById(AppResources2.Id.zdgroup_zfpay_dialog_iv_input_tips);
        TextView tvTips = findViewById(AppResources2.Id.zdgroup_zfpay_dialog_tv_tips);
        tvTips.setText(tipText);
        // Glide loads the icon resource id into the image view, while the text is set directly.
        Glide.with(context)
                .load(iconRes)
                .into(ivTips);
    }
}

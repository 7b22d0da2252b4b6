/*
 * Lets the user choose between three shop price types (codes 0, 1 and 11) shown as radio buttons,
 * and reports the checked code to a listener. The caller constructs the dialog, calls setTypes,
 * then calls bindOptions before showing it. bindOptions shows and labels a radio for each type
 * present and checks the first type's radio. Confirm passes the code and the dialog to the
 * listener without dismissing it; cancel only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.ShopTypeData;

import java.util.ArrayList;
import java.util.List;

public class ShopTypeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnTypeSelectListener listener;

    private TextView cancelText;
    private TextView confirmText;

    private RadioButton ordinaryRadio;
    private RadioButton memberRadio;
    private RadioButton vipRadio;

    /**
     * Starts empty so that bindOptions does nothing if setTypes was never called.
     */
    private List<ShopTypeData> types = new ArrayList<>();

    public ShopTypeDialog(Context context, OnTypeSelectListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_shop_type);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils2.getScreenWidth(context) * 0.8);
        // The height is also taken from the screen width, so the dialog is a square 80% of the
        // width. For example, a width of 1080 gives 864×864.
        layoutParams.height = (int) (ScreenUtils2.getScreenWidth(context) * 0.8);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        getWindow().setGravity(Gravity.CENTER);

        initViews();
    }

    /**
     * Replaces the list reference without binding it. bindOptions has to be called afterwards to
     * update the radios.
     */
    public void setTypes(List<ShopTypeData> types) {
        this.types = types;
    }

    private void initViews() {
        ordinaryRadio = findViewById(R.id.ordinary_radio);
        memberRadio = findViewById(R.id.member_price_radio);
        vipRadio = findViewById(R.id.vip_price_radio);

        cancelText = findViewById(R.id.cancel_tv);
        confirmText = findViewById(R.id.confirm_tv);

        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    /**
     * Each label is built from the type's price text, its count and the item text. A repeated type
     * overwrites the earlier label, and codes other than 0, 1 and 11 are skipped. Radios for
     * absent types keep the layout's visibility.
     */
    public void bindOptions() {
        if (types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).getType() == 0) {
                    ordinaryRadio.setVisibility(View.VISIBLE);
                    ordinaryRadio.setText(context.getString(R.string.ui_shop_type_ordinary_price) + types.get(i).getCount() + context.getString(R.string.ui_shop_type_item));
                } else if (types.get(i).getType() == 1) {
                    memberRadio.setVisibility(View.VISIBLE);
                    memberRadio.setText(context.getString(R.string.ui_shop_type_member_price) + types.get(i).getCount() + context.getString(R.string.ui_shop_type_item));
                } else if (types.get(i).getType() == 11) {
                    vipRadio.setVisibility(View.VISIBLE);
                    vipRadio.setText(context.getString(R.string.ui_shop_type_vip_price) + types.get(i).getCount() + context.getString(R.string.ui_shop_type_item));
                }
            }

            // The first entry decides the initial check. If its code is not 0, 1 or 11, no radio
            // is checked.
            switch (types.get(0).getType()) {
                case 0:
                    ordinaryRadio.setChecked(true);
                    break;
                case 1:
                    memberRadio.setChecked(true);
                    break;
                case 11:
                    vipRadio.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.confirm_tv:
                // Radios are tested in the order 0, 1, 11 and only the first checked one is
                // reported. With none checked, or no listener, confirm does nothing. The dialog
                // stays open, so dismissing it is left to the listener.
                if (listener != null) {
                    if (ordinaryRadio.isChecked()) {
                        listener.onSelect(0, this);
                    } else if (memberRadio.isChecked()) {
                        listener.onSelect(1, this);
                    } else if (vipRadio.isChecked()) {
                        listener.onSelect(11, this);
                    }
                }
                break;
        }
    }

    public interface OnTypeSelectListener {
        void onSelect(int type, Dialog dialog);
    }
}

/*
 * Shows a full-width, bottom-anchored stock-check sheet that lists the goods in the response given
 * to the constructor and shows one of two tax hints. The constructor sizes and positions the
 * window, then fills the views once through initViews, so later changes to the response object are
 * not shown. The dialog cannot be cancelled by Back or by touching outside it. Only the close icon
 * or the confirm button dismisses it, and each does so only when its listener was supplied. Both
 * taps are filtered by FastClickGuard before the listener runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel;
import com.melneria.smallbee.entity.newresponse.NCheckStockRespModel;
import com.melneria.smallbee.ui.adapter.CheckStockAdapter;

public class CheckStockDialog extends Dialog {
    private Context context;

    private ImageView closeIcon;
    private TextView taxTypeOneText;
    private TextView taxTypeTwoText;
    private RecyclerView goodsRecyclerView;
    private CheckStockAdapter adapter;
    private Button confirmButton;

    private NCheckStockRespModel checkStockData;

    /**
     * The two listener types from ConfirmDialog are reused here. A null listener leaves its view
     * with no click handler.
     */
    ConfirmDialog.OnCancelListener closeListener;
    ConfirmDialog.OnConfirmListener confirmListener;

    public CheckStockDialog(Context context, NCheckStockRespModel checkStockData, ConfirmDialog.OnConfirmListener confirmListener, ConfirmDialog.OnCancelListener closeListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.checkStockData = checkStockData;
        this.confirmListener = confirmListener;
        this.closeListener = closeListener;
        setContentView(R.layout.dialog_check_stock);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ScreenUtils2.getScreenWidth(context);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // Together with setCancelable(false), outside touches and the Back key are ignored, so the
        // user has to go through the close icon or the confirm button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialogBottomAnim);

        initViews();
    }

    private void initViews() {
        confirmButton = findViewById(R.id.ok_btn);
        taxTypeTwoText = findViewById(R.id.tips_two_text);
        taxTypeOneText = findViewById(R.id.tips_one_text);
        goodsRecyclerView = findViewById(R.id.goods_recycler);
        closeIcon = findViewById(R.id.dialog_close_icon);

        // With no close listener, the icon gets no click handler and tapping it does nothing.
        if(closeListener != null){
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(! FastClickGuard.isFastClick()){
                        closeListener.onCancel(v);
                        dismiss();
                    }
                }
            });
        }

        if (confirmListener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it can still use the dialog's state. A
                    // tap that FastClickGuard reports as too fast does neither.
                    if(! FastClickGuard.isFastClick()){
                        confirmListener.onConfirm(v);
                        dismiss();
                    }
                }
            });
        }

        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CheckStockAdapter();
        goodsRecyclerView.setAdapter(adapter);
        goodsRecyclerView.setNestedScrollingEnabled(false);
        goodsRecyclerView.setFocusable(false);

        // checkStockData must be non-null. An empty or null list adds no rows and leaves both tax
        // hints as the layout defines them.
        if (checkStockData.getData() != null && checkStockData.getData().size() > 0) {
            // Only the first item's tax type picks the hint: 1 shows the first hint, 2 shows the
            // second, and any other value shows neither. Each element is cast to CartGoods, so the
            // list must hold that type.
            if (((NCartInfoRespModel.CartGoods) checkStockData.getData().get(0)).getTaxType() == 1) {
                taxTypeOneText.setVisibility(View.VISIBLE);
            } else if (((NCartInfoRespModel.CartGoods) checkStockData.getData().get(0)).getTaxType() == 2) {
                taxTypeTwoText.setVisibility(View.VISIBLE);
            }
            // The whole list goes to the adapter in one call, after the hint has been chosen from
            // its first element.
            adapter.appendToList(checkStockData.getData());
        }
    }
}

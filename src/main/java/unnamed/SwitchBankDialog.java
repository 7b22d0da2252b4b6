/*
 * Shows the user's bank cards for choosing a payment card, with actions to close, add a card, or
 * reveal more cards. onCreate binds views, then attaches click listeners, then builds the adapter.
 * Picking a row reports its index to the listener and dismisses, while adding a card reports
 * onAddCard and leaves the dialog open. When there are more than five cards, a more button expands
 * the list once and then hides itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zf.zfpay.bean.SwitchBankBean;
import com.zf.zfpay.bean.ZdMoreLanguageBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 更换银行卡弹窗类
 */
public class SwitchBankDialog extends Dialog {
    private Context context;
    private ImageView closeButton;
    private RelativeLayout addCardLayout;
    /**
     * Public and optional; with none set, a row tap only closes the dialog and the add-card row
     * does nothing.
     */
    public OnBankActionListener listener;
    private List<SwitchBankBean> banks = new ArrayList<>();
    private TextView moreButton;
    private SwitchBankAdapter adapter;
    private ListView bankListView;
    private ZdMoreLanguageBean languageBean;

    public SwitchBankDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * banks is shared with the adapter, so its order defines the indices reported to
     * onBankSelected.
     */
    public SwitchBankDialog(@NonNull Context context, int themeResId, List<SwitchBankBean> banks, ZdMoreLanguageBean languageBean) {
        super(context, themeResId);
        this.context = context;
        this.banks = banks;
        this.languageBean = languageBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources2.Layout.zdgroup_zfpay_dialog_switch_bank_card);
        // Must run before initListeners, which attaches to the views assigned here.
        initViews();
        initListeners();
        initAdapter();
    }

    /***
     * 初始化控件
     */
    private void initViews() {
        closeButton = findViewById(AppResources2.Id.zdgroup_zfpay_dialog_iv_close);
        addCardLayout = findViewById(AppResources2.Id.zdgroup_zfpay_rl_add_bank_card);
        moreButton = findViewById(AppResources2.Id.zdgroup_zfpay_dialog_more_bank_card);
        TextView pleaseSelectView = findViewById(AppResources2.Id.zdgroup_zfpay_dialog_tvl_choose_pay_type);
        TextView addCardView = findViewById(AppResources2.Id.zdgroup_zfpay_dialog_tvl_add_bank_card_pay);
        // Without a language bean the layout's own texts remain.
        if (languageBean != null) {
            pleaseSelectView.setText(languageBean.getPLEASE_SELECT_PAYMENT_METHOD());
            addCardView.setText(languageBean.getADD_BANK_CARD());
        }
        // The five-card threshold matches SwitchBankAdapter's collapsed count, so the button shows
        // only when some cards are hidden.
        if (banks != null && banks.size() > 5) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            // 不超过五张卡时隐藏更多按钮
            moreButton.setVisibility(View.GONE);
        }
    }


    /***
     * 初始化控件监听事件
     */
    private void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is created after the listeners, so it is checked before use.
                // Expanding is one-way; nothing here collapses the list again.
                if (adapter != null && banks != null && banks.size() > 5) {
                    moreButton.setVisibility(View.GONE);
                    adapter.setExpanded(true);
                }
            }
        });
        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddCard();
                }
            }
        });
    }

    /***
     * 初始化数据并且设置监听事件
     */
    private void initAdapter() {
        bankListView = findViewById(AppResources2.Id.zdgroup_zfpay_dialog_lv_switch_bank);
        adapter = new SwitchBankAdapter(context, banks);
        bankListView.setAdapter(adapter);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position is an index into banks because the adapter shows a leading slice of
                    // that list.
                    listener.onBankSelected(position);
                }
                dismiss();
            }
        });
    }

    public void setListener(OnBankActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a short toast centered on the screen.
     */
    public void showToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /***
     * 更换银行卡监听接口
     */
    public interface OnBankActionListener {
        void onAddCard();

        void onBankSelected(int index);
    }
}

/*
 * Shows a password-entry dialog for confirming a payment, with the amount, a bank logo loaded by
 * Glide, the bank name and the card tail. Callers must call setPayInfo, and setListener if they
 * want events, before the dialog is first shown, because onCreate builds the views from those
 * fields at that point. The password view and the forget-password text forward to the
 * ConfirmListener, while the close icon only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zf.zfpay.PasswordInputView;
import com.zf.zfpay.bean.ZdMoreLanguageBean;

/**
 * Dialog类——支付确认界面
 */

public class PayConfirmDialog extends Dialog {

    private String amount;
    private String bankName;
    private String bankLogoUrl;
    private String cardTail;

    private Context context;
    private ImageView closeView;
    private PasswordInputView passwordInput;
    private TextView priceView;
    private TextView dollarSignView;
    private TextView forgetPasswordView;
    private ImageView bankImageView;
    private TextView bankNameView;
    /**
     * Public, and also settable through setListener; while it is null, password and
     * forget-password events are dropped.
     */
    public ConfirmListener listener;

    private ZdMoreLanguageBean languageBean;
    public PayConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since each findViewById searches inside it.
        setContentView(AppResources2.Layout.zdgroup_zfpay_dialog_confirm_pay);
        initViews();
        bindListeners();
    }

    /**
     * 初始化各个View
     */
    private void initViews() {
        closeView = (ImageView) findViewById(AppResources2.Id.zdgroup_zfpay_iv_close);
        passwordInput = (PasswordInputView) findViewById(AppResources2.Id.zdgroup_zfpay_pv_password);
        forgetPasswordView = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_forget_password);
        dollarSignView = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_dollar_sign);
        priceView =(TextView) findViewById(AppResources2.Id.zdgroup_zfpay_confirm_pay_tv_price);
        bankImageView = (ImageView) findViewById(AppResources2.Id.zdgroup_zfpay_iv_bank_img);
        bankNameView = (TextView) findViewById(AppResources2.Id.zdgroup_zfpay_tv_bank_name);
        Glide.with(context).load(bankLogoUrl).apply(new RequestOptions().centerCrop()).into(bankImageView);
        // These values come from setPayInfo; if it was never called, string concatenation gives
        // null(null).
        bankNameView.setText(bankName + "(" + cardTail + ")");
        priceView.setText(CardFormatUtils.decimalSmallSpan(amount));
        TextView enter_pay_pwd =(TextView)findViewById(AppResources2.Id.zdgroup_zfpay_dialog_tvl_enter_pay_pwd);
        // Without a language bean, the layout's own texts for the password prompt and the forgot
        // link stay as they are.
        if(languageBean!=null){
            enter_pay_pwd.setText(languageBean.getPASSWORD());
            forgetPasswordView.setText(languageBean.getFORGOT_PASSWORD());
        }


    }

    /**
     * 绑定各个View所需要的监听
     */
    private void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Passes on whatever string the password view reports, with no length check. The dialog
        // stays open, so the listener decides when to dismiss it.
        passwordInput.setInputListener(new PasswordInputView.InputListener() {
            @Override
            public void onInput(String s) {
                if(listener!=null){
                    listener.onPasswordComplete(s);
                }
            }
        });
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onForgetPassword();
                }

            }
        });
    }

    public interface ConfirmListener{
        void onPasswordComplete(String password);
        void onForgetPassword();
    }

    public void setListener(ConfirmListener listener){
        this.listener = listener;
    }

    /**
     * Only stores the values. The views are filled from them in onCreate, so a call made after the
     * first show does not change what is displayed.
     */
    public void setPayInfo(String amount,String bankName,String bankLogoUrl,String cardTail,ZdMoreLanguageBean languageBean){
        this.amount = amount;
        this.bankName = bankName;
        this.bankLogoUrl = bankLogoUrl;
        this.cardTail = cardTail;
        this.languageBean = languageBean;
    }
}

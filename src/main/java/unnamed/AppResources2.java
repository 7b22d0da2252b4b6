/*
 * Gathers the payment screens' resource ids into nested holder classes, each constant copying an
 * id from the app's R class. Nothing is computed or kept at run time beyond these int constants,
 * so the class only decides under which nested name a resource is reached. Color and ColorRes list
 * the same two colours. Every other id appears once in this class, and each constant compiles only
 * while R has a field of the same name, so a rename in the app's resources must be carried over
 * here.
 */
package unnamed;

import com.melneria.smallbee.R;

/**
 * The payment module's names for its resources (its nested names; the values are the app's R).
 */
public final class AppResources2 {
    /**
     * Color and ColorRes hold identical values, so either name gives the same colour resource;
     * keep the two in step when a colour id changes.
     */
    public static final class Color {
        public static final int zdgroup_zfpay_black_3 = R.color.zdgroup_zfpay_black_3;
        /**
         * These are resource ids, not colours; turning one into an ARGB value needs a lookup such
         * as ContextCompat.getColor with a Context.
         */
        public static final int zdgroup_zfpay_white = R.color.zdgroup_zfpay_white;
    }
    /**
     * The same two entries as Color, taken from the same R fields.
     */
    public static final class ColorRes {
        public static final int zdgroup_zfpay_black_3 = R.color.zdgroup_zfpay_black_3;
        public static final int zdgroup_zfpay_white = R.color.zdgroup_zfpay_white;
    }
    /**
     * The only drawable holder here; its four ids come from R.drawable and have no other name in
     * this class.
     */
    public static final class Drawable2 {
        public static final int popup_cvn = R.drawable.popup_cvn;
        public static final int popup_youxiao = R.drawable.popup_youxiao;
        public static final int zdgroup_zfpay_icon_yingcang = R.drawable.zdgroup_zfpay_icon_yingcang;
        public static final int zdgroup_zfpay_icon_zhankai = R.drawable.zdgroup_zfpay_icon_zhankai;
    }
    /**
     * View ids for the payment screens and dialogs. Each constant reads the R.id field of the same
     * name, so removing that id from every layout stops this class from compiling.
     */
    public static final class Id {
        /**
         * empty_view, iv_loading, spinner, tv_loading, tv_no_add_bank_card and
         * zf_remaining_pay_time lack the zdgroup_zfpay_ prefix most ids here carry; since the app
         * has a single R, each shares its id value with any other layout that uses the same name.
         */
        public static final int empty_view = R.id.empty_view;
        public static final int iv_loading = R.id.iv_loading;
        public static final int spinner = R.id.spinner;
        public static final int tv_loading = R.id.tv_loading;
        public static final int tv_no_add_bank_card = R.id.tv_no_add_bank_card;
        public static final int zdgroup_zfpay_add_bank = R.id.zdgroup_zfpay_add_bank;
        public static final int zdgroup_zfpay_bank_ck = R.id.zdgroup_zfpay_bank_ck;
        public static final int zdgroup_zfpay_btn_confirm_pay = R.id.zdgroup_zfpay_btn_confirm_pay;
        /**
         * btn_next_1 and btn_next_2 are separate ids, so each next button is found on its own.
         */
        public static final int zdgroup_zfpay_btn_next_1 = R.id.zdgroup_zfpay_btn_next_1;
        public static final int zdgroup_zfpay_btn_next_2 = R.id.zdgroup_zfpay_btn_next_2;
        public static final int zdgroup_zfpay_btn_password_next = R.id.zdgroup_zfpay_btn_password_next;
        public static final int zdgroup_zfpay_btn_sms_veritfy_next = R.id.zdgroup_zfpay_btn_sms_veritfy_next;
        public static final int zdgroup_zfpay_confirm_pay_tv_price = R.id.zdgroup_zfpay_confirm_pay_tv_price;
        public static final int zdgroup_zfpay_credit_card = R.id.zdgroup_zfpay_credit_card;
        public static final int zdgroup_zfpay_dialog_btn_cancle = R.id.zdgroup_zfpay_dialog_btn_cancle;
        public static final int zdgroup_zfpay_dialog_btn_confirm = R.id.zdgroup_zfpay_dialog_btn_confirm;
        public static final int zdgroup_zfpay_dialog_iv_close = R.id.zdgroup_zfpay_dialog_iv_close;
        public static final int zdgroup_zfpay_dialog_iv_input_tips = R.id.zdgroup_zfpay_dialog_iv_input_tips;
        public static final int zdgroup_zfpay_dialog_lv_select = R.id.zdgroup_zfpay_dialog_lv_select;
        public static final int zdgroup_zfpay_dialog_lv_switch_bank = R.id.zdgroup_zfpay_dialog_lv_switch_bank;
        public static final int zdgroup_zfpay_dialog_more_bank_card = R.id.zdgroup_zfpay_dialog_more_bank_card;
        public static final int zdgroup_zfpay_dialog_tv_tips = R.id.zdgroup_zfpay_dialog_tv_tips;
        public static final int zdgroup_zfpay_dialog_tvl_add_bank_card_pay = R.id.zdgroup_zfpay_dialog_tvl_add_bank_card_pay;
        public static final int zdgroup_zfpay_dialog_tvl_choose_pay_type = R.id.zdgroup_zfpay_dialog_tvl_choose_pay_type;
        public static final int zdgroup_zfpay_dialog_tvl_enter_pay_pwd = R.id.zdgroup_zfpay_dialog_tvl_enter_pay_pwd;
        /**
         * et_add_bank_cardno and et_bank_card_no on the next line are two different ids, so code
         * must use the exact name the layout declares.
         */
        public static final int zdgroup_zfpay_et_add_bank_cardno = R.id.zdgroup_zfpay_et_add_bank_cardno;
        public static final int zdgroup_zfpay_et_bank_card_no = R.id.zdgroup_zfpay_et_bank_card_no;
        public static final int zdgroup_zfpay_et_bank_cvn = R.id.zdgroup_zfpay_et_bank_cvn;
        public static final int zdgroup_zfpay_et_bank_validate = R.id.zdgroup_zfpay_et_bank_validate;
        public static final int zdgroup_zfpay_et_id_no = R.id.zdgroup_zfpay_et_id_no;
        public static final int zdgroup_zfpay_et_name = R.id.zdgroup_zfpay_et_name;
        public static final int zdgroup_zfpay_et_phone_no = R.id.zdgroup_zfpay_et_phone_no;
        public static final int zdgroup_zfpay_et_sms_code = R.id.zdgroup_zfpay_et_sms_code;
        public static final int zdgroup_zfpay_item_ck = R.id.zdgroup_zfpay_item_ck;
        /**
         * tv_balance and tv_balance2 are distinct ids; finding one never returns the view of the
         * other.
         */
        public static final int zdgroup_zfpay_item_tv_balance = R.id.zdgroup_zfpay_item_tv_balance;
        public static final int zdgroup_zfpay_item_tv_balance2 = R.id.zdgroup_zfpay_item_tv_balance2;
        public static final int zdgroup_zfpay_item_tv_title = R.id.zdgroup_zfpay_item_tv_title;
        public static final int zdgroup_zfpay_iv_backgroud = R.id.zdgroup_zfpay_iv_backgroud;
        public static final int zdgroup_zfpay_iv_bank_img = R.id.zdgroup_zfpay_iv_bank_img;
        /**
         * iv_bank_pay and iv_pay further down are different view ids despite the similar names.
         */
        public static final int zdgroup_zfpay_iv_bank_pay = R.id.zdgroup_zfpay_iv_bank_pay;
        public static final int zdgroup_zfpay_iv_close = R.id.zdgroup_zfpay_iv_close;
        public static final int zdgroup_zfpay_iv_cvn = R.id.zdgroup_zfpay_iv_cvn;
        public static final int zdgroup_zfpay_iv_pay = R.id.zdgroup_zfpay_iv_pay;
        public static final int zdgroup_zfpay_iv_scancard = R.id.zdgroup_zfpay_iv_scancard;
        public static final int zdgroup_zfpay_iv_validate = R.id.zdgroup_zfpay_iv_validate;
        public static final int zdgroup_zfpay_iv_zhankai = R.id.zdgroup_zfpay_iv_zhankai;
        public static final int zdgroup_zfpay_ll_bank_card = R.id.zdgroup_zfpay_ll_bank_card;
        public static final int zdgroup_zfpay_ll_forget_bank_card = R.id.zdgroup_zfpay_ll_forget_bank_card;
        public static final int zdgroup_zfpay_lv_add_bank_card = R.id.zdgroup_zfpay_lv_add_bank_card;
        public static final int zdgroup_zfpay_lv_choose_pay = R.id.zdgroup_zfpay_lv_choose_pay;
        public static final int zdgroup_zfpay_pv_password = R.id.zdgroup_zfpay_pv_password;
        public static final int zdgroup_zfpay_pv_safety = R.id.zdgroup_zfpay_pv_safety;
        public static final int zdgroup_zfpay_rl_add_bank_card = R.id.zdgroup_zfpay_rl_add_bank_card;
        public static final int zdgroup_zfpay_rl_bank_card = R.id.zdgroup_zfpay_rl_bank_card;
        public static final int zdgroup_zfpay_title_back = R.id.zdgroup_zfpay_title_back;
        public static final int zdgroup_zfpay_title_text = R.id.zdgroup_zfpay_title_text;
        public static final int zdgroup_zfpay_tv_add_pay_type = R.id.zdgroup_zfpay_tv_add_pay_type;
        /**
         * tv_bank_card_no and tv_bank_cardno on the next line differ by one underscore yet are two
         * ids, each matching its own view.
         */
        public static final int zdgroup_zfpay_tv_bank_card_no = R.id.zdgroup_zfpay_tv_bank_card_no;
        public static final int zdgroup_zfpay_tv_bank_cardno = R.id.zdgroup_zfpay_tv_bank_cardno;
        /**
         * tv_bank_name and tv_bank_name_sh on the next line are two ids, so setting one leaves the
         * other view as it was.
         */
        public static final int zdgroup_zfpay_tv_bank_name = R.id.zdgroup_zfpay_tv_bank_name;
        public static final int zdgroup_zfpay_tv_bank_name_sh = R.id.zdgroup_zfpay_tv_bank_name_sh;
        public static final int zdgroup_zfpay_tv_card_type = R.id.zdgroup_zfpay_tv_card_type;
        public static final int zdgroup_zfpay_tv_cotent = R.id.zdgroup_zfpay_tv_cotent;
        public static final int zdgroup_zfpay_tv_dollar_sign = R.id.zdgroup_zfpay_tv_dollar_sign;
        /**
         * tv_forget_password and tv_pay_forget_password further down are separate ids, each for
         * its own view.
         */
        public static final int zdgroup_zfpay_tv_forget_password = R.id.zdgroup_zfpay_tv_forget_password;
        public static final int zdgroup_zfpay_tv_get_sms_code = R.id.zdgroup_zfpay_tv_get_sms_code;
        public static final int zdgroup_zfpay_tv_order_number = R.id.zdgroup_zfpay_tv_order_number;
        public static final int zdgroup_zfpay_tv_pay_forget_password = R.id.zdgroup_zfpay_tv_pay_forget_password;
        public static final int zdgroup_zfpay_tv_pay_password = R.id.zdgroup_zfpay_tv_pay_password;
        public static final int zdgroup_zfpay_tv_pay_time = R.id.zdgroup_zfpay_tv_pay_time;
        public static final int zdgroup_zfpay_tv_phone_no = R.id.zdgroup_zfpay_tv_phone_no;
        public static final int zdgroup_zfpay_tv_price = R.id.zdgroup_zfpay_tv_price;
        public static final int zdgroup_zfpay_tv_select_area_code = R.id.zdgroup_zfpay_tv_select_area_code;
        public static final int zdgroup_zfpay_tv_sms_verfiy_code = R.id.zdgroup_zfpay_tv_sms_verfiy_code;
        public static final int zdgroup_zfpay_tv_switch_bank_card = R.id.zdgroup_zfpay_tv_switch_bank_card;
        public static final int zdgroup_zfpay_tv_title = R.id.zdgroup_zfpay_tv_title;
        public static final int zdgroup_zfpay_tv_txnCurr = R.id.zdgroup_zfpay_tv_txnCurr;
        public static final int zdgroup_zfpay_tv_xieyi = R.id.zdgroup_zfpay_tv_xieyi;
        public static final int zdgroup_zfpay_tvl_bank_pay = R.id.zdgroup_zfpay_tvl_bank_pay;
        public static final int zdgroup_zfpay_tvl_card_no = R.id.zdgroup_zfpay_tvl_card_no;
        public static final int zdgroup_zfpay_tvl_document_no = R.id.zdgroup_zfpay_tvl_document_no;
        public static final int zdgroup_zfpay_tvl_document_type = R.id.zdgroup_zfpay_tvl_document_type;
        public static final int zdgroup_zfpay_tvl_name = R.id.zdgroup_zfpay_tvl_name;
        public static final int zdgroup_zfpay_tvl_order_number = R.id.zdgroup_zfpay_tvl_order_number;
        public static final int zdgroup_zfpay_tvl_phone_number = R.id.zdgroup_zfpay_tvl_phone_number;
        public static final int zdgroup_zfpay_tvl_please_set_pay_pwd = R.id.zdgroup_zfpay_tvl_please_set_pay_pwd;
        public static final int zdgroup_zfpay_tvl_please_sms_code = R.id.zdgroup_zfpay_tvl_please_sms_code;
        public static final int zdgroup_zfpay_tvl_yxq = R.id.zdgroup_zfpay_tvl_yxq;
        public static final int zdgroup_zfpay_unbind = R.id.zdgroup_zfpay_unbind;
        public static final int zdgroup_zfpay_view_forget_bank_card = R.id.zdgroup_zfpay_view_forget_bank_card;
        public static final int zf_remaining_pay_time = R.id.zf_remaining_pay_time;
    }
    /**
     * Layout ids for the payment activities, dialogs and list items; an activity layout can be
     * returned from getLayoutId of a ZdGroupZfBaseActivity subclass, whose onCreate passes it to
     * setContentView before initView runs.
     */
    public static final class Layout {
        public static final int zdgroup_zfpay_activity_add_bank_card1 = R.layout.zdgroup_zfpay_activity_add_bank_card1;
        public static final int zdgroup_zfpay_activity_add_bank_card2 = R.layout.zdgroup_zfpay_activity_add_bank_card2;
        public static final int zdgroup_zfpay_activity_forget_passwor = R.layout.zdgroup_zfpay_activity_forget_passwor;
        public static final int zdgroup_zfpay_activity_my_wallet = R.layout.zdgroup_zfpay_activity_my_wallet;
        public static final int zdgroup_zfpay_activity_my_wallet_unbind = R.layout.zdgroup_zfpay_activity_my_wallet_unbind;
        public static final int zdgroup_zfpay_activity_order_confirm = R.layout.zdgroup_zfpay_activity_order_confirm;
        public static final int zdgroup_zfpay_activity_safety_verify = R.layout.zdgroup_zfpay_activity_safety_verify;
        public static final int zdgroup_zfpay_activity_safety_verify_password = R.layout.zdgroup_zfpay_activity_safety_verify_password;
        public static final int zdgroup_zfpay_activity_set_pwd = R.layout.zdgroup_zfpay_activity_set_pwd;
        public static final int zdgroup_zfpay_activity_sms_verify = R.layout.zdgroup_zfpay_activity_sms_verify;
        public static final int zdgroup_zfpay_dialog_confirm_pay = R.layout.zdgroup_zfpay_dialog_confirm_pay;
        public static final int zdgroup_zfpay_dialog_haitao_tips = R.layout.zdgroup_zfpay_dialog_haitao_tips;
        public static final int zdgroup_zfpay_dialog_input_tips = R.layout.zdgroup_zfpay_dialog_input_tips;
        /**
         * showLoading in ZdGroupZfBaseActivity gives LoadingDialog2 a drawable, not this layout
         * id.
         */
        public static final int zdgroup_zfpay_dialog_loading = R.layout.zdgroup_zfpay_dialog_loading;
        public static final int zdgroup_zfpay_dialog_selective_attribution = R.layout.zdgroup_zfpay_dialog_selective_attribution;
        public static final int zdgroup_zfpay_dialog_switch_bank_card = R.layout.zdgroup_zfpay_dialog_switch_bank_card;
        public static final int zdgroup_zfpay_item_choose_pay = R.layout.zdgroup_zfpay_item_choose_pay;
        public static final int zdgroup_zfpay_item_select_ab = R.layout.zdgroup_zfpay_item_select_ab;
    }
    /**
     * Five area-code string ids; only the id is held, so showing the text needs a lookup such as
     * getString on a Context.
     */
    public static final class Strings {
        public static final int zf_area_code_cn = R.string.zf_area_code_cn;
        public static final int zf_area_code_hk = R.string.zf_area_code_hk;
        public static final int zf_area_code_macao = R.string.zf_area_code_macao;
        public static final int zf_area_code_malaysia = R.string.zf_area_code_malaysia;
        public static final int zf_area_code_singapore = R.string.zf_area_code_singapore;
    }
    /**
     * Style and Styles are separate holders: ZdgroupDialog and selectAbDialogStyle sit in Style,
     * zdLoadingDialog only in Styles, so a caller must use the holder that declares the name.
     */
    public static final class Style {
        public static final int ZdgroupDialog = R.style.ZdgroupDialog;
        public static final int selectAbDialogStyle = R.style.selectAbDialogStyle;
    }
    public static final class Styles {
        public static final int zdLoadingDialog = R.style.zdLoadingDialog;
    }
}

/*
 * The nested classes mirror R's drawable, id and layout groups. Each field has the same name as
 * the R field it copies, so R2.id.spinner_tv_name and R.id.spinner_tv_name hold one value, and
 * code written against R2 lands on the app's own resources.
 */
package unnamed;

import com.melneria.smallbee.R;

/**
 * The payment lists' other name for their resources (the values are the app's R).
 */
public final class R2 {
    public static final class drawable {
        public static final int zdgroup_zfpay_icon_yingcang = R.drawable.zdgroup_zfpay_icon_yingcang;
        public static final int zdgroup_zfpay_icon_zhankai = R.drawable.zdgroup_zfpay_icon_zhankai;
    }
    /**
     * These are ids of views in the pay rows and the spinner. A name that exists in R but is not
     * copied here cannot be reached through R2.
     */
    public static final class id {
        public static final int spinner_tv_name = R.id.spinner_tv_name;
        public static final int zdgroup_zfpay_item_iv_backgroud = R.id.zdgroup_zfpay_item_iv_backgroud;
        public static final int zdgroup_zfpay_item_iv_zhankai = R.id.zdgroup_zfpay_item_iv_zhankai;
        public static final int zdgroup_zfpay_item_tv_balance = R.id.zdgroup_zfpay_item_tv_balance;
        public static final int zdgroup_zfpay_item_tv_balance2 = R.id.zdgroup_zfpay_item_tv_balance2;
        public static final int zdgroup_zfpay_item_tv_bank_cardno = R.id.zdgroup_zfpay_item_tv_bank_cardno;
        public static final int zdgroup_zfpay_item_tv_card_type = R.id.zdgroup_zfpay_item_tv_card_type;
    }
    /**
     * Only two layouts are exposed. A layout added to R does not appear here, so each one needs
     * its own line.
     */
    public static final class layout {
        public static final int zdgroup_zfpay_item_add_bank_card = R.layout.zdgroup_zfpay_item_add_bank_card;
        public static final int zdgroup_zfpay_spinner = R.layout.zdgroup_zfpay_spinner;
    }
}

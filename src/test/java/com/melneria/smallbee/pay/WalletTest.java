package com.melneria.smallbee.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.MainActivity;
import com.zf.zfpay.tiedcard.ZfMyWalletActivity;
import com.zf.zfpay.tiedcard.ZfMyWalletUnbindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.SharedPrefsUtil;

public class WalletTest extends PayTestBase {

    @Test
    public void walletShowsBoundCardAndUnbinds() throws Exception {
        login("86", "13800138000", "123456");
        // what the login screens keep of the user
        SharedPrefsUtil.getInstance().putString2("userinfo_tel", "13800138000");
        SharedPrefsUtil.getInstance().putString2("userinfo_area", "86");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setFragmentToMine();
        main.findViewById(R.id.mine_wallet).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        bindCard(sdkRequest(open));

        ZfMyWalletActivity wallet = Robolectric.buildActivity(ZfMyWalletActivity.class, open).setup().get();
        ListView cards = wallet.findViewById(R.id.zdgroup_zfpay_lv_add_bank_card);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        TextView type = (TextView) cards.getAdapter().getView(0, null, cards).findViewById(R.id.zdgroup_zfpay_item_tv_card_type);
        assertEquals("储蓄卡", type.getText().toString());

        cards.performItemClick(null, 0, 0);
        ZfMyWalletUnbindActivity unbind = next(wallet, ZfMyWalletUnbindActivity.class);
        click(unbind, R.id.zdgroup_zfpay_unbind);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ZfMyWalletActivity after = next(unbind, ZfMyWalletActivity.class);
        ListView left = after.findViewById(R.id.zdgroup_zfpay_lv_add_bank_card);
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() == 0);
    }
}

/*
 * Opens the wallet with CARD bound and checks the single card row's type label and the hidden
 * empty-list view. It then unbinds the card through the card's screen and confirmation dialog and
 * waits for the reopened wallet to list no cards.
 */
package com.melneria.smallbee.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.zf.zfpay.tiedcard.ZfMyWalletActivity;
import com.zf.zfpay.tiedcard.ZfMyWalletUnbindActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WalletTest extends PayTestBase {

    @Test
    public void walletShowsBoundCardAndUnbinds() throws Exception {
        ZfMyWalletActivity wallet = openWalletWithCard();
        ListView cards = wallet.findViewById(R.id.zdgroup_zfpay_lv_add_bank_card);
        // getView with no recycled view inflates row 0 straight from the adapter, so the list
        // needs no layout.
        TextView type = (TextView) cards.getAdapter().getView(0, null, cards).findViewById(R.id.zdgroup_zfpay_item_tv_card_type);
        assertEquals("储蓄卡", type.getText().toString());
        assertFalse(wallet.findViewById(R.id.tv_no_add_bank_card).isShown());

        cards.performItemClick(null, 0, 0);
        ZfMyWalletUnbindActivity unbind = next(wallet, ZfMyWalletUnbindActivity.class);
        click(unbind, R.id.zdgroup_zfpay_unbind);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the unbind starts a fresh wallet, whose list must come back empty.
        ZfMyWalletActivity after = next(unbind, ZfMyWalletActivity.class);
        ListView left = after.findViewById(R.id.zdgroup_zfpay_lv_add_bank_card);
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() == 0);
    }
}

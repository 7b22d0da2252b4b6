/*
 * Stand-in for UnionPay's payment plug-in (com.unionpay, not served here): its payment screen, which
 * closes at once with "pay_result" = answer (cancel unless a test sets success or fail).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    public static volatile String answer = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
        finish();
    }
}

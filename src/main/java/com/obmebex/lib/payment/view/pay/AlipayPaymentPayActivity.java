/*
 * Shows the payment screen by setting the pay layout, on top of the lifecycle tracking inherited
 * from BasePaymentPayActivity.
 */
package com.obmebex.lib.payment.view.pay;

import android.os.Bundle;

import com.obmebex.lib.payment.R;

/**
 * 支付宝支付页面
 */
public class AlipayPaymentPayActivity extends BasePaymentPayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pay);
    }

}

/*
 * Login screen that uses the activity_payment_login layout and gets lifecycle tracking and the
 * close-when-logged-in behaviour from BasePaymentLoginActivity.
 */
package com.obmebex.lib.payment.view.login;

import android.os.Bundle;

import com.obmebex.lib.payment.R;

public class AlipayPaymentLoginActivity extends BasePaymentLoginActivity {

    public final static String TAG = AlipayPaymentLoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_login);
    }
}

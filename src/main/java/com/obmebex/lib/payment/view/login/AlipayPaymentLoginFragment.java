package com.obmebex.lib.payment.view.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmebex.gdx.proguard.Keepable;

/**
 * Adds nothing to PaymentLoginFragment beyond implementing Keepable; the view comes from the
 * parent unchanged.
 */
public class AlipayPaymentLoginFragment extends PaymentLoginFragment implements Keepable {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

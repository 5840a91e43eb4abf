package com.obmebex.lib.gdx.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obmebex.lib.payment.PaymentManager;

import org.junit.Test;

/** The launcher's configurePayment step: the shop's ids and callback url reach the PaymentManager, and the purchase listener is registered. */
public class PaymentConfigureTest {
    @Test
    public void configureRegistersShopAndPurchaseListener() {
        PaymentBridge bridge = new PaymentBridge();
        bridge.putParam(PaymentBase.CALLBACK_ACTION_KEY, "com.example.callback");
        bridge.configure("channel-app", "build", null);

        PaymentManager manager = PaymentManager.getInstance();
        assertEquals("channel-app", manager.getAppId());
        assertEquals("build", manager.getChannel());
        assertEquals("com.example.callback", manager.getNotifyUrl());
        assertNotNull(manager.getPurchaseListener());
    }
}

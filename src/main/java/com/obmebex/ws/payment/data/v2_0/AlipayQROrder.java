package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keepable;

/**
 * Order data for an Alipay QR payment: the order's id and the URL the QR code encodes.
 */
public class AlipayQROrder implements Keepable {

    private String orderId;
    private String codeUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getCodeUrl() {
        return codeUrl;
    }
}

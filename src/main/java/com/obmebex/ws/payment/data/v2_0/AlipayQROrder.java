package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keepable;

/**
 * Order data for an Alipay QR payment: the URL the QR code encodes.
 */
public class AlipayQROrder implements Keepable {

    private String codeUrl;

    public String getCodeUrl() {
        return codeUrl;
    }
}

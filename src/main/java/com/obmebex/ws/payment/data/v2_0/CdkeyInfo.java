package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keepable;

/**
 * A CD key the account holds: the key, the product and promotion it came with, and who redeemed
 * it (consumerId 0 while unused).
 */
public class CdkeyInfo implements Keepable {

    public String cdkey;
    public String productId;
    public String promotionId;
    public long consumerId;
}

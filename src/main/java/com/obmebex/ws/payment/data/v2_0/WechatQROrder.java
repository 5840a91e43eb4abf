/*
 * Plain holder for a WeChat QR-code order: order id, price and product name as strings, plus the
 * QR code string.
 */
package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keepable;

public class WechatQROrder implements Keepable
{
    /**
     * Has a getter but no setter, so it stays null unless the field is written directly.
     */
    private String orderId;
    private String price;
    private String productName;
    private String qrCode;

    public String getOrderId()
    {
        return orderId;
    }

    public String getPrice()
    {
        return price;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getQrCode()
    {
        return qrCode;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public void setQrCode(String qrCode)
    {
        this.qrCode = qrCode;
    }

}

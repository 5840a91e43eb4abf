package com.obmebex.ws.auth.data.v2;

import com.obmebex.gdx.proguard.Keepable;

/**
 * A WeChat app order as the server signed it; every field goes unchanged into the pay request.
 */
public class WechatOrder implements Keepable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

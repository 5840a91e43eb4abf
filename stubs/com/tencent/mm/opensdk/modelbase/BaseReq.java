// Stand-in for the WeChat OpenSDK (no registry serves it): a request sent to the WeChat client.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}

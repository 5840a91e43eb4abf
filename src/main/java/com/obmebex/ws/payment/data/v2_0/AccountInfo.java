/*
 * Immutable pair of account type and account id; the constants give the known type keys and the
 * guest id.
 */
package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keepable;

public class AccountInfo implements Keepable
{
    public static final String GUEST_ACCOUNT_ID = "0";
    public static final String TELEPHONE = "tel";
    
    public static final String NAMIBOX = "namibox";
    public static final String WECHAT = "wechat";

    public static final String IOS = "ios";
    public static final String HUAWEI = "huawei";
    public static final String MI = "mi";
    public static final String HONOR = "honor";
    public static final String VIVO = "vivo";

    public static final String SHULIAN = "shulian";

    /**
     * Both fields are set only in constructors, so an instance never changes after creation.
     */
    private final String accountType;
    private final String accountId;
    

    /**
     * Defaults to a telephone-type guest account with id "0", the same pair
     * UserInfo.getFirstAccount creates when its map is empty.
     */
    public AccountInfo()
    {
        this.accountType = TELEPHONE;
        this.accountId = GUEST_ACCOUNT_ID;
    }
    
    public String getAccountId()
    {
        return accountId;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public AccountInfo(String accountType, String accountId)
    {
        this.accountType = accountType;
        this.accountId = accountId;
    }

}

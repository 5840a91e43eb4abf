/*
 * User profile holding name, numeric id, coin balance and linked accounts keyed by account type;
 * upgrade returns the same instance, so no version migration happens.
 */
package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.JsonVersionable;

import java.beans.Transient;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements JsonVersionable<UserInfo>
{
    private String displayName;
    private int userId;
    private int coin;

    /**
     * Keyed by account type, so a later account of the same type replaces the earlier one.
     */
    private Map<String, AccountInfo> accountMap = new HashMap<String, AccountInfo>();

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
    
    public void setUserId(int userId)
    {
        this.userId = userId;
    }
    
    public String getDisplayName()
    {
        return displayName;
    }
    
    public int getUserId()
    {
        return userId;
    }
    
    /**
     * java.beans.Transient marks this getter to be skipped by bean-based encoders. With accounts
     * present it returns whichever value the map iterates first, an unspecified order for the
     * default HashMap; with none it inserts and returns a telephone guest account, so the call
     * mutates the map.
     */
    @Transient
    public AccountInfo getFirstAccount()
    {
        if (accountMap.size() > 0)
        {
            return accountMap.values().iterator().next();
        }
        AccountInfo tempAccount = new AccountInfo(AccountInfo.TELEPHONE, AccountInfo.GUEST_ACCOUNT_ID);
        accountMap.put(tempAccount.getAccountType(), tempAccount);
        return tempAccount;
    }
    
    public void setCoin(int coin)
    {
        this.coin = coin;
    }
    
    public int getCoin()
    {
        return coin;
    }

    public Map<String, AccountInfo> getAccountMap()
    {
        return accountMap;
    }

    public void setAccountMap(Map<String, AccountInfo> accountMap)
    {
        this.accountMap = accountMap;
    }

    public UserInfo()
    {
    }

    public UserInfo(int userId, AccountInfo... accountInfos)
    {
        this.userId = userId;
        for (AccountInfo accountInfo : accountInfos)
            accountMap.put(accountInfo.getAccountType(), accountInfo);

    }

    @Override
    public UserInfo upgrade()
    {
        return this;
    }

}

/*
 * Wraps the registered account service for the payment flow. A lazily created singleton exposes
 * the current account id, token and user id, and holds a login callback and a user id set from
 * outside. ensureLogin either reports success at once or hands off to PaymentManager's login. The
 * two restore methods bring the service to a session for a given account: the same account
 * succeeds at once, a different account is logged out and the method runs again, and no session
 * leads to a login whose errors are mapped to PaymentResult failure codes.
 */
package com.obmebex.lib.payment.handler.user;

import android.app.Activity;

import com.obmebex.gdx.util.StringUtils;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.model.PaymentResult;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

import app.download2.PaymentRegistry;
import app.download2.AccountService;

import org.json.JSONObject;

/**
 * 用户管理类，用于封装登录账号获取用户信息的功能。
 */
public class PaymentUserManager {

    public static final String TAG = "PaymentUserManager";

    /**
     * Created on the first getInstance call; because the field is public, other code can also
     * assign it.
     */
    public static PaymentUserManager instance;
    /**
     * Set only through setUserId; getUid below reads the account service rather than this field.
     */
    private String userId;

    public static PaymentUserManager getInstance() {
        if (instance == null) {
            instance = new PaymentUserManager();
        }
        return instance;
    }

    public String getAccountName() {
        // Walks session, first account, then account id with no null checks, so it expects a live
        // session, which the restore methods check before calling it.
        return PaymentRegistry.accountService.getSession().getFirstAccount().getAccountId();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getSessionToken() {
        return PaymentRegistry.accountService.getToken();
    }

    private LoginCallback loginCallback;

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public String getUid() {
        return String.valueOf(PaymentRegistry.accountService.getUserId());
    }

    /**
     * restorePurchaseDetailed passes its mode argument to the account service login unchanged.
     */
    public static final String RESTORE_MODE = "restore";
    public static final String PAYMENT_MODE = "payment";

    public interface LoginCallback {
        void onLoginSucceeded(Activity activity);

        void onLoginFailed();
    }

    /**
     * The callback is stored in both branches so getLoginCallback returns it later. With a
     * session, onLoginSucceeded is called at once with a null activity. Otherwise login goes
     * through PaymentManager.
     */
    public void ensureLogin(Activity activity, LoginCallback callback) {
        boolean hasSession = PaymentRegistry.accountService.isLoggedIn();
        if (hasSession) {
            loginCallback = callback;
            if (loginCallback != null) {
                loginCallback.onLoginSucceeded(null);
            }
        } else {
            loginCallback = callback;
            PaymentManager.getInstance().startLogin(activity);
        }
    }

    public void restorePurchase(String account, String password, String mode, PaymentManager.LoginListener listener) {
        // The same flow as the detailed variant, with no SMS code.
        restorePurchaseDetailed(account, password, mode, null, listener);
    }


    public void restorePurchaseDetailed(final String account, final String password, final String mode, final String smsCode, final PaymentManager.LoginListener listener) {
        // A null account fails with sub-code 6 before the account service is touched.
        if (account == null) {
            if (listener != null) {
                listener.onFailure(new PaymentResult(1, 6));
            }
            return;
        }
        boolean hasSession = PaymentRegistry.accountService.isLoggedIn();
        if (hasSession) {
            String currentAccount = getAccountName();
            // Already being signed in as the requested account counts as success, with no new
            // login.
            if (account.equals(currentAccount)) {
                if (listener != null) {
                    listener.onSuccess(new PaymentResult(0));
                }
            } else {
                // 当前登录的是其他账号，先退出再重新登录
                PaymentRegistry.accountService.logout(new AccountService.Callback() {
                    @Override
                    public void onSuccess() {
                        // Runs the whole method again after logout, so the session check is
                        // repeated and then goes on to login with the same arguments, including
                        // the SMS code.
                        restorePurchaseDetailed(account, password, mode, smsCode, listener);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (listener != null) {
                            // A logout failure is reported with sub-code 1, the same code as an
                            // unrecognised login error.
                            listener.onFailure(new PaymentResult(1, 1));
                        }
                    }
                });
            }
        } else {
            PaymentRegistry.accountService.login(account, mode, password, smsCode, new AccountService.UserCallback() {
                @Override
                public void onLoginSuccess(UserInfo result) {
                    if (listener != null) {
                        listener.onSuccess(new PaymentResult(0));
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (listener != null) {
                        // The error message is parsed as JSON with a code field: 201 maps to
                        // sub-code 2 and 202 to 3. Any other code, an empty message or a message
                        // that is not such JSON leaves it at 1. For example, a message
                        // {"code":202} yields PaymentResult(1, 3).
                        int failCode = 1;
                        if (!StringUtils.isEmpty(error.getMessage())) {
                            try {
                                JSONObject json = new JSONObject(error.getMessage());
                                int code = json.getInt("code");
                                if (code == 201) {
                                    failCode = 2;
                                } else if (code == 202) {
                                    failCode = 3;
                                }
                            } catch (Throwable ignore) {
                            }
                        }
                        listener.onFailure(new PaymentResult(1, failCode));
                    }
                }
            });
        }
    }

    /**
     * The same flow as restorePurchaseDetailed, but it uses the account service's two-argument
     * login, with no mode and no SMS code.
     */
    public void restoreAccount(final String account, final String password, final PaymentManager.LoginListener listener) {
        boolean hasSession = PaymentRegistry.accountService.isLoggedIn();
        if (hasSession) {
            String currentAccount = getAccountName();
            if (account.equals(currentAccount)) {
                if (listener != null) {
                    listener.onSuccess(new PaymentResult(0));
                }
            } else {
                // 当前登录的是其他账号，先退出再重新登录
                PaymentRegistry.accountService.logout(new AccountService.Callback() {
                    @Override
                    public void onSuccess() {
                        // Re-entering after logout repeats the session check, which then goes on
                        // to login with the same credentials.
                        restoreAccount(account, password, listener);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (listener != null) {
                            listener.onFailure(new PaymentResult(1, 1));
                        }
                    }
                });
            }
        } else {
            PaymentRegistry.accountService.login(account, password, new AccountService.UserCallback() {
                @Override
                public void onLoginSuccess(UserInfo result) {
                    if (listener != null) {
                        listener.onSuccess(new PaymentResult(0));
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (listener != null) {
                        // The same error-code mapping as in restorePurchaseDetailed: 201 gives 2,
                        // 202 gives 3, anything else 1.
                        int failCode = 1;
                        if (!StringUtils.isEmpty(error.getMessage())) {
                            try {
                                JSONObject json = new JSONObject(error.getMessage());
                                int code = json.getInt("code");
                                if (code == 201) {
                                    failCode = 2;
                                } else if (code == 202) {
                                    failCode = 3;
                                }
                            } catch (Throwable ignore) {
                            }
                        }
                        listener.onFailure(new PaymentResult(1, failCode));
                    }
                }
            });
        }
    }

    public PaymentUserManager() {
    }
}

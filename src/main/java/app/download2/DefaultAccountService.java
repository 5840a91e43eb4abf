/*
 * Signs a user in and out over the account server through WebApiProxy and keeps the session user
 * and token in memory. A successful login builds the UserInfo from the server's answer, tells the
 * caller, then posts a UserLoginEvent. A successful logout clears both fields, tells the caller,
 * then posts a UserLogoutEvent. Failures only forward the error and leave the session as it was;
 * every callback is called without a null check.
 */
package app.download2;

import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.event.object.UserLogoutEvent;
import com.obmebex.ws.payment.data.v2_0.AccountInfo;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

import java.util.HashMap;
import java.util.Map;

import app.lib.data.web.api.callback.ResponseCallback;

/**
 * The payment user, signed in through the account server (/account/login, /account/logout).
 * The session lives as long as the app.
 */
public class DefaultAccountService implements AccountService {

    /** The server's answer to a login. */
    static class LoginAnswer {
        int userId;
        String account;
        String accountType;
        String token;
    }

    private UserInfo session;
    private String token;

    @Override
    public boolean isLoggedIn() {
        return session != null;
    }

    @Override
    public UserInfo getSession() {
        return session;
    }

    @Override
    public int getUserId() {
        return session == null ? 0 : session.getUserId();
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void login(String account, String password, UserCallback callback) {
        // Sends only account and password; mode and SMS code stay out of the request.
        login(account, null, password, null, callback);
    }

    @Override
    public void login(String account, String mode, String password, String smsCode, final UserCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        // Each optional field is sent only when it is not null, so an SMS login can pass a null
        // password and the request carries no password key at all.
        if (mode != null) {
            params.put("mode", mode);
        }
        if (password != null) {
            params.put("password", password);
        }
        if (smsCode != null) {
            params.put("sms_code", smsCode);
        }
        WebApiProxy.post("/account/login", params, LoginAnswer.class, new ResponseCallback<LoginAnswer>() {
            @Override
            public void onSuccess(LoginAnswer answer) {
                session = new UserInfo(answer.userId, new AccountInfo(answer.accountType, answer.account));
                token = answer.token;
                // Session and token are set before the callback and the event, so both already see
                // isLoggedIn true.
                callback.onLoginSuccess(session);
                GameContext.eventBus.post(new UserLoginEvent());
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void logout(final Callback callback) {
        // The local session is cleared only once the server confirms; on failure the user stays
        // signed in here.
        WebApiProxy.post("/account/logout", new HashMap<String, String>(), Object.class, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object answer) {
                session = null;
                token = null;
                callback.onSuccess();
                GameContext.eventBus.post(new UserLogoutEvent());
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void refreshSession(final Callback callback) {
        // The answer body is ignored and neither session nor token changes here; only success or
        // failure reaches the caller, and callers such as CoinInventory read getSession
        // afterwards.
        WebApiProxy.post("/account/session", new HashMap<String, String>(), Object.class, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object answer) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public <T> T create(Class<T> service) {
        return WebApiProxy.create(service);
    }
}

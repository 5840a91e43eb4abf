package com.obmebex.lib.gdx.core.login.data;

/** A partner app's login handed over at start: its user id and token. */
public class LoginData {
    private final String userId;
    private final String token;

    public LoginData(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}

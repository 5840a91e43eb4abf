package com.obmebex.lib.gdx.core.login.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the extra "login_data", a JSON object with "user_id" and "token"; null when it is not such JSON. */
public class LoginDataParser {
    public static LoginData parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new LoginData(object.optString("user_id", null), object.optString("token", null));
        } catch (JSONException e) {
            return null;
        }
    }
}

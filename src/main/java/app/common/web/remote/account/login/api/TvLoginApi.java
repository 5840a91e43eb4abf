package app.common.web.remote.account.login.api;

import com.obmebex.lib.gdx.core.data.web.StringResponse;

import app.lib.data.web.api.callback.ResponseCallback;
import app.net.factory.annotation.ParamName;
import app.net.factory.annotation.RequestOptions;
import app.net.factory.annotation.RequestPath;

/**
 * TV login by QR code: get a login token to show, then poll until a phone has confirmed it.
 */
@RequestPath("/account/tv-login")
public interface TvLoginApi {

    @RequestOptions("token")
    void enqueue(ResponseCallback<StringResponse> callback);

    @RequestOptions("poll")
    void poll(@ParamName("token") String token, ResponseCallback<StringResponse> callback);
}

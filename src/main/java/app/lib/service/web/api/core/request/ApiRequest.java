package app.lib.service.web.api.core.request;

import com.obmebex.lib.gdx.core.data.web.StringResponse;

import app.lib.data.web.api.callback.ResponseCallback;
import app.net.factory.annotation.ParamName;
import app.net.factory.annotation.RequestPath;

/**
 * Looks up a CD key: errorCode 0 while it waits to be redeemed, -2 once it has been.
 */
@RequestPath("/payment/cdkey")
public interface ApiRequest {

    void submit(@ParamName("cdkey") String cdkey, ResponseCallback<StringResponse> callback);
}

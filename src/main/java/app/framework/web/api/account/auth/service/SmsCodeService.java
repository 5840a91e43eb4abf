package app.framework.web.api.account.auth.service;

import com.obmebex.ws.data.v3.StatusResponse;

import app.lib.data.web.api.callback.ResponseCallback;
import app.net.factory.annotation.ParamName;
import app.net.factory.annotation.RequestPath;

/**
 * Asks the account server to text a login code to a phone number.
 */
@RequestPath("/account/sms-code")
public interface SmsCodeService {

    void sendSmsCode(@ParamName("phone") String phoneNumber, @ParamName("channel") String channel,
                     @ParamName("device_id") String deviceId, ResponseCallback<StatusResponse> callback);
}

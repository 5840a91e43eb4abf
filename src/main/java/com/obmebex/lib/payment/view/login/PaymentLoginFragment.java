/*
 * Drives a phone-number and SMS-code login screen. onCreate keeps the screen on and starts two
 * listeners for incoming codes, onCreateView wires the fields and buttons, and the pause and
 * resume methods carry a 60-second resend countdown across interruptions. The send button asks
 * SmsCodeService for a code. On success SmsCountDownTimer keeps the button disabled and shows the
 * seconds left; on finish or failure resetSmsButton re-enables it only for a valid number. A code
 * that arrives by SMS broadcast or by a change in the SMS content provider is parsed by
 * extractSmsCode and filled in. The register button checks the number, the code and that the
 * number matches the one the code was sent to, then loginWithPhone restores the account through
 * PaymentUserManager.
 */
package com.obmebex.lib.payment.view.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.download2.EventTracker;
import app.download2.PaymentRegistry;
import app.framework.web.api.account.auth.service.SmsCodeService;

import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.log.LogParam;
import com.obmebex.lib.payment.AndroidResource;
import app.lib.data.web.api.callback.ResponseCallback;
import com.obmebex.lib.payment.fragment.BasePaymentFragment;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.PaymentManager.LoginListener;
import com.obmebex.lib.payment.qrcode.PaymentValidator;
import com.obmebex.lib.payment.model.PaymentResult;
import com.obmebex.ws.data.v3.StatusResponse;

import lib.core.NetworkUtil;

public class PaymentLoginFragment extends BasePaymentFragment {

    // 倒计时总时长 - 60s
    public final static int COUNT_DOWN_INIT = 60 * 1000;
    // 倒计时间隔 - 1s
    public final static int COUNT_DOWN_INTERVAL = 1000;
    static final String TAG = "BasePaymentLoginFragmen";

    // 获取验证码按钮
    private Button sendSmsButton;
    // 登录按钮
    private Button registerButton;
    // 返回按钮
    private ImageView backButton;
    // 电话号码框
    private EditText phoneNumberField;
    // 验证码框
    private EditText smsCodeField;
    // 短信剩余时间
    private long remainingMillis = 0;
    /**
     * Wall-clock time of the last onPause during a countdown. onResume subtracts the time elapsed
     * since then from remainingMillis to restart the timer where real time says it should be.
     */
    private long pausedAtMillis = 0;
    /**
     * Set by onTick rather than when the timer is created, and cleared when the countdown finishes
     * or is found expired on resume. While it is true, phone edits leave the send button alone,
     * and pause and resume stop and restart the timer.
     */
    private boolean counting = false;
    // 提示信息
    private TextView errorHint;
    // 发出验证码的电话号码
    private String sentPhoneNumber;
    // 短信验证码计时器
    private SmsCountDownTimer countDownTimer;
    // 短信验证码接收器
    private BroadcastReceiver smsReceiver;
    // 底层消息接收器
    private ContentObserver smsObserver;

    /**
     * Created in onCreate on the thread that runs it; it only re-enables the register button 700
     * ms after a login attempt.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while the user waits for the SMS.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        handler = new Handler();

        // 短信验证码接收器
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the first PDU's body is parsed. A code is written into the field only if
                // PaymentValidator accepts it, and then focus moves to the register button.
                String body = getSmsBody(intent);
                String smsCode = extractSmsCode(body);
                if (PaymentValidator.isValidSmsCode(smsCode)) {
                    smsCodeField.setText(smsCode);
                    // update focus to register button
                    registerButton.setFocusable(true);
                    registerButton.setFocusableInTouchMode(true);
                    registerButton.requestFocus();
                }
            }
        };

        // 注册短信监听
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority, so this receiver is among the first to get the ordered SMS_RECEIVED
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        // Registered here and unregistered in onDestroy. Both calls go through getActivity, so the
        // fragment must still be attached when it is destroyed.
        getActivity().registerReceiver(smsReceiver, filter);

        // A second path to the same code: it watches the SMS content provider and queries the
        // changed message URI, but only while READ_SMS is granted.
        smsObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                // Permission is checked again on each change because the user can revoke it after
                // registration.
                if (hasSmsPermission()) {
                    String smsCode = null;
                    Cursor cursor = null;
                    try {
                        // A failing query is swallowed and leaves cursor null, so the change is
                        // ignored.
                        cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                    } catch (Throwable th) {
                        // ignore
                    }

                    if (null != cursor) {
                        // An empty result closes the cursor and returns early.
                        if (!cursor.moveToFirst()) {
                            try {
                                cursor.close();
                            } catch (Exception ignored) {
                            }
                            return;
                        }
                        do {
                            String body = null;
                            // Finds the text column by name, accepting either body or
                            // message_body. If neither column exists, body stays null and
                            // extractSmsCode returns null for that row.
                            for (int i = 0; i < cursor.getColumnCount(); i++) {
                                String colName = cursor.getColumnName(i);
                                if (null == colName) {
                                    continue;
                                }
                                if (colName.equals("body") || colName.equals("message_body")) {
                                    body = cursor.getString(i);
                                    break;
                                }
                            }

                            smsCode = extractSmsCode(body);
                            // Stops at the first row that yields a valid code and skips rows
                            // without one.
                            if (PaymentValidator.isValidSmsCode(smsCode)) {
                                smsCodeField.setText(smsCode);
                                // update focus to register button
                                registerButton.setFocusable(true);
                                registerButton.setFocusableInTouchMode(true);
                                registerButton.requestFocus();
                                break;
                            }
                        } while (cursor.moveToNext());

                        // The cursor is closed whether or not a code was found; errors from close
                        // are ignored.
                        try {
                            cursor.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        };

        // The observer is registered only if READ_SMS is already granted at create time; a later
        // grant does not register it.
        if (hasSmsPermission()) {
            try {
                getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
            } catch (Throwable th) {
                // ignore
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        View view = inflater.inflate(AndroidResource.layout.fragment_payment_login, parent, false);
        phoneNumberField = (EditText) view.findViewById(AndroidResource.id.txt_phone_number);
        smsCodeField = (EditText) view.findViewById(AndroidResource.id.txt_sms_code);
        sendSmsButton = (Button) view.findViewById(AndroidResource.id.btn_sms_code);
        registerButton = (Button) view.findViewById(AndroidResource.id.btn_register);
        backButton = (ImageView) view.findViewById(AndroidResource.id.btn_back);
        errorHint = (TextView) view.findViewById(AndroidResource.id.error_hint);

        // Must run after the views are looked up, because it writes the phone field and sets the
        // send button's state.
        fillPhoneNumber();

        phoneNumberField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // During a countdown, edits leave the disabled timer button alone. Otherwise each
                // edit re-validates the number and enables or disables sending.
                if (!counting) {
                    resetSmsButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        smsCodeField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the code clears the previous error message.
                errorHint.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 绑定事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // 发送短信验证码
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so that another tap can't send a second request before the
                // server answers. The countdown or the failure handler decides the button's state
                // later.
                disableSendButton();
                sendSmsButton.setText(AndroidResource.string.sending_sms_code);
                smsCodeField.requestFocus();
                String phoneNumber = phoneNumberField.getText().toString();
                // Remembers the number the code went to; the register button later refuses any
                // other number.
                sentPhoneNumber = phoneNumber;
                String deviceId = NetworkUtil.getDeviceId();
                requestSmsCode(sentPhoneNumber, deviceId);
                // 内购事件跟踪
                EventTracker event = PaymentRegistry.logManager;
                if (event != null) {
                    event.track(DisplayConfig.channelName, "activity-login-sms-send",
                            new LogParam("phone_number", phoneNumber),
                            new LogParam("device_id", deviceId));
                }
            }
        });

        // 注册
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = phoneNumberField.getText().toString();
                String smsCode = smsCodeField.getText().toString();
                String error = null;
                // Checks run in order and only the first error is kept: invalid number, then
                // invalid code, then a number different from sentPhoneNumber. If no code was ever
                // requested, sentPhoneNumber is null, equals returns false, and that check fails
                // too.
                if (!PaymentValidator.isValidPhoneNumber(phoneNumber)) {
                    error = getString(AndroidResource.string.register_phone_number_error);
                } else if (!PaymentValidator.isValidSmsCode(smsCode)) {
                    error = getString(AndroidResource.string.login_error_sms);
                }

                // 内购事件跟踪
                EventTracker event = PaymentRegistry.logManager;

                // 检查新旧电话是否一致（收到验证码的电话是否和当前电话一致）
                if (error == null) {
                    if (!phoneNumber.equals(sentPhoneNumber)) {
                        error = getString(AndroidResource.string.phone_number_not_consistent);
                    }
                }
                if (error == null) {
                    if (event != null) {
                        event.track(DisplayConfig.channelName, "activity-login-sms-verify-success",
                                new LogParam("phone_number", phoneNumber));
                    }
                    // Blocks repeated taps for 700 ms. The handler re-enables the button at that
                    // point whatever the login result.
                    registerButton.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            registerButton.setEnabled(true);
                        }
                    }, 700);
                    // 执行登录
                    loginWithPhone(phoneNumber, smsCode);
                } else {
                    if (event != null) {
                        event.track(DisplayConfig.channelName, "activity-login-sms-verify-failure",
                                new LogParam("phone_number", phoneNumber));
                    }
                    errorHint.setText(error);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭短信验证接收器
        getActivity().unregisterReceiver(smsReceiver);
        // Runs even if the observer was never registered because READ_SMS was missing at create
        // time.
        getActivity().getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A CountDownTimer keeps firing while the screen is away, so it is cancelled here and the
        // pause time is stored. remainingMillis already holds the value from the last tick, which
        // can be up to one interval old.
        if (counting) {
            countDownTimer.cancel();
            pausedAtMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (counting) {
            // Example: the last tick left 42,000 ms and the screen was away for 10,000 ms, so the
            // timer restarts with 32,000 ms. After 50,000 ms away the result is -8,000, so the
            // countdown ends and the button resets.
            long leftMillis = remainingMillis - (System.currentTimeMillis() - pausedAtMillis);
            if (leftMillis > 0) {
                this.countDownTimer = new SmsCountDownTimer(leftMillis, COUNT_DOWN_INTERVAL);
                countDownTimer.start();
            } else {
                counting = false;
                resetSmsButton();
            }
        }

    }

    /**
     * 清除短信验证码
     */
    private void clearSmsCode() {
        smsCodeField.setText("");
    }

    /**
     * Applies only to text that contains both marker strings. It returns what lies between the
     * first 验证码 (3 characters, hence +3) and the next full-width comma, so "验证码231786，" gives
     * 231786. Null input, or no comma after the marker, gives null. The result is not trimmed, so
     * PaymentValidator decides whether it is usable.
     */
    private String extractSmsCode(String smsCode) {
        if (smsCode != null && smsCode.contains("阳阳魔法学校") && smsCode.contains("验证码")) {
            // “验证码231786，...
            int start = smsCode.indexOf("验证码") + 3;
            int end = smsCode.indexOf("，", start);
            if (end != -1) {
                return smsCode.substring(start, end);
            }
        }
        return null;
    }

    /**
     * 启用发送短信按钮
     */
    private void enableSendButton() {
        sendSmsButton.setClickable(true);
        sendSmsButton.setEnabled(true);
        sendSmsButton.setBackgroundResource(AndroidResource.drawable.btn_smscode_active);
    }

    private boolean hasSmsPermission() {
        // Returns false once the fragment is detached. Otherwise READ_SMS must pass both the
        // compat check and checkCallingOrSelfPermission.
        if (getActivity() == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            if (getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 填写本机电话号码
     */
    private void fillPhoneNumber() {
        String phoneNumber = null;

        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) getActivity().getSystemService(
                    Context.TELEPHONY_SERVICE);
            // The device's own line number is read only when READ_PHONE_STATE is granted. Any
            // exception is logged in debug builds and treated as no number.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                phoneNumber = mTelephonyManager != null ? mTelephonyManager
                        .getLine1Number() : null;
            }
        } catch (Throwable t) {
            if (GameConfig.debug) {
                Log.e(TAG, "Fail to retrieve device phone number");
            }
        }
        if (phoneNumber != null && phoneNumber.length() > 0) {
            // A +86 prefix is stripped, leaving only the local number.
            if (phoneNumber.startsWith("+86")) {
                phoneNumber = phoneNumber.substring(3);
            }
            // Sending is enabled as soon as any number is found. The text watcher is added after
            // this call, so setText here does not run the validation in resetSmsButton.
            phoneNumberField.setText(phoneNumber);
            enableSendButton();
        } else {
            disableSendButton();
        }
    }

    /**
     * 复位获取短信验证码按钮
     */
    private void resetSmsButton() {
        sendSmsButton.setText(AndroidResource.string.get_sms_code);
        // Zeroes remainingMillis so an old countdown value is not resumed. The button is enabled
        // only for a number that PaymentValidator accepts.
        remainingMillis = 0;
        if (PaymentValidator.isValidPhoneNumber(phoneNumberField.getText().toString())) {
            enableSendButton();
        } else {
            disableSendButton();
        }
    }

    /**
     * 请求短信验证码
     *
     */
    private void requestSmsCode(String phoneNumber, String deviceId) {
        // The activity at request time is passed to ResponseCallback. Both callbacks check
        // isActivityAvailable before touching views, because the reply can come after the screen
        // is gone.
        final FragmentActivity self = getActivity();

        SmsCodeService service = PaymentRegistry.accountService.create(
                SmsCodeService.class);
        // The request carries the number, the channel name and the device id through a service
        // created from PaymentRegistry.accountService.
        service.sendSmsCode(phoneNumber, DisplayConfig.channelName, deviceId, new ResponseCallback<StatusResponse>(self) {

            @Override
            public void onSuccess(StatusResponse status) {
                if (!isActivityAvailable()) {
                    return;
                }
                // 开始计时
                countDownTimer = new SmsCountDownTimer(COUNT_DOWN_INIT, COUNT_DOWN_INTERVAL);
                countDownTimer.start();

                errorHint.setText("");
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!isActivityAvailable()) {
                    return;
                }
                String msg;
                // The failure text depends on connectivity: a generic send failure when online, a
                // network error otherwise. It is shown both as a toast and in errorHint.
                if (NetworkUtil.isConnected()) {
                    msg = getResources().getString(AndroidResource.string.get_sms_code_failure);
                } else {
                    msg = getResources().getString(AndroidResource.string.login_error_network);
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                errorHint.setText(msg);

                // resetSmsButton sets the default label and enabled state, and then the label is
                // replaced with the retry text.
                resetSmsButton();

                sendSmsButton.setText(AndroidResource.string.get_sms_code_again);
            }
        });
    }

    /**
     * 禁用发送短信按钮
     */
    private void disableSendButton() {
        sendSmsButton.setClickable(false);
        sendSmsButton.setEnabled(false);
        sendSmsButton.setBackgroundResource(AndroidResource.drawable.rect_grey);
    }

    /**
     * 获取短信内容
     */
    private String getSmsBody(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                //获取短信内容
                Object[] pdus = (Object[]) bundle.get("pdus");
                if (pdus != null && pdus.length > 0) {
                    // Only the first PDU is decoded, so a message in several parts yields just the
                    // body of its first part. Any parsing error yields null.
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[0]);
                    if (sms != null) {
                        return sms.getMessageBody();
                    }
                }
            }
        } catch (Throwable th) {
            // ignore
        }
        return null;
    }

    private class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to
         *                          {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         */
        private SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks that arrive after the screen is gone are ignored. Each tick disables the
            // button and shows whole seconds left, so 59,400 ms shows 59.
            if (isActivityAvailable()) {
                counting = true;
                disableSendButton();
                sendSmsButton.setText(
                        String.format(getString(AndroidResource.string.send_sms_code),
                                String.valueOf(millisUntilFinished / 1000)));
                remainingMillis = millisUntilFinished;
            }
        }

        @Override
        public void onFinish() {
            // Ending the countdown clears counting and lets resetSmsButton re-enable sending for a
            // valid number.
            counting = false;
            resetSmsButton();
        }
    }

    /*==================================
     *      短信登录/注册接口请求
     *==================================*/
    /**
     * 使用电话和验证码直接登录
     */
    protected void loginWithPhone(final String phoneNumber, final String smsCode) {
        // The progress indicator is hidden in both callbacks, but only while the activity is still
        // available.
        showProgress(getString(AndroidResource.string.login_in_progress));
        PaymentUserManager.getInstance().restoreAccount(phoneNumber, smsCode, new LoginListener() {
            @Override
            public void onFailure(PaymentResult error) {
                // 内购事件跟踪
                EventTracker event = PaymentRegistry.logManager;
                // Failure is tracked with the error code and message even after the screen is
                // gone; only the UI update stops there.
                if (event != null) {
                    event.track(DisplayConfig.channelName, "activity-login-phone-login-failure",
                            new LogParam("phone_number", phoneNumber),
                            new LogParam("error_code", Integer.valueOf(error.getCode())),
                            new LogParam("error_message", error.getMessage()));
                }
                if (!isActivityAvailable()) {
                    return;
                }
                hideProgress();
                // 手机号码登录失败
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                errorHint.setText(error.getMessage());
            }

            @Override
            public void onSuccess(PaymentResult userInfo) {
                // 内购事件跟踪
                EventTracker event = PaymentRegistry.logManager;
                if (event != null) {
                    event.track(DisplayConfig.channelName, "activity-login-phone-login-success",
                            new LogParam("phone_number", phoneNumber));
                }
                if (!isActivityAvailable()) {
                    return;
                }
                hideProgress();

                // 手机号码登录成功
                Toast.makeText(getActivity(), userInfo.getMessage(), Toast.LENGTH_SHORT).show();

                // Hands the current activity to the registered login callback, then clears the
                // code field and the error hint.
                PaymentUserManager.getInstance().getLoginCallback().onLoginSucceeded(getActivity());

                // 登录后清除短信缓存
                clearSmsCode();

                errorHint.setText("");
            }
        });
    }

}

/*
 * Drives a TV login screen: it asks the account service for a login token, draws a QR code for a
 * login URL built from that token, the channel, the device and the action, then polls the service
 * with the token until it returns a login token, which goes to PaymentUserManager.restorePurchase.
 * The waiting flag gates polling: it stays true until a code is drawn and is set again by any
 * error state or a finished login, so polls run only while a live code is shown. Each onResume
 * starts a fresh loop. Errors blank the code and make a click on it request a new token.
 */
package com.obmebex.lib.payment.view.tvlogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obmebex.babyutil.app.RmadActivity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import app.lib.data.web.api.callback.ResponseCallback;
import com.obmebex.lib.payment.model.PaymentResult;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.qrcode.BackTouchListener;
import com.obmebex.lib.payment.qrcode.QrCodeEncoder;
import com.obmebex.lib.payment.view.tvloginerror.BasePaymentTvloginerrorActivity;

import app.download2.PaymentRegistry;
import app.common.web.remote.account.login.api.TvLoginApi;
import lib.core.NetworkUtil;

/**
 * TV手机号扫码登录页
 */
public abstract class BasePaymentTvloginFragment extends Fragment {

    /**
     * States for applyState; the state field starts at 0, so the first applyState call always
     * takes effect.
     */
    public static final int STATE_QR_READY = 100;
    public static final int STATE_EXPIRED = 101;
    public static final int STATE_NO_NETWORK = 102;

    /**
     * 轮询次数上限，超过后二维码过期
     */
    public static final int MAX_POLL_COUNT = 30 * 10;
    /**
     * From the 31st poll on, each poll first checks the network; that poll comes after at least 30
     * one-second retry delays, so a shorter drop is ridden out.
     */
    public static final int NETWORK_CHECK_POLL_COUNT = 30;

    public static final int RETRY_DELAY_MS = 1000;

    private Handler handler;
    private boolean paused = false;
    /** Bumped by each onResume, so the poll loop from before it posts no further retry. */
    private int loop;
    /**
     * True until the first code is drawn, so the poll started by the first onResume returns at
     * once.
     */
    private boolean waiting = true;
    private PaymentUserManager loginManager = PaymentUserManager.getInstance();

    /**
     * Reset to 0 each time a code is drawn, so both limits count polls for the current code only.
     */
    private int pollCount = 0;
    private int state;
    private ImageView qrCodeView;
    private TextView invalidTitleText;
    private TextView invalidHintText;
    private TextView invalidRefreshText;
    /**
     * Set by each successful token request and kept through errors; every poll sends it.
     */
    private String token;
    private TextView guideText;
    private View rootView;
    /**
     * Read from loginManager.getUserId() and compared with "restore" and "payment", so it must be
     * non-null.
     */
    private String action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_login_tv, container, false);
        action = loginManager.getUserId();

        guideText = rootView.findViewById(R.id.txt_tvlogin_guide);
        invalidTitleText = rootView.findViewById(R.id.txt_qrCode_invalid);
        invalidHintText = rootView.findViewById(R.id.txt_qrCode_invalid2);
        invalidRefreshText = rootView.findViewById(R.id.txt_qrCode_invalid3);
        qrCodeView = rootView.findViewById(R.id.qrCode);
        qrCodeView.setFocusable(true);

        TextView tvTitle = rootView.findViewById(R.id.tvlogin_title);
        TextView tvAppTitle = rootView.findViewById(R.id.tvlogin_title2);
        TextView tvSubtitle1 = rootView.findViewById(R.id.tvlogin_subtitle1);
        TextView tvSubtitle2 = rootView.findViewById(R.id.tvlogin_subtitle2);

        // "restore" shows the login title with the app title and hides the subtitles and guide;
        // any other value shows the binding prompt.
        if (action.equals("restore")) {
            tvTitle.setText("您正在使用手机号码登录");
            tvAppTitle.setText(getAppTitle());
            tvSubtitle1.setVisibility(View.GONE);
            tvSubtitle2.setVisibility(View.GONE);
            guideText.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setText("购买前请先绑定手机号码");
            tvAppTitle.setVisibility(View.GONE);
            tvSubtitle1.setText("请绑定手机号码，否则删除重装课程或更换设备，将导致购买记录丢失。");
            tvSubtitle2.setText("绑定后，已购课程可在手机、平板、电视、智能音箱各终端通用。");
        }

        ImageView ivWechat = rootView.findViewById(R.id.tvlogin_ic_wechat);
        ivWechat.setVisibility(View.GONE);

        TextView tvWechat = rootView.findViewById(R.id.tvlogin_txt_wechat);
        if (DisplayConfig.buildName.equals("TMSP")) {
            tvWechat.setText("扫码登录");
        } else {
            tvWechat.setText("支付宝/微信扫码登录");
        }

        ImageView ivBack = rootView.findViewById(R.id.tv_login_back);
        // Only the three TV builds show and wire the back image; the null check covers a touch
        // after the fragment is detached.
        if (isTvProduct()) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnTouchListener(new BackTouchListener(ivBack, new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }));
        }

        // The first token request is made here, before onResume; the resulting code starts polling
        // itself.
        requestLoginToken();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        loop++;
        handler.removeCallbacksAndMessages(null);
        // Offline too: pollLoginStatus rides out a short drop and shows the no-network state.
        pollLoginStatus();
    }

    private String getDeviceId() {
        return Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String getDeviceModel() {
        return Build.BRAND + "/" + Build.MODEL;
    }

    /**
     * Builds the login URL for the token and draws it once layout has run; only then does it clear
     * the error texts and the refresh click, mark the code ready, reset the count and start
     * polling.
     */
    private void showLoginQrCode(String identifier) {
        String environment;
        if (DisplayConfig.fullScreen) {
            environment = "dev";
        } else {
            environment = "prod";
        }
        final StringBuilder urlBuilder = new StringBuilder()
                .append("https://www.kids-learning.example/mobile-login/")
                .append(environment)
                .append("/index.html?identifier=")
                .append(identifier)
                .append("&app_id=")
                .append(DisplayConfig.channelName)
                .append("&device_type=")
                .append(getDeviceModel())
                .append("&device_id=")
                .append(getDeviceId())
                .append("&action=")
                .append(action);
        final View contactDetail = rootView.findViewById(R.id.tvlogin_contact_detail);
        // Posted so the contact block has been laid out; its height becomes the side of the square
        // code, so the code matches that block.
        contactDetail.post(new Runnable() {
            @Override
            public void run() {
                int height = contactDetail.getHeight();
                Bitmap bitmap = QrCodeEncoder.encode(urlBuilder.toString(), height, height);
                if (bitmap != null) {
                    qrCodeView.setImageBitmap(bitmap);
                }
                qrCodeView.setOnClickListener(null);
                invalidTitleText.setVisibility(View.INVISIBLE);
                invalidHintText.setVisibility(View.INVISIBLE);
                invalidRefreshText.setVisibility(View.INVISIBLE);
                applyState(STATE_QR_READY);
                // Must come before pollLoginStatus, which returns at once while waiting is true.
                waiting = false;
                pollCount = 0;
                pollLoginStatus();
            }
        });
    }

    private boolean isTvProduct() {
        return DisplayConfig.buildName.equals("BASP")
                || DisplayConfig.buildName.equals("TMSP")
                || DisplayConfig.buildName.equals("XISP");
    }

    /**
     * A null response or a non-zero errorCode does nothing, leaving the screen as it was; a
     * failure shows the no-network state only while the activity is alive.
     */
    private void requestLoginToken() {
        PaymentRegistry.accountService.create(TvLoginApi.class)
                .enqueue(new ResponseCallback<StringResponse>(getActivity()) {

                    @Override
                    public void onSuccess(StringResponse response) {
                        if (response != null && response.errorCode == 0) {
                            token = response.string;
                            if (getActivity() != null) {
                                // The callback may run off the UI thread, so the code is drawn
                                // through runOnUiThread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoginQrCode(token);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (isActivityAlive()) {
                            getActivity().runOnUiThread(() -> showErrorState(STATE_NO_NETWORK));
                        }
                    }
                });
    }

    /**
     * Replaces the code with a white square of the contact block's height, e.g. height 400 fills
     * 160000 pixels.
     */
    private void showBlankQrCode() {
        final View contactDetail = rootView.findViewById(R.id.tvlogin_contact_detail);
        contactDetail.post(new Runnable() {
            @Override
            public void run() {
                int height = contactDetail.getHeight();
                int[] pixels = new int[height * height];
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < height; j++) {
                        pixels[i * height + j] = 0xFFFFFFFF;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, height, 0, 0, height, height);
                qrCodeView.setImageBitmap(bitmap);
            }
        });
    }

    private void pollLoginStatus() {
        if (paused) {
            return;
        }
        if (waiting) {
            return;
        }
        if (token == null) {
            return;
        }
        // Counted before the checks, so the 301st poll, after at least 300 one-second delays, is
        // the one that shows the code as expired.
        pollCount++;
        if (pollCount > NETWORK_CHECK_POLL_COUNT && !NetworkUtil.isConnected()) {
            showErrorState(STATE_NO_NETWORK);
            return;
        }

        if (pollCount > MAX_POLL_COUNT) {
            showErrorState(STATE_EXPIRED);
            return;
        }
        System.currentTimeMillis();
        final int current = loop;
        PaymentRegistry.accountService.create(TvLoginApi.class)
                .poll(token, new ResponseCallback<StringResponse>(getActivity()) {

                    @Override
                    public void onSuccess(StringResponse response) {
                        // A success logs in whatever the loop number; only retries are tied to the
                        // current loop, and no retry follows a success, so polling ends.
                        if (response != null && response.errorCode == 0) {
                            performLogin(response.string);
                        } else if (current == loop) {
                            handler.postDelayed(() -> pollLoginStatus(), RETRY_DELAY_MS);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (current == loop) {
                            handler.postDelayed(() -> pollLoginStatus(), RETRY_DELAY_MS);
                        }
                    }
                });
    }

    /**
     * True only while attached to an activity that is not finishing; the dialog and login helpers
     * below do nothing otherwise.
     */
    protected boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    protected void performLogin(String loginToken) {
        showProgress(getActivity().getResources().getString(R.string.login_in_progress));
        // The poll result is passed as both of the first two arguments, with "tel", and
        // LoginListenerImpl gets the outcome.
        loginManager.restorePurchase(loginToken, loginToken, "tel", new LoginListenerImpl());
    }

    protected void showMessage(String text) {
        if (isActivityAlive()) {
            // Dialogs appear only when the host is an RmadActivity; any other host shows nothing.
            if (getActivity() instanceof RmadActivity) {
                ((RmadActivity) getActivity()).showMessageDialog(text);
            }
        }
    }

    protected void hideProgress() {
        if (isActivityAlive()) {
            if (getActivity() instanceof RmadActivity) {
                ((RmadActivity) getActivity()).dismissProgressDialog();
            }
        }
    }

    protected void showProgress(String text) {
        if (isActivityAlive()) {
            if (getActivity() instanceof RmadActivity) {
                ((RmadActivity) getActivity()).showProgressDialog(text);
            }
        }
    }

    private void applyState(int state) {
        // Repeats are skipped, so two no-network errors in a row, such as two failed token
        // requests, show the toast once.
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case STATE_QR_READY:
                // Only "payment" shows the guide once the code is ready; every other action hides
                // it.
                if (action.equals("payment")) {
                    guideText.setVisibility(View.VISIBLE);
                } else {
                    guideText.setVisibility(View.INVISIBLE);
                }
                break;
            case STATE_EXPIRED:
                guideText.setVisibility(View.INVISIBLE);
                break;
            case STATE_NO_NETWORK:
                guideText.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "无网络连接，请检查您的网络设置后重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void showErrorState(int errorState) {
        // Set first, so a poll already posted or answered later returns before sending anything.
        waiting = true;
        showBlankQrCode();
        applyState(errorState);
        invalidTitleText.setVisibility(View.VISIBLE);
        invalidHintText.setVisibility(View.VISIBLE);
        invalidRefreshText.setVisibility(View.VISIBLE);
        if (errorState == STATE_NO_NETWORK) {
            invalidTitleText.setText("无网络连接");
            invalidHintText.setText("请检查您的网络");
            invalidRefreshText.setText("刷新后重试");
        } else {
            invalidTitleText.setText("二维码已过期");
            if (isTvProduct()) {
                invalidHintText.setText("请点击刷新");
                invalidRefreshText.setText("");
            } else {
                invalidHintText.setText("请点击遥控器");
                invalidRefreshText.setText("确认键刷新");
            }
        }
        // A click on the blanked code fetches a new token; showLoginQrCode removes this listener
        // once the new code is drawn.
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoginToken();
            }
        });
    }

    /**
     * Receives the restorePurchase outcome and hands it to the login callback of
     * PaymentUserManager.
     */
    private class LoginListenerImpl implements PaymentManager.LoginListener {

        @Override
        public void onSuccess(PaymentResult result) {
            hideProgress();
            if (!isActivityAlive()) {
                return;
            }
            // Stops any further polling; it happens only while the activity is alive, after the
            // progress dialog is hidden.
            waiting = true;
            // Status 3 opens the error page. Every other status is a login: the login callback is
            // told, with this activity.
            if (result.getStatus() == 3) {
                openErrorPage();
            } else {
                PaymentUserManager.getInstance().getLoginCallback().onLoginSucceeded(getActivity());
            }
        }

        @Override
        public void onFailure(PaymentResult result) {
            // waiting stays false here, so the next onResume polls again with the same token.
            if (!isActivityAlive()) {
                return;
            }
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            hideProgress();
            PaymentUserManager.getInstance().getLoginCallback().onLoginFailed();
        }
    }

    private void openErrorPage() {
        // Keeps the login activity from closing itself when it is resumed after the error page,
        // even while offline.
        if (getActivity() != null && getActivity() instanceof BasePaymentTvloginActivity) {
            ((BasePaymentTvloginActivity) getActivity()).disableAutoBack();
        }
        Intent intent = new Intent(getActivity(), BasePaymentTvloginerrorActivity.class);
        startActivity(intent);
    }

    /**
     * Maps the channel name to the title shown for "restore"; an unknown channel gets an empty
     * title.
     */
    private String getAppTitle() {
        String channelName = DisplayConfig.channelName;
        if (channelName.equals("aienglish")) {
            return "阳阳英语总动员";
        } else if (channelName.equals("aichinese")) {
            return "阳阳识字绘本";
        } else if (channelName.equals("ccjump")) {
            return "阳阳跳一跳";
        } else if (channelName.equals("assessment")) {
            return "阳阳幼升小练习";
        } else {
            return "";
        }
    }
}

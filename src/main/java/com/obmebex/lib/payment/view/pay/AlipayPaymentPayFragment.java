/*
 * Offers four pay channels on the base payment fragment's layouts: Alipay web, Alipay native,
 * WeChat and WeChat native. initPayChannels gives each layout a click listener and shows it, then
 * hides options depending on which apps are installed and on the device type. A tap goes through
 * startPayment, which locks all four buttons and schedules an unlock one second later. If the
 * device is online and the user is logged in, it then creates the payment handler for the chosen
 * channel and starts it. The paying flag is shared by the lock, the unlock and the guard, so
 * repeated taps inside that second are ignored.
 */
package com.obmebex.lib.payment.view.pay;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.lib.payment.AndroidResource;
import com.obmebex.lib.payment.handler.alipay.AlipayPaymentHandler;
import com.obmebex.lib.payment.handler.wechat.WechatNativePaymentHandler;
import com.obmebex.lib.payment.handler.wechat.WechatPaymentHandler;
import com.obmebex.lib.payment.handler.alipay.AlipayNativePaymentHandler;
import com.obmebex.lib.payment.qrcode.PaymentDeviceUtil;

import app.download2.PaymentRegistry;

import lib.core.NetworkUtil;

/**
 * 支付宝支付页面
 */
public class AlipayPaymentPayFragment extends PaymentPayFragment implements Keepable {

    /**
     * Channel codes passed from the click listeners to startPayment; only their equality with
     * acctountType matters.
     */
    private static final int PAY_ALIPAY_NATIVE = 2;
    private static final int PAY_WECHAT = 3;
    private static final int PAY_WECHAT_NATIVE = 4;

    /**
     * Milliseconds the buttons stay disabled after a tap: 1000 ms, or one second.
     */
    private static final long ENABLE_DELAY = 1000l;
    private static final int PAY_ALIPAY = 1;
    /**
     * Created in initPayChannels on the thread building the view, so the delayed unlock runs on
     * that same looper.
     */
    private Handler handler;
    /**
     * True from lockPayButtons until the delayed unlockPayButtons runs; read by startPayment to
     * drop repeat taps.
     */
    private boolean paying;


    /**
     * 支付中
     */
    private void lockPayButtons() {
        // Disables all four channel layouts together, so a second channel cannot be started while
        // one was just tapped.
        this.paying = true;
        this.alipayLayout.setEnabled(false);
        this.alipayNativeLayout.setEnabled(false);
        this.wechatLayout.setEnabled(false);
        this.wechatNativeLayout.setEnabled(false);
    }

    /**
     * 支付完成
     */
    private void unlockPayButtons() {
        // Re-enables all four layouts, including ones hidden by initPayChannels; visibility is not
        // touched.
        this.paying = false;
        this.alipayLayout.setEnabled(true);
        this.alipayNativeLayout.setEnabled(true);
        this.wechatLayout.setEnabled(true);
        this.wechatNativeLayout.setEnabled(true);
    }

    @Override
    protected void initPayChannels() {
        // Runs after the base onCreateView has found and hidden every channel layout, so each
        // layout shown here must be set VISIBLE explicitly.
        this.handler = new Handler();

        this.alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment(PAY_ALIPAY);
            }
        });
        this.alipayLayout.setVisibility(View.VISIBLE);

        this.alipayNativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment(PAY_ALIPAY_NATIVE);
            }
        });
        this.alipayNativeLayout.setVisibility(View.VISIBLE);

        // Reads the WeChat layouts from rootView, which the base class inflated before calling
        // this method.
        this.wechatLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.wechat);
        this.wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment(PAY_WECHAT);
            }
        });
        this.wechatLayout.setVisibility(View.VISIBLE);

        this.wechatNativeLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.wechat_native);
        this.wechatNativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment(PAY_WECHAT_NATIVE);
            }
        });
        this.wechatNativeLayout.setVisibility(View.VISIBLE);

        // 如果支付宝不可用，隐藏引入方式
        boolean isDomestic = StringUtils.isEqual(NetworkUtil.getDeviceType(), "tablet");
        // isDomestic is true only when the device type equals "tablet". Example: Alipay installed
        // on a non-"tablet" device leaves only the web option; Alipay installed on a "tablet"
        // keeps both; Alipay not installed hides the web option and keeps the native one.
        if (PaymentDeviceUtil.isAlipayInstalled(getActivity())) {
            if (!isDomestic) {
                this.alipayNativeLayout.setVisibility(View.GONE);
            }
        } else {
            this.alipayLayout.setVisibility(View.GONE);
        }

        // 如果微信不可用，隐藏引入方式
        if (PaymentDeviceUtil.isWechatInstalled(getActivity())) {
            // Same rule as for Alipay: without WeChat installed only the native WeChat option
            // remains, and with it installed the native option survives only on a "tablet" device.
            if (!isDomestic) {
                this.wechatNativeLayout.setVisibility(View.GONE);
            }
        } else {
            this.wechatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 调用支付
     */
    private void startPayment(final int acctountType) {
        // Taps during the one-second lock are dropped; paying is cleared only by the delayed
        // unlock, never by the payment handlers.
        if (this.paying == true) return; // 按钮已禁用

        // 禁用按钮
        lockPayButtons();
        // The unlock is scheduled before the network and login checks, so every path, including
        // the toast-only ones, re-enables the buttons after ENABLE_DELAY, whether or not the
        // started payment has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                unlockPayButtons(); // 激活按钮
            }
        }, ENABLE_DELAY);

        // 判断是否联网并处理登录方式
        if (!NetworkUtil.isConnected()) {
            // Offline takes precedence over login state, so a logged-out user without network sees
            // only the network toast.
            showNetworkError();
        } else if (PaymentRegistry.accountService.isLoggedIn()) {
            // Each branch builds a fresh handler from the current activity; a code matching no
            // branch starts nothing but still locks the buttons for one second.
            if (acctountType == PAY_ALIPAY) {
                AlipayPaymentHandler alipayPayment = new AlipayPaymentHandler(getActivity());
                alipayPayment.startPayment();
            } else if (acctountType == PAY_ALIPAY_NATIVE) {
                AlipayNativePaymentHandler nativePayment = new AlipayNativePaymentHandler(getActivity());
                nativePayment.startPayment();
            } else if (acctountType == PAY_WECHAT) {
                WechatPaymentHandler wechatPayment = new WechatPaymentHandler(getActivity());
                wechatPayment.startPayment();
            } else if (acctountType == PAY_WECHAT_NATIVE) {
                WechatNativePaymentHandler wechatNativePayment = new WechatNativePaymentHandler(getActivity());
                wechatNativePayment.startPayment();
            }
        } else { // 用户未登录
            showLoginRequired();
        }
    }

}

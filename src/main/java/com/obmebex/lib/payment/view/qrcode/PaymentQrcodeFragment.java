/*
 * Shows a payment QR code for the code URL in the launching intent, then polls the purchase plugin
 * until the product shows as purchased. onCreateView reads the intent extras, picks the title from
 * the payment method and draws the code with a logo. Each onResume starts a new poll loop: it
 * bumps the loop counter, drops pending retries and runs a query. Each query refreshes the plugin
 * and, while the product is not purchased or the refresh fails, schedules the next query one
 * second later. onPause ends the loop at its next query, and answers from an older loop are
 * ignored.
 */
package com.obmebex.lib.payment.view.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.event.PaymentEvent;
import com.obmebex.lib.payment.qrcode.QrLogoEncoder;

import app.callback2.Callback;
import app.download2.PaymentRegistry;
import lib.core.NetworkUtil;

public class PaymentQrcodeFragment extends Fragment {

    public static final String KEY_PAYMENT_METHOD = "payment_method";
    public static final String KEY_CODE_URL = "code_url";
    public static final String VALUE_WECHAT_NATIVE = "wechat_native";
    public static final String VALUE_ALIPAY_NATIVE = "alipay_native";
    /**
     * Wait between a refresh that shows no purchase, or that fails, and the next query.
     */
    public static final int REFRESH_DELAY_MS = 1000;

    /**
     * Built in onCreate on the thread running it, so every delayed retry runs on that thread;
     * onResume clears all of its pending posts.
     */
    private Handler handler;
    /**
     * Checked first in every query, so a retry that fires after onPause ends the loop without a
     * refresh.
     */
    private boolean paused = false;
    /** Bumped by each onResume, so a refresh answer of the loop before it neither retries nor reports. */
    private int loop;

    private View rootView;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the whole activity window awake while the code waits to be scanned.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_qrcode, container, false);
        // The launching intent must carry extras, and the payment method is dereferenced by equals
        // below, so it must be present.
        String codeUrl = getActivity().getIntent().getExtras().getString(KEY_CODE_URL);
        String paymentMethod = getActivity().getIntent().getExtras().getString(KEY_PAYMENT_METHOD);
        TextView title = rootView.findViewById(R.id.txt_qrcode_title);
        // Only alipay_native gets the Alipay title; any other value, wechat_native included, gets
        // the WeChat title.
        if (paymentMethod.equals(VALUE_ALIPAY_NATIVE)) {
            title.setText("支付宝扫码支付");
        } else {
            title.setText("微信扫码支付");
        }

        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int minDisplaySize = Math.min(size.x, size.y);
        // The multiplication runs first, so a 1080x1920 screen gives min 1080 and a 720-pixel
        // code, and 1000 gives 666.
        int qrCodeSize = minDisplaySize * 2 / 3;

        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.yangyang);
        ImageView ivQrCode = (ImageView) rootView.findViewById(R.id.qrCode);
        Bitmap bitmap = QrLogoEncoder.encodeWithLogo(codeUrl, qrCodeSize, qrCodeSize, logo);
        // On a null result the image view keeps whatever the layout gave it.
        if (bitmap != null) {
            ivQrCode.setImageBitmap(bitmap);
        }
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
        // Removes retries posted by the previous loop, so only one loop is ever scheduled.
        handler.removeCallbacksAndMessages(null);
        queryPaymentResult();
    }

    /**
     * One poll step; it stops the loop with no retry when paused, offline, or when the order id or
     * token is null or empty, so polling starts again only at the next onResume.
     */
    private void queryPaymentResult() {
        if (paused) {
            return;
        }
        System.currentTimeMillis();
        final String orderId = PaymentManager.getInstance().getOrderId();
        final String token = PaymentManager.getInstance().getToken();
        if (!NetworkUtil.isConnected()) {
            return;
        }
        if (orderId == null || orderId.equals("") || token == null || token.equals("")) {
            return;
        }
        // Loop number this request belongs to; both callbacks drop their answer once onResume has
        // moved the counter on.
        final int current = loop;
        PaymentRegistry.purchasePlugin.refresh(new Callback() {
            @Override
            public void onSuccess() {
                if (current != loop) {
                    return;
                }
                // The purchase is checked after the refresh, for the module and product ids
                // PaymentManager holds at that moment.
                if (PaymentRegistry.purchasePlugin.isPurchased(PaymentManager.getInstance().getModuleId(),
                        PaymentManager.getInstance().getProductId())) {
                    if (PaymentRegistry.logManager != null) {
                        PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-qr-purchase-success", PaymentManager.getInstance().getOrderInfo());
                    }
                    if (PaymentManager.getInstance().getPurchaseListener() != null) {
                        // No retry is posted on this branch, so polling ends once the purchase is
                        // reported.
                        PaymentManager.getInstance().getPurchaseListener().onSuccess(getActivity(), new PaymentEvent(0));
                    }
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryPaymentResult();
                        }
                    }, REFRESH_DELAY_MS);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (current != loop) {
                    return;
                }
                // A failed refresh retries like an unpurchased one, with no limit, for as long as
                // the loop is current and not paused.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryPaymentResult();
                    }
                }, REFRESH_DELAY_MS);
            }
        });
    }
}

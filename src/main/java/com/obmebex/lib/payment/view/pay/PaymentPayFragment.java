/*
 * Base fragment for the payment page, which keeps the screen on while it is created. onCreateView
 * inflates the layout, shows the account name and wires the back and logout controls. It then
 * looks up every channel layout and hides it, and builds the product list, either empty or one
 * product. Last it calls the abstract initPayChannels, so a subclass can reveal the channels it
 * supports using rootView and the layout fields. On each resume, queryPurchases refreshes the
 * purchase plugin and reports the outcome to PaymentManager's purchase listener; a failed refresh
 * closes the activity only when the module has no products.
 */
package com.obmebex.lib.payment.view.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.payment.AndroidResource;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.event.PaymentEvent;
import com.obmebex.lib.payment.fragment.BasePaymentFragment;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.qrcode.PaymentDialogUtil;

import app.callback2.Callback;
import app.download2.PaymentRegistry;
import app.download2.AccountService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支付页面Fragment基类
 */
public abstract class PaymentPayFragment extends BasePaymentFragment {

    static final String TAG = "PaymentPayFragment";

    /**
     * Toast texts shown by showNetworkError and showLoginRequired, which subclasses call when
     * starting a payment.
     */
    public static final String NOT_CONNECTED_MESSAGE = "无法连接到网络";
    public static final String LOG_IN_MESSAGE = "您还未登录，请登录后付费";

    /**
     * Set in onCreateView before initPayChannels runs; subclasses look up extra views from it.
     */
    View rootView;

    TextView userView;

    ImageView backButton;

    ListView listView;

    TextView logoutView;

    /**
     * Either an empty list or a one-element list; the same reference is handed to the adapter.
     */
    List<ProductInfo.V1_1> products;

    PaymentPayListAdapter adapter;

    // 支付宝web支付方式
    protected LinearLayout alipayLayout;
    // 支付宝本地支付方式
    protected LinearLayout alipayNativeLayout;

    // 微信支付方式
    protected LinearLayout wechatLayout;
    // 微信本地支付方式
    protected LinearLayout wechatNativeLayout;

    // 华为支付方式
    protected LinearLayout huaweiLayout;
    // 荣耀支付方式
    protected LinearLayout honorLayout;
    // OPPO支付方式
    protected LinearLayout oppoLayout;
    // VIVO支付方式
    protected LinearLayout vivoLayout;
    // 小米手机支付方式
    protected LinearLayout miLayout;
    // 小米电视支付方式
    protected LinearLayout miTvLayout;
    // 海信电视支付方式
    protected LinearLayout hisenseTvLayout;
    // 百度音箱支付方式
    protected LinearLayout baiduSpeakerLayout;
    // 欢网电视支付方式
    protected LinearLayout huanTvLayout;
    // 当贝电视支付方式
    protected LinearLayout dangbeiTvLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag added next is set on the host activity's window.
        super.onCreate(savedInstanceState);

        // 屏幕常亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns this view and the
        // framework attaches it to the container.
        rootView = inflater.inflate(AndroidResource.layout.fragment_payment_pay, container, false);

        // 构造顶部栏
        userView = (TextView) rootView.findViewById(AndroidResource.id.user);
        // The account name is read once, when the view is built.
        userView.setText(PaymentUserManager.getInstance().getAccountName());
        // Holds the product rows fed by PaymentPayListAdapter below.
        listView = (ListView) rootView.findViewById(AndroidResource.id.listview_pay);
        backButton = (ImageView) rootView.findViewById(AndroidResource.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's back handling, so BasePaymentPayActivity also
                // records its back event.
                getActivity().onBackPressed();
            }
        });
        logoutView = (TextView) rootView.findViewById(AndroidResource.id.login_out);
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // 构造支付方式
        alipayLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.alipay);
        // Every channel layout is fetched here so all fields are non-null when initPayChannels
        // runs.
        alipayNativeLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.alipay_native);
        wechatLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.wechat);
        wechatNativeLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.wechat_native);
        huaweiLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.huawei);
        honorLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.honor);
        oppoLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.oppo);
        vivoLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.vivo);
        miLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.mi);
        miTvLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.mitv);
        huanTvLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.huantv);
        dangbeiTvLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.dangbeitv);
        hisenseTvLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.hisensetv);
        baiduSpeakerLayout = (LinearLayout) rootView.findViewById(AndroidResource.id.baiduspeaker);
        // All channels start hidden; initPayChannels must set VISIBLE for each one it offers, or
        // it stays invisible.
        alipayLayout.setVisibility(View.GONE);
        alipayNativeLayout.setVisibility(View.GONE);
        wechatLayout.setVisibility(View.GONE);
        wechatNativeLayout.setVisibility(View.GONE);
        huaweiLayout.setVisibility(View.GONE);
        honorLayout.setVisibility(View.GONE);
        oppoLayout.setVisibility(View.GONE);
        vivoLayout.setVisibility(View.GONE);
        miTvLayout.setVisibility(View.GONE);
        huanTvLayout.setVisibility(View.GONE);
        dangbeiTvLayout.setVisibility(View.GONE);
        miLayout.setVisibility(View.GONE);
        hisenseTvLayout.setVisibility(View.GONE);
        baiduSpeakerLayout.setVisibility(View.GONE);

        // 获取参数
        String userId = PaymentManager.getInstance().getUserId();
        // sessionToken holds PaymentManager's selected product id, which is the key used for the
        // product lookup below.
        String sessionToken = PaymentManager.getInstance().getSelectedProductId();

        // 如果未登录，商品为空
        if (!PaymentRegistry.accountService.isLoggedIn()) {
            // Checked in order: not logged in, then empty or null user id, then empty or null
            // selected product each yield an empty list, so the page shows no rows.
            this.products = new ArrayList<>();
        } else if (userId == null || userId.equals("")) {
            this.products = new ArrayList<>();
        } else if (sessionToken == null || sessionToken.equals("")) {
            this.products = new ArrayList<>();
        } else {
            // Example: logged in, user id set, selected id "p9" gives a list holding only the
            // product info for "p9" in the current module, cast to V1_1; the singleton list cannot
            // be changed later.
            this.products = Collections.singletonList((ProductInfo.V1_1) PaymentRegistry.purchasePlugin.getProductInfo(PaymentManager.getInstance().getModuleId(), sessionToken));
        }

        // 构造商品列表
        this.adapter = new PaymentPayListAdapter(getActivity(), this.products);
        // The adapter is set before initPayChannels, so the list exists even if a subclass shows
        // no channels.
        listView.setAdapter(this.adapter);

        // 构造支付方式
        initPayChannels();

        // The returned view is the one the subclass has just configured.
        return rootView;
    }

    /**
     * Hook called at the end of onCreateView, after every layout has been found and hidden.
     */
    protected abstract void initPayChannels();

    @Override
    public void onResume() {
        // Runs on every resume, including the first, so purchases are checked again whenever the
        // page returns to the foreground.
        super.onResume();

        // 查询和获取已购信息
        queryPurchases();
    }

    /**
     * 判断有效登录
     */
    private boolean hasValidLogin() {
        // Returns whether the purchase plugin reports the selected product of the current module
        // as purchased; login state itself is not checked here.
        return PaymentRegistry.purchasePlugin.isPurchased(PaymentManager.getInstance().getModuleId(),
                PaymentManager.getInstance().getSelectedProductId());
    }

    /**
     * 登出
     */
    private void logout() {
        // Opens a confirm dialog with no title; the account logout starts only from the dialog's
        // onSuccess callback.
        PaymentDialogUtil.showConfirmDialog(getActivity(), null, getResources().getString(AndroidResource.string.check_login_out),
                getResources().getString(AndroidResource.string.cancel), getResources().getString(AndroidResource.string.confirm),
                new PaymentDialogUtil.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        // Logout completes asynchronously, so each callback first checks that the
                        // activity is still available before using it.
                        PaymentRegistry.accountService.logout(new AccountService.Callback() {
                            @Override
                            public void onFailure(Throwable e) {
                                // 登出失败
                                if (isActivityAvailable()) {
                                    // On failure only a toast is shown and the page stays open.
                                    Toast.makeText(getActivity(), AndroidResource.string.login_out_failure, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onSuccess() {
                                // 登出成功
                                if (isActivityAvailable()) {
                                    // After the success toast, the page is closed through the
                                    // activity's back handling.
                                    Toast.makeText(getActivity(), AndroidResource.string.login_out_success, Toast.LENGTH_SHORT).show();
                                    // 关闭支付页
                                    getActivity().onBackPressed();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 查询和获取已购信息
     */
    protected void queryPurchases() {
        // The progress indicator is hidden in both callbacks before the activity check, so it is
        // dismissed even when the page is gone.
        showProgress(getResources().getString(AndroidResource.string.retrieving_purchased_products));
        PaymentRegistry.purchasePlugin.refresh(new Callback() {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // Nothing below runs once the activity is gone, so a late refresh result neither
                // notifies the listener nor finishes anything.
                if (!isActivityAvailable()) return;

                // 查询不到商品，退出页面
                if (PaymentRegistry.purchasePlugin.getProducts(PaymentManager.getInstance().getModuleId()).isEmpty()) {
                    // Reached only when the module has no products after the failed refresh; the
                    // listener gets PaymentEvent(1, 4), and with products present the failure is
                    // silent.
                    if (PaymentManager.getInstance().getPurchaseListener() != null) {
                        PaymentManager.getInstance().getPurchaseListener().onFailure(new PaymentEvent(1, 4));
                    }
                    // The activity finishes whether or not a purchase listener is set.
                    getActivity().finish();
                }
            }

            @Override
            public void onSuccess() {
                hideProgress();
                // On success the listener gets PaymentEvent(0) only if the selected product now
                // reports as purchased; this method does not close the page.
                if (!isActivityAvailable()) return;

                // 查询已购信息成功
                if (hasValidLogin() && PaymentManager.getInstance().getPurchaseListener() != null) {
                    PaymentManager.getInstance().getPurchaseListener().onSuccess(getActivity(), new PaymentEvent(0));
                }
            }
        });
    }

    /**
     * 网络错误提示
     */
    protected void showNetworkError() {
        // Uses getActivity, so it must be called while the fragment is attached.
        Toast.makeText(getActivity(), NOT_CONNECTED_MESSAGE, Toast.LENGTH_SHORT).show();
    }

    /**
     * 登录错误提示
     */
    protected void showLoginRequired() {
        // Shown by subclasses when a channel is tapped without a logged-in account.
        Toast.makeText(getActivity(), LOG_IN_MESSAGE, Toast.LENGTH_SHORT).show();
    }

}

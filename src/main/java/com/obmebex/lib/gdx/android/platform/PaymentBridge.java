/*
 * Links the game's purchase and restore requests to the PaymentManager and PaymentUserManager
 * singletons. initialize installs a purchase listener that shows toasts, closes non-game payment
 * activities and reloads the running game; logAll here, and PurchaseVerifyCallback after
 * logFlagged, report their outcomes through that listener. logFlagged stores the module id,
 * product id and verify flag on PaymentManager, logs in as the "payment" user and continues in
 * RestoreCallback. logAll logs in as the "restore" user, refreshes purchases, then reports to the
 * listener and posts a RestoreResultEvent. The logEvent and flushEvents methods inherited from
 * PaymentBase open and close a progress dialog around each refresh.
 */
package com.obmebex.lib.gdx.android.platform;

import android.app.Activity;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.obmebex.gdx.event.object.RestoreResultEvent;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lib.gdx.android.GdxAndroidActivity;
import com.obmebex.lib.gdx.android.LocalizedMessages;
import com.obmebex.lib.payment.AndroidResource;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.event.PaymentEvent;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;

import app.callback2.Callback;
import app.engine.core.model.PackageInfo2;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.engine.core.platform.adapter.AssetAdapterBase;
import lib.core.NetworkUtil;

public class PaymentBridge extends PaymentBase {

    /**
     * When a success event carries exactly this text, the listener skips the toast but still
     * closes the activity and reloads the game; logAll sends it when restoring more than one
     * product.
     */
    public static final String DO_NOT_SHOW_MESSAGE = "do_not_show_message";

    /**
     * For example, "6" becomes "¥ 6".
     */
    private String prefixYen(String price) {
        return "¥ " + price;
    }

    /**
     * The module (app id) the product belongs to: callers pass it first, as productId.
     */
    private void setProductId(String productId) {
        PaymentManager.getInstance().setModuleId(productId);
    }

    /**
     * The product bought: callers pass its id second, as productName.
     */
    private void setProductName(String productName) {
        PaymentManager.getInstance().setProductId(productName);
    }

    @Override
    public void initialize(String productId, String productName, PackageInfo2 p) {
        // Through PaymentBase.configure these are the appId and appKey it was given, since
        // configure passes them on as productId and productName.
        PaymentManager.getInstance().setDefaultProductId(productId);

        PaymentManager.getInstance().setDefaultProductName(productName);
        // Every success and failure in this package, including PurchaseVerifyCallback's, reaches
        // the user through this listener.
        PaymentManager.getInstance().setPurchaseListener(new PaymentManager.PurchaseListener() {
            @Override
            public void onSuccess(final Activity context, final PaymentEvent event) {
                if (Gdx.app == null) return; // 安全起见

                final Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
                final String text;
                // 没有自定义提示时使用默认文字
                if (event.getMessage() != null && !event.getMessage().equals("")) {
                    text = event.getMessage();
                } else {
                    text = NetworkUtil.getContext().getResources().getString(AndroidResource.string.already_pay_for_product);
                }
                // The toast is posted to the UI thread because this callback may run on another
                // thread; it is skipped while the game activity is finishing or when the text is
                // the sentinel.
                if (!activity.isFinishing() && !text.equals(DO_NOT_SHOW_MESSAGE)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NetworkUtil.getContext(), text, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // 关闭支付流程打开的非游戏 activity
                if (context != null && !context.isFinishing() &&
                        !(context instanceof GdxAndroidActivity)) {
                    // overridePendingTransition is called right after finish so the fade
                    // animations replace the default exit transition.
                    context.finish();
                    context.overridePendingTransition(AndroidResource.anim.activity_fade_in, AndroidResource.anim.activity_fade_out);
                }

                // Reloads the running game after every success, including restore results, but
                // only when both a launcher and a current game exist.
                if (GameLauncher.getInstance() != null && GameLauncher.getInstance().getCurrentGame() != null) {
                    GameLauncher.getInstance().getCurrentGame().reload();
                }
            }

            @Override
            public void onFailure(final PaymentEvent event) {
                if (Gdx.app == null) return; // 安全起见
                final Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
                // Failures use the event's own message, with no default text, in a short toast.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NetworkUtil.getContext(), event.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void logFlagged(String productId, String productName,
                           boolean autoVerify) {
        // All three values must be stored before login, because the pay step reached later through
        // RestoreCallback reads them from PaymentManager.
        setProductId(productId);
        setProductName(productName);
        setAutoVerify(autoVerify);

        PaymentManager.getInstance().setWechatAppId(getParam(WECHAT_APP_ID_KEY));

        // The user id is set before ensureLogin, so the login runs under "payment".
        PaymentUserManager.getInstance().setUserId("payment");

        // RestoreCallback carries this bridge and both ids into the login-success path; its
        // onLoginFailed does nothing, so a failed login ends the flow silently.
        PaymentUserManager.getInstance().ensureLogin(((GdxAndroidApplication) Gdx.app).getActivity(), new RestoreCallback(this, productId, productName));
    }

    @Override
    public void logAll(final String... productIds) {
        PaymentUserManager.getInstance().setUserId("restore");

        PaymentUserManager.getInstance().ensureLogin(((GdxAndroidApplication) Gdx.app).getActivity(), new PaymentUserManager.LoginCallback() {
            @Override
            public void onLoginSucceeded(final Activity activity) {
                // Progress dialog showing message 13001; both refresh outcomes below dismiss it
                // with flushEvents.
                logEvent(LocalizedMessages.getInstance().getMessage(13001));

                PaymentRegistry.purchasePlugin.refresh(new Callback() {
                    @Override
                    public void onSuccess() {
                        flushEvents();
                        if (PaymentManager.getInstance().getPurchaseListener() != null) {
                            // With zero or one id, the message depends on ownership: for {"a"}
                            // with "a" owned it is 13002, otherwise 13004. With two or more ids
                            // the sentinel suppresses the toast.
                            if(productIds.length <= 1) {
                                if (((AssetAdapterBase) PaymentRegistry.androidPlugin).filterPurchased(productIds).length > 0) {
                                    PaymentManager.getInstance().getPurchaseListener().onSuccess(activity, new PaymentEvent(0, LocalizedMessages.getInstance().getMessage(
                                            13002)));
                                } else {
                                    PaymentManager.getInstance().getPurchaseListener().onSuccess(activity, new PaymentEvent(0, LocalizedMessages.getInstance().getMessage(
                                            13004)));
                                }
                            } else {
                                PaymentManager.getInstance().getPurchaseListener().onSuccess(activity, new PaymentEvent(0, DO_NOT_SHOW_MESSAGE));
                            }

                        }
                        // Posted without an error after every successful refresh, whether or not a
                        // listener is set.
                        GameContext.eventBus.post(new RestoreResultEvent());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        flushEvents();
                        if (PaymentManager.getInstance().getPurchaseListener() != null) {
                            // Reported with code 1 and the throwable's message; the posted event
                            // carries the throwable itself.
                            PaymentManager.getInstance().getPurchaseListener().onFailure(new PaymentEvent(1, t.getMessage()));
                        }
                        GameContext.eventBus.post(new RestoreResultEvent(t));
                    }
                });
            }

            @Override
            public void onLoginFailed() {
            }
        });
    }

    private void setAutoVerify(boolean autoVerify) {
        PaymentManager.getInstance().setAutoVerify(autoVerify);
    }


}

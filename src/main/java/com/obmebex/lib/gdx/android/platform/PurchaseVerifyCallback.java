/*
 * Runs after purchases have been refreshed for one product requested through
 * PaymentBridge.logFlagged and RestoreCallback. On success it dismisses the progress dialog and
 * picks one of three outcomes: owned through a linked product, already purchased, or start
 * payment. On failure it dismisses the dialog, tells the purchase listener with code 1 and posts a
 * PurchaseResultEvent carrying the throwable.
 */
package com.obmebex.lib.gdx.android.platform;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.obmebex.gdx.event.object.PurchaseResultEvent;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.lib.gdx.android.LocalizedMessages;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.event.PaymentEvent;

import app.callback2.Callback;
import app.engine.core.model.PackageInfo2;
import app.download2.GameContext;
import app.download2.PaymentRegistry;

class PurchaseVerifyCallback implements Callback {

    final RestoreCallback restoreCallback;
    final Activity activity;

    PurchaseVerifyCallback(RestoreCallback restoreCallback, Activity activity) {
        this.restoreCallback = restoreCallback;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        restoreCallback.bridge.flushEvents();
        // Looked up by productId; it is only read when the purchase plugin has info for this
        // product.
        PackageInfo2 info = GameContext.packages.get(restoreCallback.productId);
        // 商品信息不存在时也按已购买关联商品处理
        boolean purchasedPreset = true;
        if (PaymentRegistry.purchasePlugin.getProductInfo(restoreCallback.productId, restoreCallback.productName) != null) {
            // A product with no linked products, or a standalone one, starts at false. Otherwise
            // the flag becomes true if any linked product's info reports it purchased; for
            // example, with linked {x, y} and only y purchased, the result is true.
            if (!((info.getLinkedProducts(restoreCallback.productName).length > 0) && !(info.isStandalone(restoreCallback.productName)))) {
                purchasedPreset = false;
            } else {
                purchasedPreset = false;
                // 任一关联商品已购买即视为已购买
                for (String string : info.getLinkedProducts(restoreCallback.productName)) {
                    if (PaymentRegistry.purchasePlugin.getProductInfo(restoreCallback.productId, string).isPurchased()) {
                        purchasedPreset = true;
                    }
                }

            }


        }
        if (purchasedPreset) {

            LocalizedMessages messages = LocalizedMessages.getInstance();
            final String resultMessage = messages.getMessage(13005);

            if (PaymentManager.getInstance().getPurchaseListener() != null) {
                PaymentManager.getInstance().getPurchaseListener().onSuccess(activity, new PaymentEvent(0, resultMessage));
            }

            // This outcome posts its message 13005 inside an AppRuntimeException, whereas the
            // plain already-purchased outcome below posts an event with no exception.
            GameContext.eventBus.post(new PurchaseResultEvent(new AppRuntimeException(resultMessage)));
        } else if (PaymentRegistry.purchasePlugin.isPurchased(restoreCallback.productId, restoreCallback.productName)) {
            final LocalizedMessages messages = LocalizedMessages.getInstance();
            final String resultMessage = messages.getMessage(13002);

            if (PaymentManager.getInstance().getPurchaseListener() != null) {
                PaymentManager.getInstance().getPurchaseListener().onSuccess(activity, new PaymentEvent(0, resultMessage));
            }

            GameContext.eventBus.post(new PurchaseResultEvent());

        } else {

            // Payment starts from the activity login returned, or from the game activity when that
            // is null.
            Activity key = activity;
            if (key == null) {
                // 没有传入 activity 时使用 Gdx 的 activity
                key = ((GdxAndroidApplication) Gdx.app).getActivity();
            }
            PaymentManager.getInstance().pay(key);
        }
    }


    @Override
    public void onFailure(Throwable t) {
        restoreCallback.bridge.flushEvents();
        if (PaymentManager.getInstance().getPurchaseListener() != null) {
            PaymentManager.getInstance().getPurchaseListener().onFailure(new PaymentEvent(1, t.getMessage()));
        }
        GameContext.eventBus.post(new PurchaseResultEvent(t));
    }


}

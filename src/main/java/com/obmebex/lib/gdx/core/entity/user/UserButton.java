package com.obmebex.lib.gdx.core.entity.user;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.type.ConfirmGame;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;

import app.download2.AccountService;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import touch.tap.TapHandler;

/**
 * The account button of a world's overlay. Signed out it shows the sign-in (restore) image, and a
 * tap signs in and restores all purchases (no product named: PaymentBridge.logAll then says whether
 * any was bought); signed in it shows the logout image, where there is one, and a tap asks first
 * (the confirm dialog's logout variant) and signs out on confirm.
 * Without a logout image it is hidden while signed in.
 */
public class UserButton extends SpriteEntity {

    private final TextureRegion loginRegion;
    private final TextureRegion logoutRegion;

    public UserButton(TextureRegion loginRegion, RadWorld<?, ?> world) {
        this(loginRegion, null, world);
    }

    public UserButton(TextureRegion loginRegion, TextureRegion logoutRegion, RadWorld<?, ?> world) {
        super(loginRegion);
        this.loginRegion = loginRegion;
        this.logoutRegion = logoutRegion;
        addTouchHandler(new TapHandler<Entity>() {
            @Override
            public void onTap(Entity entity) {
                world.playSound("click_1");
                if (!PaymentRegistry.accountService.isLoggedIn()) {
                    GameContext.paymentPlugin.logAll();
                } else if (UserButton.this.logoutRegion != null) {
                    UiDialogConfirmGame.getInstance().showLogout(new ConfirmGame.Callback() {
                        @Override
                        public void onConfirm() {
                            PaymentRegistry.accountService.logout(new AccountService.Callback() {
                                @Override
                                public void onSuccess() {
                                    refresh();
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    GameContext.contextPlugin.showToast(e.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        });
        refresh();
    }

    /** Shows the image for the account's current state. */
    public void refresh() {
        boolean signedIn = PaymentRegistry.accountService.isLoggedIn();
        if (logoutRegion == null) {
            setVisible(!signedIn);
        } else {
            setRegion(signedIn ? logoutRegion : loginRegion);
        }
    }
}

package com.obmebex.lib.gdx.core.ui.dialog.usercenter;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lib.gdx.core.ui.dialog.listcdkey.UiDialogListcdkeyGame;

import touch.tap.TapHandler;

/**
 * 用户中心对话框: its frame, a cancel button that closes it, and, when it is opened with the argument "cdkey" (the
 * home screen's user-center button does so for a logged-in account that holds CD keys), a button that opens the list
 * of those keys.
 */
public class UiDialogUsercenterWorld extends DialogWorld<UiDialogUsercenterGame, UiDialogUsercenterAsset> {

    public UiDialogUsercenterWorld(UiDialogUsercenterAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        getEntity("cancel").addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                game.resetFlags();
            }
        });

        Entity cdkey = getEntity("cdkey");
        cdkey.setVisible("cdkey".equals(game.getFirstArgument()));
        cdkey.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                UiDialogListcdkeyGame.getInstance().show();
            }
        });
    }

    @Override
    public void markStarted() {
        super.markStarted();
        enableInput();
    }
}

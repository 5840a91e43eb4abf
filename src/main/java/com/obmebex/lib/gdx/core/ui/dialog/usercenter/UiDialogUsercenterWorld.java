package com.obmebex.lib.gdx.core.ui.dialog.usercenter;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import touch.tap.TapHandler;

/**
 * 用户中心对话框: its frame, and a cancel button that closes it.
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
    }

    @Override
    public void markStarted() {
        super.markStarted();
        enableInput();
    }
}

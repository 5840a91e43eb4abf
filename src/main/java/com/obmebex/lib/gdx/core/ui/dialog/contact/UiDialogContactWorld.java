/*
 * Builds the contact dialog's world. init lays one touch panel over the whole view, and input is
 * switched on only once the world has started.
 */
package com.obmebex.lib.gdx.core.ui.dialog.contact;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import touch.tap.TapHandler;

/**
 * 联系我们对话框: a tap anywhere on it closes it.
 */
public class UiDialogContactWorld extends DialogWorld<UiDialogContactGame, UiDialogContactAsset> {

    public UiDialogContactWorld(UiDialogContactAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        // The panel covers the full view size, so a tap anywhere reaches it.
        Entity panel = new Entity(0, 0, getViewWidth(), getViewHeight());
        panel.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                game.resetFlags();
            }
        });
        addEntity(panel);
    }

    @Override
    public void markStarted() {
        super.markStarted();
        // Input is enabled only after the base start handling has run, so no tap can reach the
        // panel before then.
        enableInput();
    }
}

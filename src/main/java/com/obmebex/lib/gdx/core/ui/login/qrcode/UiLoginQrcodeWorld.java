/*
 * Screen world whose init calls super.init, then creates a fresh button list and clears the ready
 * flag, and whose markStarted shows the world after the base class marks it started. A separate
 * helper wires the "cancel" entity so that a tap returns to the previous screen.
 */
package com.obmebex.lib.gdx.core.ui.login.qrcode;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeWorld;

import app.download2.GameContext;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;

import java.util.ArrayList;
import java.util.List;

public class UiLoginQrcodeWorld extends JadeWorld {

    private static final float DIM_SCALE = 0.6f;
    private static final float DEFAULT_SCALE = 1f;
    private boolean ready;
    private String tag;
    private EntitySet entitySet;

    private SpriteEntity cancelButton;
    private List<Entity> entityList; // 按钮列表

    public UiLoginQrcodeWorld(UiLoginQrcodeAsset asset) {
        super(asset);
    }

    /**
     * Resets the cancel entity's offsets to zero, records it in entityList, and adds a press
     * rotation effect plus a tap handler that calls GameContext.game.goBack(). entityList must
     * already exist, which init guarantees.
     */
    private void scheduleReset() {
        Entity cancel = (SpriteEntity) getEntity("cancel");
        // 取消按钮
        cancel.setOffsetX(0);
        cancel.setOffsetY(0);

        entityList.add(cancel);

        cancel.addTouchHandler(new RotateHandler(0.8f, 0.2f));
        cancel.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                GameContext.game.goBack();
            }
        });
    }

    private void playYangyangBgm() {
        asset.getTextureRegion("yangyang");
    }

    /**
     * 更新游戏
     */
    @Override
    public synchronized void update(float delta) {

        super.update(delta);
    }

    /**
     * 初始化游戏
     */
    @Override
    public void init() {
        super.init();

        // Created after super.init so each init starts with an empty button list.
        entityList = new ArrayList<>();
        ready = false;

        playYangyangBgm();
    }

    /**
     * 游戏初始化后进入的状态
     */
    @Override
    public void markStarted() {
        super.markStarted();
        show();

    }
}

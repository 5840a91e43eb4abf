/*
 * Condition that becomes true once the given app tile's icon has loaded and the tile lies inside
 * the visible scroll band, by delegating to syncSprite.
 */
package com.obmebex.ai.chinese.x.game.ui.support.more;

import com.obmebex.gdx.condition.Condition;

public final class AppVisibleCondition implements Condition {

    private final UiSupportMoreWorld.AppEntity appEntity;

    public AppVisibleCondition(UiSupportMoreWorld.AppEntity appEntity) {
        this.appEntity = appEntity;
    }

    @Override
    public final boolean value() {
        return appEntity.syncSprite();
    }
}

package com.obmebex.gdx.tv.manager;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.component.Component;
import com.badlogic.gdx.utils.Disposable;
import engine.framework.core.lifecycle.Initializable;
import app.action.Pausable;

/**
 * A handler of TV remote keys that moves a focus between entities. The world registers one under
 * FocusTarget.class; TvInputController hands it the keys.
 */
public interface FocusTarget extends Component, Initializable, Pausable, Disposable {

    void start();

    /** A world starts the target when it is put as its FocusTarget component. */
    @Override
    default void initialize() {
        start();
    }

    @Override
    default boolean isInitialized() {
        return isStarted();
    }

    boolean isStarted();

    void pause();

    void resume();

    boolean isPaused();

    void dispose();

    boolean isDisposed();

    /** A disposed target is finished, so the focus loop looks for the next one. */
    default boolean isFinished() {
        return isDisposed();
    }

    boolean isEnabled();

    boolean isBlocked();

    boolean isWrapAround();

    float getUpRatio();

    float getDownRatio();

    float getLeftRatio();

    float getRightRatio();

    Entity getInitialEntity();

    Entity findNext(Entity current);

    Entity findNextInDirection(Entity current, int direction);

    boolean onKeyDown(int keyCode);

    boolean onKeyUp(int keyCode);

    boolean onKeyRepeat(int keyCode);

    boolean onEnterKey();

    boolean onBackKey();

    boolean isModal();

    boolean canLoseFocus();

    boolean isVirtual();

    FocusListener getFocusListener();

    KeyListener getKeyListener();

    interface FocusListener {
        void onFocusChanged(Entity from, Entity to);
    }

    interface KeyListener {
        void onKeyDown(int keyCode);

        void onKeyUp(int keyCode);

        void onKeyRepeat(int keyCode);
    }
}

package com.obmebex.gdx.game;

/**
 * 简单的游戏事件监听器
 *
 */
public interface GameEventListener {

    /** 当事件被触发时 */
    void onEvent(String event, Object[] args);
}

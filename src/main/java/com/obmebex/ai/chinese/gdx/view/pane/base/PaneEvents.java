/*
 * Declares pane callbacks for results, pausing, replaying recorded input and logging a hint.
 */
package com.obmebex.ai.chinese.gdx.view.pane.base;

/**
 * pane events 处理方式
 */
public interface PaneEvents {

    public void onResult(Object data);

    public void onPause();

    public void replay();

    public void logHint();
}
